/*
 * Implemented by the parts LifecycleEvents notifies; getPriority sets their place in each
 * dispatch.
 */
package events;

/** A part that pauses and resumes with the host app. Lower priorities are told first. */
public interface LifecycleListener {
    void onPauseEvent();

    /** @param state 1: the app came back and playback may resume; 2: the user had acted in the player before it left, so its state stays as the user left it. */
    void onResumeEvent(int state);

    int getPriority();
}
