/*
 * Tests the React Native video player view through RnHost, which applies props in batches and
 * records the events sent to JavaScript. Each test gives a source of video URL and optional ad tag
 * on the local server, attaches the view, then waits with await or idleUntil for control
 * visibility, player state or JS events. Cases cover ad then content playback, live streams, play
 * and pause, the info request that carries session and info=true, error reports, fullscreen, mute,
 * reattachment and cleanup.
 */
package ima.player;

import static ima.player.RnHost.idleUntil;
import static ima.player.RnHost.url;
import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.view.View;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImaPlayerControllerTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own host, view and player.
     */
    private final RnHost host = new RnHost();

    @After
    public void release() {
        // Destroying the host frees the view's player, as hostPauseDestroyAndForceCleanup sees
        // through a null player, so no playback outlives the test.
        host.app.onHostDestroy();
    }

    @Test
    public void playsContentAfterTheAdWithAdUiThenVodControls() throws Exception {
        // The source is the video URL, a pipe, then the ad tag URL; RnHost splits it at the pipe.
        host.props("source", url("/media/c1.wav?p=1|") + url("/vast/pre1.xml"), "isPaused", false).attach();
        // The ad progress bar showing marks the ad as playing, and the time display stays hidden
        // meanwhile.
        host.await(() -> host.find(R.id.exo_progress_ads).getVisibility() == View.VISIBLE, 10000);
        assertTrue(host.player().isPlayingAd());
        assertEquals(View.GONE, host.find(R.id.exo_time).getVisibility());
        // after the ad: the info check lets content play to its end, then the VOD controls show
        host.await(() -> host.events("onPlayerStateChange").toString().endsWith("{event=true}, {event=false}]"), 10000);
        assertFalse(host.player().isPlayingAd());
        assertEquals(View.GONE, host.find(R.id.exo_progress_ads).getVisibility());
        assertEquals(View.VISIBLE, host.find(R.id.exo_time).getVisibility());
        assertEquals(View.GONE, host.find(R.id.liveIndicator).getVisibility());
        // The ad media was fetched, and one content request line holds both a session parameter
        // after the media's own query and info=true.
        assertTrue(host.requested("/media/ad-pre1.wav") && host.requested("/media/c1.wav?p=1&session=", "&info=true"));
        assertTrue(host.events("onVideoError").isEmpty());
    }

    @Test
    public void sourceWithoutAdUriKeepsThePreviousUris() {
        host.props("source", url("/media/c2.wav?p=1|") + url("/vast/pre1.xml"));
        WritableMap source = Arguments.createMap();
        source.putString("videoURI", url("/media/other.wav?p=1"));
        // A source with only videoURI keeps both earlier URIs; even the new video URL is not
        // applied, as the asserts on the c2 URL show.
        host.manager.updateProperties(host.view, Map.of("source", source));
        assertEquals(url("/media/c2.wav?p=1"), host.view.getVideoUri());
        assertEquals(url("/vast/pre1.xml"), host.view.getAdUri());
    }

    @Test
    public void liveStreamShowsTheLiveIndicatorWithoutTimeBar() throws Exception {
        // An HLS live manifest with isBrid set must show the live indicator instead of the time
        // and progress bars.
        host.props("source", url("/media/live/index.m3u8?player=m3u8"), "isPaused", false, "isBrid", true).attach();
        host.await(() -> host.find(R.id.liveIndicator).getVisibility() == View.VISIBLE, 10000);
        assertTrue(host.player().isCurrentMediaItemLive());
        assertEquals(View.GONE, host.find(R.id.exo_time).getVisibility());
        assertEquals(View.GONE, host.find(R.id.exo_progress).getVisibility());
    }

    @Test
    public void playPauseFromThePropAndTheButtonWithInfoCheck() throws Exception {
        host.props("source", url("/media/c3.wav?p=1"), "isPaused", true).attach();
        // A never-true condition just idles 300 ms, enough for the paused source to prepare
        // without starting to play.
        idleUntil(() -> false, 300);
        assertFalse(host.player().getPlayWhenReady());
        // Clearing isPaused starts play, and the info request with session and info=true goes out.
        host.props("isPaused", false);
        host.await(() -> host.events("onPlayerStateChange").contains("{event=true}"), 10000);
        assertTrue(host.requested("/media/c3.wav?p=1&session=", "&info=true"));
        // Setting isPaused again stops play at once and unselects the play-pause button.
        host.props("isPaused", true);
        assertFalse(host.player().getPlayWhenReady());
        assertFalse(host.find(R.id.exo_play_pause_internal).isSelected());
        host.find(R.id.exo_play_pause_internal).performClick();
        // After the button click, a true state must appear again after the first one, hence a last
        // index above 0.
        host.await(() -> host.events("onPlayerStateChange").lastIndexOf("{event=true}") > 0, 10000);
        assertTrue(host.find(R.id.exo_play_pause_internal).isSelected());
    }

    @Test
    public void bridInfoCheckOnFirstPlay() throws Exception {
        // Each row is an info file and the onVideoError payload it must cause, or null when none
        // may be sent: 3104 gives protected content, while an error or empty reply gives 4234
        // videoNotPlayable.
        String[][] cases = {{"3104", "{message=Video has protected content., code=3104, reason=videoHasProtectedContent}"},
                {"error", "{message=Video is not playable., code=4234, reason=videoNotPlayable}"}, {"ok", null},
                {"empty", "{message=Video is not playable., code=4234, reason=videoNotPlayable}"}};
        for (String[] c : cases) {
            // A fresh host per case, so every case runs its own first play and info check.
            RnHost h = new RnHost();
            h.props("source", url("/media/b.wav?p=1"), "isBrid", true, "bridInfoUrl", url("/info/" + c[0] + ".json")).attach();
            h.props("isPaused", false);
            // When no error is expected only 1.5 s is waited, and a timeout there is the passing
            // outcome; expected errors get 10 s.
            boolean sent = idleUntil(() -> !h.events("onVideoError").isEmpty(), c[1] == null ? 1500 : 10000);
            assertTrue(h.requested("/info/" + c[0] + ".json"));
            assertEquals(c[1], sent ? h.events("onVideoError").get(0) : null);
            // These extra hosts are not released by release, so each one is destroyed here.
            h.app.onHostDestroy();
        }
    }

    @Test
    public void playbackErrorIsSentToJs() throws Exception {
        // A file URL that cannot be opened is reported with code 0 and reason badUrl.
        host.props("source", "file:///nowhere/missing.wav?p=1", "isPaused", false, "isBrid", true).attach();
        host.await(() -> !host.events("onVideoError").isEmpty(), 10000);
        assertTrue(host.events("onVideoError").get(0).endsWith("code=0, reason=badUrl}"));
    }

    @Test
    public void failedInfoRequestIsSentToJs() throws Exception {
        // This media gets no info reply, so the failed info request is itself reported, as
        // streamingError with code 0.
        host.props("source", url("/media/c11-noinfo.wav?p=1"), "isPaused", true).attach();
        host.props("isPaused", false);
        host.await(() -> !host.events("onVideoError").isEmpty(), 5000);
        assertTrue(host.events("onVideoError").get(0).endsWith("code=0, reason=streamingError}"));
    }

    @Test
    public void recoveryPollsInfoWithANewSessionThenReports() throws Exception {
        // For media the server lacks, the info request is repeated under new session values before
        // 404 videoNotPlayable is reported.
        host.props("source", url("/media/gone.mp4?p=1"), "isPaused", false).attach();
        host.await(() -> !host.events("onVideoError").isEmpty(), 30000);
        assertTrue(host.events("onVideoError").get(0).endsWith("code=404, reason=videoNotPlayable}"));
        // Cuts each info request line for gone.mp4 down to its session value and counts the
        // distinct ones; at least two are required.
        long sessions = RnHost.server.requests().stream().filter(r -> r.contains("gone.mp4") && r.contains("info=true"))
                .map(r -> r.replaceAll(".*session=([^&]*).*", "$1")).distinct().count();
        assertTrue(sessions >= 2);
    }

    @Test
    public void infoReplyWithoutCodeStatusOrRetryTimeThrowsNothing() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread go into the list while the test runs; the previous handler is
        // restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        // the source is no media, so its info is polled, and asked before play; the reply {"Video":[...]}
        // has no code, status or retry_at
        try {
            host.props("source", url("/info/ok.json?p=1"), "isPaused", true).attach().props("isPaused", false);
            // More than two info requests show that polling went on past replies without code,
            // status or retry_at.
            host.await(() -> RnHost.server.requests().stream().filter(r -> r.contains("ok.json?p=1&session") && r.endsWith("info=true")).count() > 2, 10000);
            assertEquals(List.of(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void adErrorIsSentAndContentStillPlays() throws Exception {
        // fail.xml makes the ad fail: an onAdError with isAdError=true is sent, and content must
        // still play, as RnHost's contentPlayed shows.
        host.props("source", url("/media/c4.wav?p=1|") + url("/vast/fail.xml"), "isPaused", false).attach();
        host.await(() -> !host.events("onAdError").isEmpty(), 10000);
        assertTrue(host.events("onAdError").get(0).endsWith("reason=adError, isAdError=true}"));
        host.await(() -> host.contentPlayed, 10000);
    }

    @Test
    public void fullscreenToggleAndBackToggles() throws Exception {
        host.props("source", url("/media/c5.wav?p=1"), "isPaused", true).attach();
        idleUntil(() -> host.player() != null, 3000);
        View playerView = host.find(R.id.playerView);
        host.find(R.id.exo_fullscreen_internal).performClick();
        idleUntil(() -> false, 200);
        // In fullscreen, the player view moves from its root into the activity's content view and
        // the activity asks for landscape.
        assertSame(host.activity.findViewById(android.R.id.content), playerView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue(host.find(R.id.exo_fullscreen_internal).isSelected());
        // The first back leaves fullscreen and returns the view to rootView.
        host.props("isBack", true);
        idleUntil(() -> false, 200);
        assertSame(host.find(R.id.rootView), playerView.getParent());
        // A second back outside fullscreen toggles it on again, giving three onFullscreenChange
        // payloads, and the player survives.
        host.props("isBack", true);
        idleUntil(() -> false, 200);
        assertEquals("[{event=true}, {event=false}, {event=true}]", host.events("onFullscreenChange").toString());
        assertNotNull(host.player());
    }

    @Test
    public void viewAttachedAgainGetsANewPlayer() throws Exception {
        host.props("source", url("/media/c10.wav?p=1"), "isPaused", true).attach();
        idleUntil(() -> host.player() != null, 3000);
        // Replacing the content view detaches the player view, and setting it back reattaches it;
        // the player found afterwards must reach READY.
        host.activity.setContentView(new View(host.activity)); // scrolled away, then back
        host.activity.setContentView(host.view);
        host.await(() -> host.player().getPlaybackState() == Player.STATE_READY, 10000);
    }

    @Test
    public void muteButtonTogglesVolume() throws Exception {
        host.props("source", url("/media/c6.wav?p=1"), "isPaused", true).attach();
        idleUntil(() -> host.player() != null, 3000);
        // Each click toggles the volume between 0 and 1, and the button is selected while muted.
        View mute = host.find(R.id.exo_volume_internal);
        mute.performClick();
        assertEquals(0f, host.player().getVolume(), 0f);
        assertTrue(mute.isSelected());
        mute.performClick();
        assertEquals(1f, host.player().getVolume(), 0f);
    }

    @Test
    public void hostPauseDestroyAndForceCleanup() throws Exception {
        host.props("source", url("/media/live/index.m3u8?player=m3u8"), "isPaused", false, "isBrid", true).attach();
        host.await(() -> host.contentPlayed, 10000);
        // Host pause clears playWhenReady and sends exactly one false state event; destroying the
        // host then leaves no player.
        host.app.onHostPause();
        assertFalse(host.player().getPlayWhenReady());
        assertEquals("[{event=false}]", host.events("onPlayerStateChange").toString());
        host.app.onHostDestroy();
        assertNull(host.player());
        // forceCleanup drops the view's controller, and none is made while it is set
        RnHost h = new RnHost();
        h.props("source", url("/media/c8.wav?p=1"), "isBrid", true).attach();
        idleUntil(() -> h.player() != null, 3000);
        // The cleanup prop comes before the unpause, so the unpause has no controller to act on
        // and the player stays not playing and IDLE.
        h.props("forceCleanup", true);
        h.props("isPaused", false);
        idleUntil(() -> false, 300);
        assertFalse(h.player().getPlayWhenReady());
        assertEquals(Player.STATE_IDLE, h.player().getPlaybackState());
    }

    @Test
    public void adTapShowsTheControlsAndLearnMorePauses() throws Exception {
        host.props("source", url("/media/c9.wav?p=1|") + url("/vast/preroll.xml"), "isPaused", false).attach();
        // The player view's ad view group is where the ad's "Learn more" view is searched and the
        // tap is made.
        View ad = ((StyledPlayerView) host.find(R.id.playerView)).getAdViewGroup();
        List<Object> seen = new ArrayList<>();
        // while the ad plays: a tap shows the hidden controls, "Learn more" pauses and tells JS
        host.player().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Runs once, at the first time an ad (not content) plays; state changes caused by
                // the clicks below return early.
                if (!isPlaying || !host.player().isPlayingAd() || !seen.isEmpty()) return;
                ArrayList<View> learnMore = new ArrayList<>();
                ad.findViewsWithText(learnMore, "Learn more", View.FIND_VIEWS_WITH_TEXT);
                seen.add(host.find(R.id.exo_controller).getVisibility());
                ad.performClick();
                seen.add(host.find(R.id.exo_controller).getVisibility());
                learnMore.get(0).performClick();
                seen.add(host.player().getPlayWhenReady());
                // The last recorded event must be the paused state change for view 7, the tag
                // RnHost creates the view with.
                seen.add(host.events.get(host.events.size() - 1).toString());
            }
        });
        host.await(() -> !seen.isEmpty(), 10000);
        // The controller goes from GONE to VISIBLE on the tap, and Learn more leaves playWhenReady
        // false.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, false, "onPlayerStateChange -> view 7 {event=false}"), seen);
    }
}
