/*
 * Exercises the React Native video player view through the RnHost helper. It covers registration
 * by the two packages, the icon font chosen from the portal prop, player release when the view is
 * dropped, and the scrubbing time box. Each test builds its own host and sets props as alternating
 * name and value pairs. Where playback is needed, it attaches the view and spins the looper with
 * idleUntil until the awaited player state arrives, failing on timeout.
 */
package com.valletia;

import static ima.player.RnHost.idleUntil;
import static ima.player.RnHost.url;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.res.ResourcesCompat;
import app.config.ReactNativeConfigPackage;
import com.facebook.react.bridge.NativeModule;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lugg.ReactNativeConfig.ReactNativeConfigModule;
import ima.player.R;
import ima.player.RnHost;
import ima.player.VideoPlayerPackage;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @Test
    public void packagesRegisterTheViewAndTheConfigConstants() {
        RnHost host = new RnHost();
        assertEquals("RNVideoPlayerView", host.manager.getName());
        assertTrue(new VideoPlayerPackage().createNativeModules(host.app).isEmpty());
        // The manager must declare exactly four direct events, so adding or removing one breaks
        // this count.
        assertEquals(4, host.manager.getExportedCustomDirectEventTypeConstants().size());
        List<NativeModule> modules = new ReactNativeConfigPackage().createNativeModules(host.app);
        Map<String, Object> constants = ((ReactNativeConfigModule) modules.get(0)).getConstants();
        assertEquals("tv.brid.sdk", constants.get("APPLICATION_ID"));
        assertEquals("1.0", constants.get("VERSION_NAME"));
    }

    @Test
    public void portalPicksTheIconFont() {
        RnHost host = new RnHost();
        host.props("source", url("/media/f.wav?p=1"), "currentPortal", "SK");
        FontIconView play = host.find(R.id.exo_play_pause_internal);
        // assertSame requires the very Typeface instance the font resource resolves to, not merely
        // an equal one.
        assertSame(ResourcesCompat.getFont(host.activity, R.font.icon_sk), play.getTypeface());
    }

    @Test
    public void unmountedViewReleasesItsPlayerAlsoInFullscreen() throws Exception {
        RnHost host = new RnHost();
        host.props("source", url("/media/u.wav?p=1"), "isPaused", true, "isBrid", true).attach();
        assertTrue(idleUntil(() -> host.player() != null && host.player().getPlaybackState() == Player.STATE_READY, 5000));
        // The player is captured before unmounting because the final check must look at the
        // instance that was actually playing.
        Player player = host.player();
        host.find(R.id.exo_fullscreen_internal).performClick();
        // The condition is never true, so this only runs the looper for 200 ms to let the
        // fullscreen switch settle before unmounting.
        idleUntil(() -> false, 200);
        ((ViewGroup) host.view.getParent()).removeView(host.view); // the host unmounts the view
        // The view is removed from its parent first and then dropped, in unmount order. The
        // captured player must end in STATE_IDLE even though fullscreen was entered.
        host.manager.onDropViewInstance(host.view);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void scrubbingShowsTheTimeBox() throws Exception {
        RnHost host = new RnHost();
        host.props("source", url("/media/s.wav?p=1"), "isPaused", true, "isBrid", true).attach();
        // A known duration is needed before touches on the bar can map to media positions.
        assertTrue(idleUntil(() -> host.player() != null && host.player().getDuration() > 0, 5000));
        DefaultTimeBar bar = host.find(R.id.exo_progress);
        ((StyledPlayerView) host.find(R.id.playerView)).showController(); // the user's tap on the player
        // A non-zero width means the bar is laid out, which the touch x coordinates below depend
        // on, since they are fractions of that width.
        assertTrue(idleUntil(() -> bar.getWidth() > 0, 3000));
        TimeBox box = host.find(R.id.exo_time_box);
        float y = bar.getHeight() / 2f;
        // Pressing at half width starts a scrub: the time box appears and play/pause is hidden.
        bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, host.find(R.id.exo_play_pause_internal).getVisibility());
        bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f, y, 0));
        // Playback is paused, so the label reflects the dragged position at three quarters of the
        // bar, not playback progress.
        assertEquals("00:01", ((android.widget.TextView) box.findViewById(R.id.timeBoxText)).getText().toString());
        bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, y, 0));
        // Releasing the touch ends the scrub, hiding the box and restoring play/pause.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.VISIBLE, host.find(R.id.exo_play_pause_internal).getVisibility());
    }
}
