/*
 * Holds the state of one ad break as AdScheduler walks through it. Type and offset are fixed at
 * creation, while next moves the slot and tag indexes and counts attempts as the waterfall
 * advances. The backfill flag marks a break replayed from program tags, so AdScheduler won't
 * backfill it again; programAd is only stored and read here.
 */
package ads;

/**
 * One ad break: its type (0 preroll, 1 midroll, 2 postroll), whether it is a backfill, the slot
 * (adIndex) and tag (tagIndex) being tried, the content offset in seconds and the attempt number.
 */
public class AdBreak {
	private final int type;
	private final long offset;
	private boolean backfill;
	private int adIndex;
	private int tagIndex;
	private int attempt;
	private boolean programAd;

	public AdBreak(int type, long offset) {
		this.type = type;
		this.offset = offset;
	}

	public int getType() { return type; }

	public long getOffset() { return offset; }

	public boolean isBackfill() { return backfill; }

	public void setBackfill(boolean backfill) { this.backfill = backfill; }

	public int getAdIndex() { return adIndex; }

	public int getTagIndex() { return tagIndex; }

	public int getAttempt() { return attempt; }

	/** Moves the break to the given slot and tag, counting one more attempt. */
	public void next(int adIndex, int tagIndex) {
		this.adIndex = adIndex;
		this.tagIndex = tagIndex;
		// attempt starts at 0, so it is 1 after the first tag of a break plays, and each later
		// move adds one.
		attempt++;
	}

	public boolean isProgramAd() { return programAd; }

	public void setProgramAd(boolean programAd) { this.programAd = programAd; }
}
