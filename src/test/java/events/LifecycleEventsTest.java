/*
 * Verifies how LifecycleTracker turns an owner's lifecycle changes into calls on listeners
 * registered with the LifecycleEvents singleton. The tracker reports the owner through its
 * constructor callback on the first start. Later stop/start pairs fan out pause and resume to
 * every listener in ascending priority. The resume state depends on whether onUserInteraction was
 * called in between.
 */
package events;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.brid.sdk.lifecycle.LifecycleTracker;

@RunWith(RobolectricTestRunner.class)
public class LifecycleEventsTest {
    private final List<String> calls = new ArrayList<>();

    private LifecycleListener listener(final String name, final int priority) {
        return new LifecycleListener() {
            @Override public void onPauseEvent() { calls.add(name + ":pause"); }
            @Override public void onResumeEvent(int state) { calls.add(name + ":resume" + state); }
            @Override public int getPriority() { return priority; }
        };
    }

    /**
     * LifecycleEvents is a process-wide singleton, so its listeners are cleared after each test to
     * keep them from leaking into the next.
     */
    @After
    public void clear() {
        LifecycleEvents.getInstance().clear();
    }

    @Test
    public void trackerReportsTheOwnerAndDispatchesPauseAndResumeByPriority() {
        final List<LifecycleOwner> owners = new ArrayList<>();
        LifecycleEvents.getInstance().add(listener("player", 2));
        // ads is added after player but has the lower priority value, so it is expected first in
        // every dispatch.
        LifecycleEvents.getInstance().add(listener("ads", 1));
        LifecycleTracker tracker = new LifecycleTracker(owners::add);
        LifecycleOwner owner = new LifecycleOwner() {
            // createUnsafe skips the main-thread checks LifecycleRegistry otherwise makes, letting
            // the test drive events directly.
            final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);
            @Override public Lifecycle getLifecycle() { return registry; }
        };
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        registry.addObserver(tracker);

        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(List.of(owner), owners);
        // The first start only reports the owner, and no resume is sent to listeners.
        assertEquals(List.of(), calls);

        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        tracker.onUserInteraction();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Without user interaction the resume state is 1, and after onUserInteraction the next
        // resume carries 2.
        assertEquals(List.of("ads:pause", "player:pause", "ads:resume1", "player:resume1",
                "ads:pause", "player:pause", "ads:resume2", "player:resume2"), calls);

        LifecycleEvents.getInstance().clear();
        // With the listeners cleared, a further stop adds nothing, so the count stays at the eight
        // calls above.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals(8, calls.size());
    }
}
