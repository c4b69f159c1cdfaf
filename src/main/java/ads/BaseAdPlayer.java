/*
 * Base for ad players: subclasses supply pause, mute, tag loading, config and the active check,
 * and setAdBreak hands in the current break. By default requestAds(String) forwards to loadAdTag
 * and releaseAdPlayer to release. The no-argument requestAds, setContentState and onPlayerReleased
 * do nothing unless a subclass overrides them.
 */
package ads;

import playback.ContentState;
import tv.brid.domain.Partner;
import tv.brid.domain.Player;

/**
 * An ad player the MonetizeManager owns: the IMA player (ImaAdController) or the web player.
 */
public abstract class BaseAdPlayer {
	/**
	 * Null until setAdBreak is first called; subclasses read it.
	 */
	protected AdBreak adBreak;

	public abstract void pause();

	public abstract void release();

	public abstract void setMuted(Boolean muted);

	public abstract void loadAdTag(String adTag);

	public abstract void setConfig(Player player, Partner partner);

	public abstract boolean isActive();

	/** 1 for the web player, 2 for IMA. */
	public abstract int getPlayerType();

	public void setAdBreak(AdBreak adBreak) {
		this.adBreak = adBreak;
	}

	public void requestAds() {}

	public void requestAds(String adTagUrl) {
		loadAdTag(adTagUrl);
	}

	public void releaseAdPlayer() {
		release();
	}

	public void setContentState(ContentState state) {}

	public void onPlayerReleased() {}
}
