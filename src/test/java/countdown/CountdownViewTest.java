/*
 * Checks that CountdownView calls its CountdownListener exactly once: onFinish when the count runs
 * out, or only onCancel when the cancel button is tapped. The main looper is advanced by hand, so
 * all timing is in simulated seconds counted from when the view is attached.
 */
package countdown;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tv.brid.domain.Video;
import ui.CountdownListener;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a visible activity, records listener calls into calls, gives the view a Video parsed
     * from JSON and attaches it to the content root. No further start call is made, so the tests
     * count time from attachment.
     */
    private CountdownView attachedCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        view.setCountFinishedListener(new CountdownListener() {
            @Override public void onCancel() { calls.add("cancel"); }
            @Override public void onFinish() { calls.add("finish"); }
        });
        view.setPoster(new Gson().fromJson("{\"id\":2,\"name\":\"Next one\"}", Video.class));
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        return view;
    }

    @Test
    public void finishesOnceAfterTheCountdown() {
        attachedCountdown();
        // One second short of CountdownView.SECONDS nothing may have fired, and ten more seconds
        // must produce a single finish rather than repeats.
        ShadowLooper.idleMainLooper(CountdownView.SECONDS - 1, TimeUnit.SECONDS);
        assertEquals(0, calls.size());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(List.of("finish"), calls);
    }

    @Test
    public void cancelStopsTheTimer() {
        CountdownView view = attachedCountdown();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.findViewById(resources.R.id.countdown_cancel).performClick();
        // Idling well past the end after cancelling proves the timer stopped, because a late
        // onFinish would add a second entry.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(List.of("cancel"), calls);
    }
}
