/*
 * Tests HlsAds, which loads ad slots on a timer that halts while paused, and the live controller
 * that a live stream's first frame sets up. The first test uses a proxy AdProvider that records
 * loadAds arguments. The second loads a live playlist from a local server and checks the live time
 * UI and seeking.
 */
package player.ads

import ads.midroll.AdProvider
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.playlist.Sdk
import app.res.ResourceIds
import backend.BackendServer
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.brid.domain.AdSlot

@RunWith(RobolectricTestRunner::class)
class LiveAndHlsAdsTest {

    @Test
    fun hlsAdsLoadAdsAfterTheIntervalAndWaitWhilePaused() {
        val loaded = mutableListOf<Any?>()
        // The proxy records the first argument of each loadAds call and returns null for every
        // call.
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdProvider::class.java)) { _, m, a ->
            if (m.name == "loadAds") loaded += a[0]
            null
        } as AdProvider
        // One slot whose mobile part has no ad sources.
        val slots = listOf(Gson().fromJson("""{"mobile":{"adSources":[]}}""", AdSlot::class.java))
        val ads = HlsAds(2, provider, slots)
        ads.start()
        Thread.sleep(300)
        // Paused 300 ms after start: 2.5 s of idling must then load nothing.
        ads.onPauseEvent()
        Sdk.idleUntil(2500) { false }
        assertTrue(loaded.isEmpty())
        ads.onResumeEvent(1)
        // After resume, loading must happen within 5 s and pass the same slot list.
        assertTrue(Sdk.idleUntil(5000) { loaded.isNotEmpty() })
        assertEquals(slots, loaded[0])
    }

    @Test
    fun liveControllerSetsUpOnTheFirstFrameOfALiveStream() {
        val server = BackendServer.start()
        try {
            val p = Sdk.player()
            p.loadPlaylist(3, 2)
            // The player can be null until the playlist loads, hence the safe call.
            assertTrue(Sdk.idleUntil { p.player?.playbackState == Player.STATE_READY && p.player.isCurrentMediaItemLive })
            // No video frame is rendered here (no decoders): the player's first-frame callback is called by hand.
            p.playerListener.onRenderedFirstFrame()
            val live = p.liveStreamController as LivePlayerController
            val time = p.playerView.findViewById<LinearLayout>(ResourceIds.exo_time)
            assertEquals(View.VISIBLE, time.findViewById<FrameLayout>(ResourceIds.liveStreamFrame).visibility)
            assertEquals(View.GONE, time.findViewById<TextView>(ResourceIds.exo_position).visibility)
            // The progress area holds a plain SeekBar for the live stream.
            assertTrue(p.playerView.findViewById<FrameLayout>(ResourceIds.progress_parent).getChildAt(0) is SeekBar)
            // seekToEnd puts the position at the duration, and seekToStart puts it at 0.
            live.seekToEnd()
            assertEquals(p.player.duration, p.player.currentPosition)
            live.seekToStart()
            assertEquals(0L, p.player.currentPosition)
        } finally {
            server.stop()
        }
    }
}
