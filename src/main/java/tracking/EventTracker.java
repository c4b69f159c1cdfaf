/*
 * A single-method interface, so a lambda can implement it.
 */
package tracking;

/** Host-supplied sink for the player's events; payload is the player's analytics payload. */
public interface EventTracker {
    void track(String event, String payload);
}
