/*
 * Robolectric tests of the player's view helpers: ViewabilityTracker timing against the paused
 * main looper, ErrorOverlay insertion and removal, PlaylistAdapter row selection, and double-tap
 * seeking through BridPlayerOverlay. The tests share one set-up Activity and the calls counter,
 * which their callbacks increment. JUnit builds a new instance for each test, so the counter
 * starts at zero every time.
 */
package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.res.ResourceIds;
import res.ColorIds;
import res.LayoutIds;
import tv.brid.domain.Video;
import tv.brid.sdk.player.BridStyledPlayerView;
import tv.brid.sdk.player.ui.BridPlayerOverlay;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int calls;

    /**
     * Builds a 200x100 view with the given visibility inside a layout set as the Activity's
     * content, then runs pending main-thread work so that the view is attached and laid out before
     * a tracker sees it.
     */
    private View shownView(int visibility) {
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        view.setVisibility(visibility);
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void viewabilityFiresOnceAfterTwoVisibleSeconds() {
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        ViewabilityTracker tracker = new ViewabilityTracker(shownView(View.VISIBLE), () -> { calls++; return Unit.INSTANCE; });
        tracker.start();
        // After 1.8 s the two-second threshold has not passed, so nothing has fired; the following
        // ten-second idle crosses it exactly once.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        assertEquals(0, calls);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, calls);
        // Starting again after the callback has fired must not report a second time, so the count
        // stays at 1.
        tracker.start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, calls);
    }

    @Test
    public void viewabilityWaitsWhileHiddenAndStops() {
        View view = shownView(View.INVISIBLE);
        ViewabilityTracker tracker = new ViewabilityTracker(view, () -> { calls++; return Unit.INSTANCE; });
        tracker.start();
        // An invisible view keeps the tracker from firing however long the looper runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, calls);
        // After stop(), the view becoming visible is ignored, so no callback follows.
        tracker.stop();
        view.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, calls);
    }

    @Test
    public void errorOverlayRetryRemovesItAndRetries() {
        BridStyledPlayerView playerView = new BridStyledPlayerView(activity);
        // Recording the child count first lets the test prove that show() adds exactly one child
        // and that retry brings the count back.
        int children = playerView.getChildCount();
        ErrorOverlay overlay = new ErrorOverlay(playerView);
        overlay.show("Offline", () -> { calls++; return Unit.INSTANCE; });
        assertEquals(children + 1, playerView.getChildCount());
        assertEquals("Offline", ((TextView) playerView.findViewById(resources.R.id.error_text)).getText().toString());
        // The retry click both runs the callback and removes the overlay, which is why error_text
        // can no longer be found.
        playerView.findViewById(resources.R.id.error_retry).performClick();
        assertEquals(1, calls);
        assertEquals(children, playerView.getChildCount());
        assertNull(playerView.findViewById(resources.R.id.error_text));
    }

    @Test
    public void playlistAdapterHighlightsTheSelectedVideo() {
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) videos.add(new Gson().fromJson("{\"id\":" + i + ",\"name\":\"V" + i + "\"}", Video.class));
        PlaylistAdapter adapter = new PlaylistAdapter(activity, videos, 0);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(3, adapter.getCount());
        // Position 1 is the second video, V2; the adapter was built with index 0 selected, so this
        // row starts unselected.
        View row = adapter.getView(1, null, parent);
        assertEquals("V2", ((TextView) row.findViewById(resources.R.id.playlist_title)).getText().toString());
        assertEquals(false, row.isSelected());
        adapter.setSelectedIndex(1);
        // Handing the row back as convertView must reuse the same view, so the new selection is
        // applied to it.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(true, row.isSelected());
        // A selected row's background is the brid colour.
        assertEquals(ContextCompat.getColor(activity, ColorIds.brid), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(false, adapter.getView(0, null, parent).isSelected());
    }

    /**
     * Sends a down/up pair 20 ms apart at y=10, then advances the looper 100 ms, so two calls in a
     * row land close enough together to count as a double tap.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void doubleTapOnThePlayerViewSeeksThroughTheOverlay() {
        View holder = LayoutInflater.from(activity).inflate(LayoutIds.exo_player_holder, null);
        activity.setContentView(holder);
        ShadowLooper.idleMainLooper();
        BridStyledPlayerView playerView = holder.findViewById(ResourceIds.brid_player_view);
        BridPlayerOverlay overlay = holder.findViewById(ResourceIds.brid_player_overlay);
        // The view and the overlay share one ExoPlayer; after setStartPosition(5) the test expects
        // a right-side double tap to move playback to 5000 ms.
        ExoPlayer player = new ExoPlayer.Builder(activity).build();
        playerView.setPlayer(player);
        overlay.attachPlayer(player);
        overlay.setStartPosition(5);
        List<String> events = new ArrayList<>();
        overlay.setGestureListener(new BridPlayerOverlay.GestureListener() {
            @Override public Boolean getSeekDirection(Player p, BridStyledPlayerView v, float x) {
                // TRUE (forward) is returned only right of centre, and null elsewhere means no
                // seek, so the double tap at x=10 leaves the position at 0.
                return x > v.getWidth() / 2f ? Boolean.TRUE : null;
            }
            @Override public void onShow() { events.add("show"); }
            @Override public void onHide() { events.add("hide"); }
        });
        float right = playerView.getWidth() * 0.9f;
        tap(playerView, 10);
        tap(playerView, 10);
        assertEquals(0, player.getCurrentPosition());
        tap(playerView, right);
        tap(playerView, right);
        assertEquals(5000, player.getCurrentPosition());
        // The seek reports a single show, and hide arrives only after a further second of looper
        // time.
        assertEquals(List.of("show"), events);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("show", "hide"), events);
        player.release();
    }
}
