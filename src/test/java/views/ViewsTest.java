package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.ColorIds;
import tv.brid.domain.Video;
import tv.brid.sdk.player.BridStyledPlayerView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int calls;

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
        ViewabilityTracker tracker = new ViewabilityTracker(shownView(View.VISIBLE), () -> { calls++; return Unit.INSTANCE; });
        tracker.start();
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        assertEquals(0, calls);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, calls);
        tracker.start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, calls);
    }

    @Test
    public void viewabilityWaitsWhileHiddenAndStops() {
        View view = shownView(View.INVISIBLE);
        ViewabilityTracker tracker = new ViewabilityTracker(view, () -> { calls++; return Unit.INSTANCE; });
        tracker.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, calls);
        tracker.stop();
        view.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, calls);
    }

    @Test
    public void errorOverlayRetryRemovesItAndRetries() {
        BridStyledPlayerView playerView = new BridStyledPlayerView(activity);
        int children = playerView.getChildCount();
        ErrorOverlay overlay = new ErrorOverlay(playerView);
        overlay.show("Offline", () -> { calls++; return Unit.INSTANCE; });
        assertEquals(children + 1, playerView.getChildCount());
        assertEquals("Offline", ((TextView) playerView.findViewById(resources.R.id.error_text)).getText().toString());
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
        View row = adapter.getView(1, null, parent);
        assertEquals("V2", ((TextView) row.findViewById(resources.R.id.playlist_title)).getText().toString());
        assertEquals(false, row.isSelected());
        adapter.setSelectedIndex(1);
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(true, row.isSelected());
        assertEquals(ContextCompat.getColor(activity, ColorIds.brid), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(false, adapter.getView(0, null, parent).isSelected());
    }
}
