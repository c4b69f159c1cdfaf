/*
 * Two end callbacks; MonetizeManager wraps them to clear its ad-playing flag first.
 */
package playback;

/** Tells the content side that an ad session ended, with an error or completed. */
public interface AdLifecycleListener {
	void onAdError();

	void onAdCompleted();
}
