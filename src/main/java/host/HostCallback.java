/*
 * The registered ad session learns of host lifecycle changes through these two calls.
 */
package host;

/** Host (app) pause and resume as the ad side sees them. Resume types: 1 resume, 2 ignore, else pause. */
public interface HostCallback {
	void onHostPaused();

	void onHostResumed(int requestType);
}
