/*
 * Runs the web ad page from the Java side. The page is loaded from a string with a base URL, and
 * commands go in as evaluated JavaScript. Page events come back through a named JS interface, are
 * moved onto the main thread and are handed to a consumer. The active flag records whether a page
 * has been loaded and decides whether a call goes to the page or the page is loaded with the tags
 * built in. release blanks the WebView and clears the flag, so the next loadAdTag reloads the
 * page.
 */
package monetize;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.function.Consumer;

import ads.BaseAdPlayer;
import tv.brid.domain.Partner;
import tv.brid.domain.Player;

/**
 * The web ad player: a page in the WebView that plays the first MediaFile of each VAST tag it is
 * given (a JSON array of {"id","url"}, the url form-encoded as the player builds it and decoded
 * here, tried in order) and reports each step through the JS bridge as playAd, adImpression,
 * adEnd, adError, adUnitRequest, adUnitComplete and adErrorAnalytics|detail. Outside an ad the page
 * and the WebView are transparent, so the content shows through.
 */
public class WebAdPlayer extends BaseAdPlayer {
	/**
	 * The name under which the interface object is exposed to page script; the page calls
	 * postMessage on it.
	 */
	static final String BRIDGE = "BridAndroid";
	/**
	 * next() takes one tag per attempt. A failed fetch, a parse with no MediaFile, or a rejected
	 * play stops the video, posts adErrorAnalytics and moves on, and an empty queue posts adError.
	 * Impression URLs fire only after play() resolves. For example, with tags A and B where A has
	 * no MediaFile, the events are adUnitRequest, adErrorAnalytics|no MediaFile, adUnitRequest,
	 * playAd and adImpression, then adUnitComplete and adEnd when B ends. The final pendingTags
	 * check starts tags that were placed ahead of the page.
	 */
	static final String PAGE = "<html><body style=\"margin:0;background:transparent\">"
			+ "<video id=\"v\" playsinline style=\"width:100%;height:100%;visibility:hidden\"></video><script>"
			+ "var v=document.getElementById('v'),q=[];"
			+ "function post(e){" + BRIDGE + ".postMessage(e);}"
			+ "function stop(){v.style.visibility='hidden';v.removeAttribute('src');v.load();}"
			+ "function bridLoad(t){q=t.slice();next();}"
			+ "function next(){var t=q.shift();if(!t){post('adError');return;}post('adUnitRequest');"
			+ "fetch(decodeURIComponent(t.url.replace(/\\+/g,' '))).then(function(r){return r.text();}).then(function(x){"
			+ "var d=new DOMParser().parseFromString(x,'text/xml'),m=d.getElementsByTagName('MediaFile')[0];"
			+ "if(!m)throw 'no MediaFile';var imp=d.getElementsByTagName('Impression');"
			+ "post('playAd');v.style.visibility='visible';v.src=m.textContent.trim();return v.play().then(function(){"
			+ "for(var i=0;i<imp.length;i++)new Image().src=imp[i].textContent.trim();post('adImpression');});"
			+ "}).catch(function(e){stop();post('adErrorAnalytics|'+e);next();});}"
			+ "v.onended=function(){stop();post('adUnitComplete');post('adEnd');};"
			+ "function bridPause(){v.pause();}function bridMute(m){v.muted=m;}"
			+ "if(window.pendingTags)bridLoad(pendingTags);</script></body></html>";

	private final WebView webView;
	private final String baseUrl;
	/**
	 * JavaScript interface methods run on a WebView background thread, so events are posted here
	 * to reach the consumer on the main thread in order.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True from the first page load until release. While it is false, pause and mute commands are
	 * not sent to the page, and loadAdTag loads the page.
	 */
	private boolean active;
	/**
	 * The stored mute state is re-sent with every bridLoad on a live page.
	 */
	private boolean muted;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public WebAdPlayer(WebView webView, String baseUrl, final Consumer<String> bridge) {
		this.webView = webView;
		this.baseUrl = baseUrl;
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets video.play() start without a tap; otherwise the play promise rejects and each tag
		// fails into adErrorAnalytics.
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void postMessage(final String event) {
				// The event string is forwarded unchanged.
				handler.post(() -> bridge.accept(event));
			}
		}, BRIDGE);
	}

	/** Loads the player page, with the tags to play first when there are any. */
	private void loadPage(String adTags) {
		// The tags are inserted as a script literal ahead of PAGE, so adTags must be a JavaScript
		// array. null loads an idle page that waits for bridLoad.
		String script = adTags == null ? "" : "<script>var pendingTags=" + adTags + ";</script>";
		webView.loadDataWithBaseURL(baseUrl, script + PAGE, "text/html", "UTF-8", null);
		active = true;
	}

	@Override
	public void requestAds() {
		// Loads the page with no tags; ads start only on a later loadAdTag.
		loadPage(null);
	}

	/** Plays the tags on the page, loading it first when it is not up yet. */
	@Override
	public void loadAdTag(String adTags) {
		if (active) {
			// On a live page, bridLoad replaces any remaining queue and the stored mute state is
			// applied again. For example, muted true gives bridLoad([...]);bridMute(true).
			webView.evaluateJavascript("bridLoad(" + adTags + ");bridMute(" + muted + ")", null);
		} else {
			loadPage(adTags);
		}
	}

	@Override
	public void pause() {
		if (active) webView.evaluateJavascript("bridPause()", null);
	}

	@Override
	public void setMuted(Boolean muted) {
		// A null Boolean counts as unmuted.
		this.muted = Boolean.TRUE.equals(muted);
		// Before the page is active only the field changes. It reaches the page with a later
		// loadAdTag on a live page.
		if (active) webView.evaluateJavascript("bridMute(" + this.muted + ")", null);
	}

	@Override
	public void setConfig(Player player, Partner partner) {}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public int getPlayerType() {
		return 1;
	}

	@Override
	public void release() {
		active = false;
		// about:blank unloads the page, which stops its video and script; the interface object
		// stays registered on the WebView.
		webView.loadUrl("about:blank");
	}
}
