/*
 * Turns process lifecycle starts and stops into pause and resume events on the LifecycleEvents
 * singleton, and hands the owner to the listener on every start. The stopped flag means a resume
 * is sent only after a stop, never on the first start. userInteracted is set by onUserInteraction
 * and chooses which resume code is sent; it is cleared on every start.
 */
package tv.brid.sdk.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import events.LifecycleEvents;
import events.LifecycleOwnerListener;

/**
 * Observes the process lifecycle: reports the owner that comes to the foreground, and sends the
 * host's pause (app stopped) and resume (app started again) to LifecycleEvents.
 */
public class LifecycleTracker implements DefaultLifecycleObserver {
    /**
     * Codes passed to dispatchResume. RESUME means a plain return. RESUME_AFTER_INTERACTION means
     * onUserInteraction was called since the last start.
     */
    public static final int RESUME = 1;
    public static final int RESUME_AFTER_INTERACTION = 2;

    private final LifecycleOwnerListener ownerListener;
    private boolean stopped;
    private boolean userInteracted;

    public LifecycleTracker(LifecycleOwnerListener ownerListener) {
        this.ownerListener = ownerListener;
    }

    /** The user acted in the player (e.g. opened or closed the playlist). */
    public void onUserInteraction() {
        userInteracted = true;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // The owner is reported on every start, including the first, before any resume is
        // dispatched.
        if (ownerListener != null) ownerListener.onLifecycleOwner(owner);
        if (stopped) {
            stopped = false;
            LifecycleEvents.getInstance().dispatchResume(userInteracted ? RESUME_AFTER_INTERACTION : RESUME);
        }
        // Cleared on every start, whether or not a resume was sent, so an interaction counts only
        // toward the next return.
        userInteracted = false;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopped = true;
        LifecycleEvents.getInstance().dispatchPause();
    }
}
