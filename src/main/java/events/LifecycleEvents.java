/*
 * A process-wide singleton that holds the pause and resume listeners. add ignores a listener
 * already present, compared with equals. Each dispatch walks a sorted copy taken under the lock,
 * so listener calls run outside it.
 */
package events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The host pause/resume bus: LifecycleTracker dispatches, the players and ad timers listen. */
public final class LifecycleEvents {
    private static final LifecycleEvents INSTANCE = new LifecycleEvents();

    private final List<LifecycleListener> listeners = new ArrayList<>();

    public static LifecycleEvents getInstance() {
        return INSTANCE;
    }

    public synchronized void add(LifecycleListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    /**
     * Listeners are called on the caller's thread; one added during a dispatch is first told at
     * the next dispatch.
     */
    public void dispatchPause() {
        for (LifecycleListener listener : sorted()) listener.onPauseEvent();
    }

    public void dispatchResume(int state) {
        for (LifecycleListener listener : sorted()) listener.onResumeEvent(state);
    }

    /** A copy in priority order (stable for equal priorities), so listeners may add or clear while being told. */
    private synchronized List<LifecycleListener> sorted() {
        List<LifecycleListener> copy = new ArrayList<>(listeners);
        // Lowest priority first: listeners with priorities 2, 0 and 1 are told in the order 0, 1,
        // 2.
        Collections.sort(copy, Comparator.comparingInt(LifecycleListener::getPriority));
        return copy;
    }
}
