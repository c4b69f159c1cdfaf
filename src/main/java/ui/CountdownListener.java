/*
 * Callbacks for the two ways a countdown can end: cancelled or run to the end.
 */
package ui;

/** Told how the up-next countdown ended. */
public interface CountdownListener {
    void onCancel();

    void onFinish();
}
