/*
 * Tests PlaylistPlayer on a player built by Sdk against a local BackendServer, which is started
 * and stopped around every test. load() opens playlist 1 and waits until a playback controller and
 * a current item exist. controller() builds a second PlaylistPlayer from that player's parts, so a
 * test can pick the autoplay mode and ad schedule. served() gives the index of the first request
 * holding a path, or -1 when none does, so comparing indexes shows the order of requests.
 */
package app.playlist

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import backend.BackendServer
import brid.player.BridPlayer
import brid.player.VideoPlayerFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import common.AutoplayMode
import errors.PlaylistException
import ima.ImaAdController
import java.net.URLEncoder
import monetize.AdPlayerType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.brid.domain.AdSchedule
import tv.brid.domain.Video

@RunWith(RobolectricTestRunner::class)
class PlaylistPlayerTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() { server = BackendServer.start() }

    @After
    fun tearDown() { server.stop() }

    /** Playlist 1 (tone1, tone2, tone3) on the given player config, loaded as a host app loads it. */
    private fun load(playerId: Int): BridPlayer {
        val p = Sdk.player()
        p.loadPlaylist(1, playerId)
        // Sdk.idleUntil returns false on timeout, so the assert turns a timeout into a failure.
        assertTrue(Sdk.idleUntil { p.playbackController != null && p.player?.currentMediaItem != null })
        return p
    }

    /**
     * A missing item gives the string "null", so the endsWith checks fail rather than throw.
     */
    private fun media(p: BridPlayer) = p.player.currentMediaItem?.localConfiguration?.uri.toString()

    private fun served(path: String) = server.requests().indexOfFirst { it.contains(path) }

    /**
     * Makes fresh capabilities on each call: when on is false the active network has no transport
     * at all, and when it is true it has only Wi-Fi.
     */
    private fun setWifi(on: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun controller(p: BridPlayer, mode: AutoplayMode, schedule: AdSchedule? = null) = PlaylistPlayer(
        p.factory, p.playerConfig, p.partner, schedule, p.videos, p, p.player, p.adScheduler, p, p.context, mode)

    @Test
    fun startFollowsTheAutoplayMode() {
        val p = load(2)
        val prerolls = Gson().fromJson("""{"prerolls":[{"mobile":{"adSources":[{"ad":{"id":"1","url":"/vast/preroll.xml"}}]}}]}""", AdSchedule::class.java)
        // playWhenReady is reset first, so the result shows only what this start() set. Wi-Fi is
        // set anew on every call.
        fun starts(mode: AutoplayMode, ads: Boolean = false, wifi: Boolean = false): Boolean {
            setWifi(wifi)
            p.player.playWhenReady = false
            controller(p, mode, if (ads) prerolls else null).start()
            return p.player.playWhenReady
        }
        // This mode plays without ads or Wi-Fi.
        assertTrue(starts(AutoplayMode.ONLY_AUTOPLAY))
        // This mode starts only when a schedule with a preroll is given.
        assertFalse(starts(AutoplayMode.AUTOPLAY_IF_AD_PRESENT))
        assertTrue(starts(AutoplayMode.AUTOPLAY_IF_AD_PRESENT, ads = true))
        // This mode needs Wi-Fi.
        assertFalse(starts(AutoplayMode.AUTOPLAY_ON_WIFI_ONLY))
        assertTrue(starts(AutoplayMode.AUTOPLAY_ON_WIFI_ONLY, wifi = true))
        // This mode needs both an ad and Wi-Fi; Wi-Fi alone is not enough.
        assertFalse(starts(AutoplayMode.AUTOPLAY_IF_AD_AND_WIFI, wifi = true))
        assertTrue(starts(AutoplayMode.AUTOPLAY_IF_AD_AND_WIFI, ads = true, wifi = true))
        // This mode does not start here, even with a preroll schedule.
        assertFalse(starts(AutoplayMode.AUTOPLAY_NO_AD, ads = true))
        assertFalse(starts(AutoplayMode.AUTOPLAY_NONE))
    }

    @Test
    fun monetizedPlaylistPlaysPrerollMidrollPostrollThenGoesOn() {
        val p = Sdk.player()
        // No video frame is rendered here (no decoders): the first frame, which a device renders
        // once the content is ready (here while it waits for the preroll), is reported by hand.
        val factory = p.factory
        // Wraps the factory so every ExoPlayer handed out by get receives a one-shot listener;
        // create passes straight through.
        p.factory = object : VideoPlayerFactory {
            override fun <T> create(type: Class<T>, argument: Any?): T = factory.create(type, argument)
            override fun <T> get(type: Class<T>): T = factory.get(type).also { player ->
                if (player is ExoPlayer) player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        // Only the first READY counts: by then the preroll is playing and the
                        // content must be held.
                        if (state != Player.STATE_READY) return
                        // Removed at once so the checks and the frame report run once per
                        // listener.
                        player.removeListener(this)
                        assertTrue(p.isAdPlaying() && !player.playWhenReady)
                        // the preroll's ad controls are set up while the content waits
                        assertTrue((p.monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) as ImaAdController).playButton.hasOnClickListeners())
                        p.playerListener.onRenderedFirstFrame()
                    }
                })
            }
        }
        // Playlist 1 loaded on player config 1.
        p.loadPlaylist(1, 1)
        // Waits up to 30 s for the second item's HD media. A timeout is caught below, where a
        // missing request shows as -1.
        Sdk.idleUntil(30000) { served("/media/tone2-hd.wav") >= 0 }
        val order = listOf("/vast/preroll.xml", "/vast/midroll.xml", "/vast/postroll.xml", "/media/tone2-hd.wav").map { served(it) }
        // On failure the message lists every request, cut before "&size".
        assertFalse(server.requests().joinToString("\n") { it.substringBefore("&size") }, -1 in order)
        // The indexes are already sorted, which proves the order: preroll, midroll, postroll, then
        // the next item.
        assertEquals(order.sorted(), order)
        // The quartile beacons fq, sq and tq were all sent.
        assertTrue(listOf("event=fq", "event=sq", "event=tq").all { served(it) >= 0 })
        // each ad tag built is pinged to the debug URL with its macro-filled URL
        assertTrue(Sdk.idleUntil { listOf("preroll", "midroll", "postroll").all {
            // Each tag's URL is URL-encoded into the debug query and followed by "----".
            served("GET /debug/?p=" + URLEncoder.encode(server.baseUrl() + "/vast/$it.xml", "UTF-8") + "----") >= 0 } })
    }

    @Test
    fun stopStrategyHoldsAfterTheVideoAndShowsTheEndCardOnTheLast() {
        val p = load(2)
        assertTrue(Sdk.idleUntil { p.player.playbackState == Player.STATE_ENDED })
        // Waits a further 500 ms on a condition that never holds, to show that nothing moves on
        // after the end.
        Sdk.idleUntil(500) { false }
        // Still on the first item and paused: the stop strategy holds.
        assertTrue(media(p).endsWith("tone1.wav"))
        assertFalse(p.player.playWhenReady)
        assertEquals(View.GONE, p.replayButton.visibility)
        // Jumps to index 2, the last item.
        p.playbackController.onVideoSeeked(2)
        assertTrue(Sdk.idleUntil { media(p).endsWith("tone3.wav") && p.player.playbackState == Player.STATE_ENDED })
        // Only after the last item ends does the replay button appear.
        assertTrue(Sdk.idleUntil { p.replayButton.visibility == View.VISIBLE })
    }

    @Test
    fun nextPreviousAndJump() {
        val p = load(2)
        val c = p.playbackController
        c.onNextVideoCalled()
        // The next item loads its HD file.
        assertTrue(media(p).endsWith("tone2-hd.wav"))
        c.onPreviousVideoCalled()
        assertTrue(media(p).endsWith("tone1.wav"))
        // Going back from index 0 throws.
        assertThrows(PlaylistException::class.java) { c.onPreviousVideoCalled() }
        c.onVideoSeeked(2)
        assertTrue(media(p).endsWith("tone3.wav"))
        c.onNextVideoCalled()
        // Next on the last item stays there without throwing.
        assertTrue(media(p).endsWith("tone3.wav"))
    }

    @Test
    fun playPauseToggleStartsTheVideoOnTheFirstPlay() {
        val p = load(2)
        p.player.playWhenReady = false
        // With AUTOPLAY_NONE, start() leaves the player paused, so the first toggle plays.
        val c = controller(p, AutoplayMode.AUTOPLAY_NONE)
        c.start()
        assertFalse(p.player.playWhenReady)
        c.onPlayPauseChanged()
        assertTrue(p.player.playWhenReady)
        c.onPlayPauseChanged()
        assertFalse(p.player.playWhenReady)
        // The trailing & keeps longer event names that begin with re from matching.
        assertTrue(Sdk.idleUntil { served("event=re&") >= 0 })
    }

    @Test
    fun renditionLabelsAndSwitch() {
        val video = Gson().fromJson("""{"source":{"sd":"s.mp4","hd":"h.mp4","ld":"l.mp4"}}""", Video::class.java)
        val selector = RenditionSelector()
        selector.setVideo(video)
        // With hd, sd and ld present, 720p is preferred, and the labels map ld to 240p, sd to 360p
        // and hd to 720p.
        assertEquals("720p", selector.getPreferredRendition())
        assertEquals(mapOf("240p" to "l.mp4", "360p" to "s.mp4", "720p" to "h.mp4"), selector.getAvailableRenditions())
        selector.setVideo(Gson().fromJson("""{"source":{"fhd":"f.mp4"}}""", Video::class.java))
        // With only fhd, the single label offered is the preferred one.
        assertEquals(setOf(selector.getPreferredRendition()), selector.getAvailableRenditions().keys)
        selector.setVideo(null)
        // With no video, asking for renditions throws PlayerException.
        assertThrows(errors.PlayerException::class.java) { selector.getAvailableRenditions() }

        val p = load(2)
        p.playbackController.onNextVideoCalled()
        // Switching the second item to 360p moves it to its SD file.
        p.playbackController.changeRendition("360p", 0)
        assertTrue(media(p).endsWith("tone2-sd.wav"))
    }
}
