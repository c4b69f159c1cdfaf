/*
 * Coordinates two ad players and one shared ad-playing flag. init replaces the IMA player for each
 * break and sets the flag, which is cleared when the session reports an error or completion.
 * setupWebPlayer swaps in a new web player and sets the flag when the page reports an impression.
 * resume does not touch either player: it goes through the host callback registry, so it reaches
 * whichever session is registered there. Subclasses supply the remaining operations.
 */
package monetize;

import android.webkit.WebView;

import ads.AdBreak;
import ads.BaseAdPlayer;
import app.playlist.AnalyticsSender;
import brid.player.PlayerController;
import com.google.android.exoplayer2.ExoPlayer;
import host.HostCallback;
import host.HostCallbackRegistry;
import ima.ImaAdController;
import playback.AdLifecycleListener;
import playback.ContentState;
import playlist.PlaylistListener;
import tracking.EventTracker;
import tv.brid.domain.Partner;
import tv.brid.domain.Player;
import tv.brid.sdk.player.BridStyledPlayerView;

/**
 * Owns the ad players: the IMA player made per ad break by init, and the web player made by
 * setupWebPlayer. The abstract members are what the manager does across its players.
 */
public abstract class MonetizeManager {
	private BaseAdPlayer imaPlayer;
	private BaseAdPlayer webPlayer;
	/**
	 * Set by init and by a web impression, cleared by the IMA session's end callbacks, and read
	 * through isAdPlaying.
	 */
	private boolean adPlaying;

	public abstract void pause();

	public abstract void release();

	public abstract void setAdBreak(AdBreak adBreak);

	public abstract void setMuted(Boolean muted);

	public abstract void loadAdTag(String adTag);

	public abstract void setConfig(Player player, Partner partner);

	public abstract boolean isActive();

	public abstract void requestAds();

	public BaseAdPlayer getAdPlayer(AdPlayerType type) {
		// Any type other than ImaPlayer, null included, returns the web player. Either field is
		// null until init or setupWebPlayer has run.
		return type == AdPlayerType.ImaPlayer ? imaPlayer : webPlayer;
	}

	public boolean isAdPlaying() {
		return adPlaying;
	}

	public void setAdPlaying(boolean adPlaying) {
		this.adPlaying = adPlaying;
	}

	/** Resumes the running ad session as a host resume does. */
	public void resume() {
		HostCallback callback = HostCallbackRegistry.getInstance().getCallback();
		// Passes 1, the resume type. With no callback registered, nothing happens.
		if (callback != null) callback.onHostResumed(1);
	}

	/**
	 * Makes the IMA player for one ad break. The ad counts as playing until the session reports
	 * back to the listener.
	 */
	public void init(ExoPlayer player, BridStyledPlayerView playerView, final AdLifecycleListener listener,
			AnalyticsSender analyticsSender, int adType, PlayerController playerController, EventTracker eventTracker,
			Player config, String language) {
		// Raised before the controller is built, so isAdPlaying is already true while the session
		// starts.
		adPlaying = true;
		// The wrapper clears the flag before forwarding, so a listener that checks isAdPlaying
		// during its callback sees false.
		imaPlayer = new ImaAdController(player, playerView, new AdLifecycleListener() {
			@Override
			public void onAdError() {
				adPlaying = false;
				listener.onAdError();
			}

			@Override
			public void onAdCompleted() {
				adPlaying = false;
				listener.onAdCompleted();
			}
		}, analyticsSender, adType, playerController, eventTracker, config, language);
		// Records whether content was set to play when the break began: 1 if playWhenReady, else
		// 0.
		imaPlayer.setContentState(new ContentState(player.getPlayWhenReady() ? 1 : 0));
	}

	/**
	 * Makes the web ad player on the given WebView. Its page reports through the JS bridge to the
	 * listener's handleWebBridgeEvent; an impression marks the ad as playing.
	 */
	public void setupWebPlayer(WebView webView, Partner partner, Player config, final PlaylistListener listener,
			AdBreak adBreak, String baseUrl) {
		// The old player is released first, which blanks the WebView before the new player takes
		// it over.
		if (webPlayer != null) webPlayer.release();
		webPlayer = new WebAdPlayer(webView, baseUrl, event -> {
			// Only events starting with adImpression raise the flag, yet every event, this one
			// included, is still forwarded.
			if (event.startsWith("adImpression")) adPlaying = true;
			listener.handleWebBridgeEvent(event);
		});
		webPlayer.setConfig(config, partner);
		webPlayer.setAdBreak(adBreak);
	}
}
