/*
 * Drives a BridPlayer's ad sessions end to end under Robolectric against a local BackendServer.
 * Each test first loads a video and waits until its content is READY but held paused. It then
 * starts an IMA session or a web-page ad break and checks the player, its views, the tracked
 * events and the server's request log. Checks that must run while an ad plays sit in an
 * onIsPlayingChanged listener on the ad player, guarded to run once, after which the test idles
 * until the lifecycle listener records an end.
 */
package ima

import android.view.View
import android.widget.ImageView
import app.playlist.Sdk
import backend.BackendServer
import brid.player.BridPlayer
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.Player
import java.lang.reflect.Proxy
import java.net.URLEncoder
import monetize.AdPlayerType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.AdLifecycleListener
import resources.R

@RunWith(RobolectricTestRunner::class)
class AdPlayersTest {
    private lateinit var server: BackendServer
    private lateinit var p: BridPlayer
    /**
     * Every event name the player's tracker reports, in order; tests check membership, or only the
     * slice after a saved size.
     */
    private val events = mutableListOf<String>()
    /**
     * Ad ends recorded by the listener below, "completed" or "error"; tests idle until it is
     * non-empty and then expect exactly one entry.
     */
    private val ended = mutableListOf<String>()
    private val listener = object : AdLifecycleListener {
        override fun onAdError() { ended += "error" }
        override fun onAdCompleted() { ended += "completed" }
    }

    @Before
    fun setUp() {
        // The server must run before the player loads video 102, since the player's requests go to
        // it.
        server = BackendServer.start()
        p = Sdk.player()
        p.setEventTracker { event, _ -> events += event }
        p.loadVideo(102, 2)
        assertTrue(Sdk.idleUntil { p.playbackController != null })
        // Content play is switched off only once a playback controller exists, so content waits
        // READY but paused while an ad session takes over the view.
        p.player.playWhenReady = false
        assertTrue(Sdk.idleUntil { p.player.playbackState == Player.STATE_READY })
    }

    @After
    fun tearDown() { server.stop() }

    /**
     * Initialises the monetize manager with this player's ExoPlayer, view and the shared listener,
     * then takes its IMA controller and points it at a path on the local server, e.g.
     * "/vast/preroll.xml" becomes baseUrl plus that path. The ad loads and plays or fails after
     * this returns, so callers idle for the outcome.
     */
    private fun startImaSession(tag: String): ImaAdController {
        p.monetizeManager.init(p.player, p.playerView, listener, p, 0, p, BridPlayer.eventTracker, p.playerConfig, "bs")
        val ima = p.monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) as ImaAdController
        ima.loadAdTag(server.baseUrl() + tag)
        return ima
    }

    @Test
    fun imaSessionPlaysTheAdWithItsControlsAndGivesTheViewBack() {
        val ima = startImaSession("/vast/preroll.xml")
        val play = p.playerView.findViewById<ImageView>(R.id.ad_play_button)
        val seen = mutableListOf<Boolean>()
        // While the ad plays: it is on the view, host pause/resume and the play button reach it.
        ima.adPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Runs once, at the first switch to playing, because the pause and clicks below
                // change isPlaying themselves and would re-enter this callback.
                if (!isPlaying || seen.isNotEmpty()) return
                // First entry: the shared player view shows the ad player rather than content, and
                // the host reports an ad playing.
                seen += p.playerView.player === ima.adPlayer && p.isAdPlaying()
                // Host pause then resume must reach the ad, giving false then true.
                p.monetizeManager.pause()
                seen += ima.adPlayer.playWhenReady
                p.monetizeManager.resume()
                seen += ima.adPlayer.playWhenReady
                // Each click on the play button toggles the ad's playWhenReady, so two clicks give
                // false then true, the last two expected values.
                play.performClick()
                seen += ima.adPlayer.playWhenReady
                play.performClick()
                seen += ima.adPlayer.playWhenReady
            }
        })
        // Idles up to 30 s for the ad to end; the preroll plays through, so a single completion,
        // not an error, is expected.
        assertTrue(Sdk.idleUntil(30000) { ended.isNotEmpty() })
        assertEquals(listOf(true, false, true, false, true), seen)
        assertEquals(listOf("completed"), ended)
        // After the ad, the view is handed back to the content player.
        assertSame(p.player, p.playerView.player)
        assertFalse(p.isAdPlaying())
        assertTrue(events.containsAll(listOf("r", "adstart", "v")))
        // Polled because the request carrying event=i may reach the server only after the ad has
        // ended.
        assertTrue(Sdk.idleUntil { server.requests().any { it.contains("event=i&") } })
    }

    @Test
    fun imaTapShowsTheOverlayAndLearnMoreIsTracked() {
        val ima = startImaSession("/vast/preroll.xml")
        // A function rather than a list, so the search runs again each time: during play it finds
        // the overlay's "Learn more" view, and after the ad it must find none.
        val learnMore = { ArrayList<View>().also { ima.adOverlayContainer.findViewsWithText(it, "Learn more", View.FIND_VIEWS_WITH_TEXT) } }
        val overlay = mutableListOf<Int>()
        // While the ad plays: a tap on the ad shows the overlay, a click on "Learn more" is tracked.
        ima.adPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (!isPlaying || overlay.isNotEmpty()) return
                // The overlay starts invisible and a click on the container shows it, giving
                // [INVISIBLE, VISIBLE].
                overlay += ima.overlayView.visibility
                ima.adOverlayContainer.performClick()
                overlay += ima.overlayView.visibility
                learnMore()[0].performClick()
            }
        })
        assertTrue(Sdk.idleUntil(30000) { ended.isNotEmpty() })
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), overlay)
        // The tap and the Learn more click each leave a tracked event, adtap and adc.
        assertTrue(events.containsAll(listOf("adtap", "adc")))
        assertTrue(learnMore().isEmpty())
    }

    @Test
    fun imaAdPausedAndResumedPlaysOnAfterBufferingAndEnds() {
        val ima = startImaSession("/vast/preroll.xml")
        assertTrue(Sdk.idleUntil { ima.adPlayer.isPlaying })
        // the ad system pauses and resumes the ad, then it buffers again further on
        ima.adsManager.pause()
        ima.adsManager.resume()
        val at = ima.adPlayer.currentPosition + 500
        ima.adPlayer.seekTo(at)
        assertTrue(Sdk.idleUntil { ima.adPlayer.playbackState == Player.STATE_READY })
        assertTrue(ima.adPlayer.currentPosition >= at)
        assertTrue(Sdk.idleUntil(30000) { ended.isNotEmpty() })
        // A never-true condition just idles 600 ms more, so that a second end reported shortly
        // after the first would be caught by the single-completion check.
        Sdk.idleUntil(600) { false }
        assertEquals(listOf("completed"), ended)
    }

    @Test
    fun imaAdStoppedAndLoadedAgainInItsPodEndsOnce() {
        val ima = startImaSession("/vast/preroll.xml")
        assertTrue(Sdk.idleUntil { ima.adPlayer.isPlaying })
        val ends = mutableListOf<Any?>()
        // as the ad system would: the ad is stopped, and the pod's next one (the same media) loads and plays
        ima.videoAdPlayer.addCallback(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoAdPlayer.VideoAdPlayerCallback::class.java)) { _, m, a ->
            if (m.name == "onEnded") ends += a[0]
            null
        } as VideoAdPlayer.VideoAdPlayerCallback)
        // Stop, load and play run on the same ad, in that order, with an AdPodInfo that overrides
        // nothing.
        ima.videoAdPlayer.stopAd(ima.currentAd)
        ima.videoAdPlayer.loadAd(ima.currentAd, object : AdPodInfo {})
        ima.videoAdPlayer.playAd(ima.currentAd)
        assertTrue(Sdk.idleUntil { ends.isNotEmpty() })
        // Idles 300 ms more so that a second onEnded from the stop and replay would be counted;
        // exactly one is expected.
        Sdk.idleUntil(300) { false }
        assertEquals(1, ends.size)
    }

    @Test
    fun imaMuteButtonTogglesTheSoundAtTheFirstTap() {
        val ima = startImaSession("/vast/preroll.xml")
        val seen = mutableListOf<String>()
        // Two taps from the start: the first mutes (volume 0.0, host muted), the second restores
        // 0.7 and unmutes.
        repeat(2) { ima.muteButton.performClick(); seen += "${ima.adPlayer.volume} ${p.isMuted}" }
        // After muteAd(true), a single tap brings the sound back, giving the third entry "0.7
        // false".
        ima.muteAd(true)
        ima.muteButton.performClick()
        seen += "${ima.adPlayer.volume} ${p.isMuted}"
        assertEquals(listOf("0.0 true", "0.7 false", "0.7 false"), seen)
    }

    @Test
    fun imaPausedAdLeavesFullscreenFromItsButton() {
        val ima = startImaSession("/vast/preroll.xml")
        assertTrue(Sdk.idleUntil { ima.adPlayer.isPlaying })
        // Fullscreen is entered while the ad plays and the ad is then paused; the ad's own
        // fullscreen button must still leave fullscreen.
        p.enterFullscreen()
        ima.adsManager.pause()
        ima.fullscreenButton.performClick()
        assertFalse(p.isFullscreen())
    }

    @Test
    fun imaSessionWithAFailingTagEndsInAnError() {
        // The failing tag must end the session through the listener's error callback, with no ad
        // left playing.
        startImaSession("/vast/fail.xml")
        assertTrue(Sdk.idleUntil { ended.isNotEmpty() })
        assertEquals(listOf("error"), ended)
        assertFalse(p.isAdPlaying())
    }

    @Test
    fun webPlayerPlaysTheScheduledBreakThroughItsPage() {
        p.setInitialPlay(true)
        p.loadPlaylist(1, 1)
        val web = shadowOf(p.webView)
        // True once the last JavaScript run in the web view is a bridLoad([ call carrying the tag
        // URL as URLEncoder encodes it, e.g. ':' and '/' become %3A and %2F.
        fun loaded(tag: String) = Sdk.idleUntil { web.lastEvaluatedJavascript?.startsWith("bridLoad([") == true &&
            web.lastEvaluatedJavascript.contains(URLEncoder.encode(server.baseUrl() + tag, "UTF-8")) }
        assertTrue(loaded("/vast/preroll.xml"))
        // The page loaded with a base URL must decode tag URLs before fetching them, matching the
        // encoding above.
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("fetch(decodeURIComponent("))
        assertTrue("lvpaid" in events)
        val bridge = web.getJavascriptInterface("BridAndroid")
        // The page's side is played by calling the bridge's postMessage by reflection;
        // isAccessible allows a non-public method or class.
        val post = bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
        // the page's own events: an error moves to the slot's next tag, whose impression shows the page
        post.invoke(bridge, "adError")
        // After adError, backup.xml, the next tag of the same slot, is loaded.
        assertTrue(loaded("/vast/backup.xml"))
        // playAd then adImpression, in that order, must make the web view visible and report event
        // i.
        for (event in listOf("playAd", "adImpression")) post.invoke(bridge, event)
        assertTrue(Sdk.idleUntil { p.webView.visibility == View.VISIBLE && "i" in events })
        // its end completes the preroll break, and the content plays to its end
        val before = events.size
        for (event in listOf("adUnitComplete", "adEnd")) post.invoke(bridge, event)
        assertTrue(Sdk.idleUntil { events.drop(before).containsAll(listOf("v", "videoautoplay", "end")) })
        assertFalse(p.isAdPlaying())
    }
}
