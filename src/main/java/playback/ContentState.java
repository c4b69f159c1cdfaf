/*
 * An immutable snapshot fixed at construction; MonetizeManager builds it from ExoPlayer's
 * playWhenReady.
 */
package playback;

/** The content's state when an ad session starts: 1 playing, 0 not playing. */
public class ContentState {
	private final int state;

	public ContentState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
