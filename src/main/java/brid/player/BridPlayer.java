package brid.player;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.brid.domain.AdTagVO;
import tv.brid.domain.Api;
import tv.brid.domain.Partner;
import tv.brid.domain.Player;
import tv.brid.domain.Playlist;
import tv.brid.domain.Skin;
import tv.brid.domain.Video;
import tv.brid.network.FetchData;
import tv.brid.network.GetPlaylist;
import tv.brid.network.GetVideo;
import tv.brid.network.GetVideoConfig;
import tv.brid.network.NetworkConnection;
import tv.brid.network.location.GeoLocation;
import tv.brid.network.location.Location;
import tv.brid.sdk.lifecycle.LifecycleTracker;
import tv.brid.sdk.player.BridStyledPlayerView;
import tv.brid.sdk.player.ui.ActionButton;
import tv.brid.sdk.player.ui.BridPlayerOverlay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

import ads.AdBreak;
import ads.AdScheduler;
import ads.BaseAdPlayer;
import ads.midroll.AdSlotList;
import countdown.CountdownView;
import app.drm.DrmVideoLoader;
import events.LifecycleEvents;
import events.LifecycleListener;
import events.LifecycleOwnerListener;
import player.ads.LivePlayerController;
import player.ads.PlaybackController;
import monetize.AdPlayerType;
import monetize.MonetizeManager;
import app.playlist.AnalyticData;
import app.playlist.PlaylistEventListener;
import player.PlayerHost;
import player.PlayerManager;
import playlist.PlaylistListener;
import app.playlist.PlaylistPlayer;
import popup.RenditionPopup;
import app.popup.SettingsPopup;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;
import zn.LocationFetcher;
import zn.Task;
import tracking.EventTracker;
import ui.ControlsStyler;
import ui.CountdownListener;
import ui.DeviceUtils;
import ui.IconStyle;
import ui.RenditionDialog;
import app.playlist.AnalyticsSender;
import util.AnalyticsUrlBuilder;
import common.AutoplayMode;
import util.OfflineMessage;
import util.OfflineView;
import util.PlayerUtils;
import views.ErrorOverlay;
import views.ErrorView;
import views.PlaylistAdapter;
import views.ViewabilityTracker;

/**
 * Player built on the styled player view. Config and videos are loaded through Task requests,
 * content is driven by a PlaylistEventListener, ads by MonetizeManager, and analytics are sent for
 * both.
 */
public final class BridPlayer implements View.OnClickListener, AdapterView.OnItemClickListener, VideoFrameMetadataListener, StyledPlayerControlView.VisibilityListener, PlayerApi, PlaylistListener, FetchData, LifecycleListener, PlayerManager, PlayerHost, AnalyticsSender {
	/**
	 * This field is static, so setEventTracker replaces the tracker for every BridPlayer instance
	 * at once.
	 */
	public static EventTracker eventTracker;
	public SettingsPopup renditionMenu;
	public AdScheduler adScheduler;
	public int lastWidth;
	public AdBreak adBreak;
	public PlaylistEventListener playbackController;
	public int lastHeight;
	public int resumeWindowIndex;
	public View offlineView;
	public ViewGroup.LayoutParams savedLayoutParams;
	public ViewabilityTracker viewabilityTracker;
	public PosterView posterView;
	public Drawable fullscreenIcon;
	public Drawable fullscreenOffIcon;
	public Drawable muteIcon;
	public Drawable mutedIcon;
	public AdTagVO currentAdTag;
	public androidx.lifecycle.LifecycleOwner lifecycleOwner;
	public ErrorView errorDialog;
	public Task pendingRequest;
	public List<MediaItem> mediaItems;
	public ExoPlayer player;
	public boolean networkConnected;
	public boolean networkAvailable;
	public boolean adRequestBlocked;
	public boolean monetized;
	public boolean wasPlayingBeforePlaylist;
	public PlaylistAdapter playlistAdapter;
	public Player playerConfig;
	public Playlist playlist;
	public boolean hasPlayedOnce;
	public Partner partner;
	public boolean muted;
	public ArrayList<Video> videos;
	public ArrayList<Video> relatedVideos;
	public CountdownView countdownView;
	public Location location;
	public PlaybackController liveStreamController;
	public boolean playbackStarted;
	public Video pendingVideo;
	public boolean playlistLoaded;
	public long resumePosition;
	public HashMap<String, String> customParams = new HashMap<>();
	public PlayerListener playerListener = new PlayerListener();
	public View creditsView = null;
	public TextView creditsText = null;
	public boolean fullscreenPlayState = false;
	public boolean autoHideAdControls = false;
	public boolean isTablet = false;
	public boolean dontStackMidrolls = false;
	public boolean skinEnabled = false;
	public boolean extraOptionEnabled = false;
	public boolean fullscreen = false;
	public boolean ended = false;
	public boolean showLoader = true;
	public boolean autoPlay = true;
	public boolean enableController = true;
	public boolean initialPlay = false;
	public boolean wasPaused = false;
	/**
	 * -1 means no video is selected. resetPlayerBeforeFetchingData sets both indexes back to -1 on
	 * every load.
	 */
	public int currentIndex = -1;
	public int lastIndex = -1;
	public int trackIndex = 0;
	public int debugFlags = 0;
	public int playlistId = 0;
	/**
	 * Stays 1 unless the constructor receives a positive id.
	 */
	public int playerConfigID = 1;
	/**
	 * -1 means unset. onResult treats 0 and positive values differently.
	 */
	public int overlayStartPosition = -1;
	public String creditsTextColor = null;
	public String analyticsPayload = null;
	public String language = "en";
	public boolean playerReleased = true;
	public boolean hasAdSchedule = false;
	public int nextButtonVisibility = 2;
	public int previousButtonVisibility = 2;
	public Context context;
	public VideoPlayerFactory factory;
	public LifecycleTracker lifecycleTracker;
	public MonetizeManager monetizeManager;
	public FrameLayout rootContainer;
	public long startTime;
	public FrameLayout playerHolder;
	public ImageButton replayButton;
	public BridStyledPlayerView playerView;
	public BridPlayerOverlay playerOverlay;
	public AspectRatioFrameLayout contentFrame;
	public FrameLayout shareLayerBridPlayer;
	public DefaultTimeBar progressBar;
	public RelativeLayout unmuteLayout;
	public ViewGroup.LayoutParams progressLP;
	public FrameLayout overlayWrapper;
	public RelativeLayout playlistHolder;
	public ListView playlistView;
	public TextView titleBridPlayer;
	public ProgressBar loadingView;
	public ProgressBar prerollLoadingView;
	public View adLoadingView;
	public LinearLayout basicControls;
	public RelativeLayout noNetworkBar;
	public ImageButton nextButton;
	public ImageButton previousButton;
	public ImageButton startbtn;
	public ImageButton btnPlayPause;
	public ImageButton btnPlayPauseTvBridPlayer;
	public ActionButton btnLiveStreamStart;
	public ActionButton btnLiveStreamLive;
	public ImageButton btnRewind;
	public ImageButton btnFF;
	public ViewGroup centerControls;
	public View rewindView;
	public View fastForwardView;
	public View rewindWithAmountView;
	public View fastForwardWithAmountView;
	public View bottomBar;
	public View centerControlsView;
	public View bottomBarView;
	public ImageButton btnMute;
	public ImageView btnClose;
	public ImageButton btnFullscreen;
	public ImageButton btnShare;
	public ImageButton btnPlaylist;
	public View controlsBackground;
	public ImageButton unmuteButton;
	public TextView titleText;
	public WebView webView;
	public TextView t_sdRendition;
	public ControlsStyler tvStyler;
	public int openFullscreenIconId;
	public int closeFullscreenIconId;
	public int muteIconId;
	public int mutedIconId;
	public int openPlaylistIconId;
	public int openShareIconId;
	public int settingsIconId;
	public int closePlaylistIconId;
	public int rewindIconId;
	public int nextIconId;
	public int previousIconId;
	public int brandColor;
	public int unplayedColor;
	public int bufferedColor;
	public int scrubberColor;
	public int circleIconId;
	public int playIconId;
	public Dialog fullscreenDialog;
	public String subtitle;
	public int audioTrackIndex;
	public int startIndex = -1;
	public int maxBitrate;
	public int maxHeight;
	public boolean looping;

	/**
	 * Builds the whole view tree into the container, wires listeners and default icons, and starts
	 * location and network tracking. Content arrives later through onResult.
	 */
	@SuppressLint("ResourceAsColor")
	public BridPlayer(final Context context, FrameLayout container, int playerConfigID) {
		this.context = context;

		factory = new DefaultVideoPlayerFactory(context);
		if(playerConfigID > 0) this.playerConfigID = playerConfigID;

		lifecycleTracker = new LifecycleTracker(new LifecycleOwnerListener() {
			@Override
			public void onLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
				// A repeated owner is ignored, so each owner gets only one network observer.
				if (BridPlayer.this.lifecycleOwner == lifecycleOwner) return;

				BridPlayer.this.lifecycleOwner = lifecycleOwner;

				NetworkConnection internetConnectivity = new NetworkConnection(context.getApplicationContext());
				internetConnectivity.observe(lifecycleOwner, new Observer<Boolean>() {
					@Override
					public void onChanged(final Boolean connected) {
						PlayerUtils.log(getClass(), "NetworkConnection onChanged", connected.toString());

						// networkConnected starts false. The first "connected" report therefore calls
						// onNetworkConnectionSuccess, while a first "disconnected" report is dropped.
						if (connected.booleanValue() == networkConnected) return;
						networkConnected = connected;
						networkAvailable = connected;

						if (!connected && playbackController != null) {
							playbackController.onPlaybackError();
						} else {
							if (playbackController != null) {
								playbackController.onNetworkConnectionSuccess();
							}
						}
					}
				});
			}
		});

		ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleTracker);

		LocationFetcher locationFetcher = new LocationFetcher(this);
		locationFetcher.call();

		monetizeManager = newMonetizeManager();

		// Devices whose smallest width is 600 dp or more count as tablets and keep sensor
		// orientation in fullscreen.
		isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;

		rootContainer = container;
		// The container ends up holding only this player's views.
		container.removeAllViews();

		// Seconds since the epoch. buildAdTagUrl passes this to the ad tag macros, and every fetch
		// resets it.
		startTime = System.currentTimeMillis() / 1000l;

		playerHolder = (FrameLayout) LayoutInflater.from(context).inflate(LayoutIds.exo_player_holder, null);
		replayButton = (ImageButton) playerHolder.findViewById(ResourceIds.brid_replay);
		if (null != replayButton) {
			replayButton.setOnClickListener(this);
		}
		playerView = (BridStyledPlayerView) playerHolder.findViewById(ResourceIds.brid_player_view);
		playerOverlay = (BridPlayerOverlay) playerHolder.findViewById(ResourceIds.brid_player_overlay);
		setupOverlay();

		playerView.setControllerHideDuringAds(true);
		playerView.requestFocus();
		playerView.setShutterBackgroundColor(Color.TRANSPARENT);
		// Controls hide after 4 seconds without interaction.
		playerView.setControllerShowTimeoutMs(4000);
		playerView.setControllerAutoShow(true);

		playerView.setControllerVisibilityListener(this);

		contentFrame = (AspectRatioFrameLayout)playerHolder.findViewById(ResourceIds.exo_content_frame);
		shareLayerBridPlayer = (FrameLayout)playerHolder.findViewById(ResourceIds.exo_share_overlay);
		progressBar = (DefaultTimeBar) playerHolder.findViewById(ResourceIds.exo_progress);
		unmuteLayout = (RelativeLayout) playerHolder.findViewById(ResourceIds.unmuteLayout);
		if(unmuteLayout != null) {
			unmuteLayout.setOnClickListener(this);
		}

		if(!DeviceUtils.isTvDevice(context)){
			progressLP = progressBar.getLayoutParams();
		}

		overlayWrapper = (FrameLayout) playerHolder.findViewById(ResourceIds.playerOverlayWrapper);
		playlistHolder = (RelativeLayout) playerHolder.findViewById(ResourceIds.playlistHolder);
		playlistView = (ListView) playerHolder.findViewById(ResourceIds.playlist);
		titleBridPlayer = (TextView) playerHolder.findViewById(ResourceIds.txtTitleTV);
		playlistView.setOnItemClickListener(this);
		playlistView.setNestedScrollingEnabled(true);
		loadingView = (ProgressBar) playerHolder.findViewById(ResourceIds.exo_loading);
		prerollLoadingView = (ProgressBar) playerHolder.findViewById(ResourceIds.exo_loading_preroll);
		adLoadingView = playerHolder.findViewById(ResourceIds.view_loading_ad);
		basicControls = (LinearLayout) playerHolder.findViewById(ResourceIds.exo_basic_controls);
		noNetworkBar = (RelativeLayout) playerHolder.findViewById(ResourceIds.bottom_no_network);

		nextButton = (ImageButton) playerHolder.findViewById(ResourceIds.brid_exo_next);
		if(null != nextButton){
			nextButton.setOnClickListener(this);
		}
		previousButton = (ImageButton) playerHolder.findViewById(ResourceIds.brid_exo_prev);
		if(null != previousButton){
			previousButton.setOnClickListener(this);
		}

		startbtn = (ImageButton) playerHolder.findViewById(ResourceIds.exo_start);

		startbtn.setOnClickListener(this);
		btnPlayPause = (ImageButton) playerHolder.findViewById(ResourceIds.exo_play_pause);
		if(null != btnPlayPause){
			btnPlayPause.setOnClickListener(this);
		}
		btnPlayPauseTvBridPlayer = (ImageButton) playerHolder.findViewById(ResourceIds.exo_play_pause_tv);
		if(null != btnPlayPauseTvBridPlayer){
			btnPlayPauseTvBridPlayer.setOnClickListener(this);
		}

		btnLiveStreamStart = (ActionButton) playerHolder.findViewById(ResourceIds.brid_exo_livestream_start);
		btnLiveStreamLive = (ActionButton) playerHolder.findViewById(ResourceIds.brid_exo_livestream_live);

		if (null != btnLiveStreamStart){
			btnLiveStreamStart.setOnClickListener(this);
		}
		if (null != btnLiveStreamLive) {
			btnLiveStreamLive.setOnClickListener(this);
		}

		btnRewind = (ImageButton) playerHolder.findViewById(ResourceIds.brid_exo_back);
		if(null != btnRewind){
			btnRewind.setOnClickListener(this);
			// Left from rewind wraps to fast-forward, and right from fast-forward wraps back, so
			// D-pad focus cycles between the two.
			btnRewind.setNextFocusLeftId(ResourceIds.brid_exo_ff);
		}

		btnFF = (ImageButton) playerHolder.findViewById(ResourceIds.brid_exo_ff);
		if(null != btnFF){
			btnFF.setOnClickListener(this);
			btnFF.setNextFocusRightId(ResourceIds.brid_exo_back);
		}

		// The group toggled by hideControls and the click handlers is the parent of
		// exo_center_controls, not the view itself.
		centerControls = (ViewGroup) playerHolder.findViewById(ResourceIds.exo_center_controls).getParent();

		rewindView = playerHolder.findViewById(ResourceIds.exo_rew);
		fastForwardView = playerHolder.findViewById(ResourceIds.exo_ffwd);
		rewindWithAmountView = playerHolder.findViewById(ResourceIds.exo_rew_with_amount);
		fastForwardWithAmountView = playerHolder.findViewById(ResourceIds.exo_ffwd_with_amount);

		// The with-amount variants are detached from the centre row and kept invisible. Only the
		// plain rewind and fast-forward views stay in it.
		centerControls.removeView(rewindWithAmountView);
		centerControls.removeView(fastForwardWithAmountView);

		if(null != fastForwardWithAmountView) {
			fastForwardWithAmountView.setVisibility(View.INVISIBLE);
		}
		if(null != rewindWithAmountView) {
			rewindWithAmountView.setVisibility(View.INVISIBLE);
		}

		bottomBar = (View) playerHolder.findViewById(ResourceIds.exo_bottom_bar).getParent();
		centerControlsView = playerHolder.findViewById(ResourceIds.exo_center_controls);
		bottomBarView = playerHolder.findViewById(ResourceIds.exo_bottom_bar);

		btnMute = (ImageButton) playerHolder.findViewById(ResourceIds.exo_mute);
		btnMute.setOnClickListener(this);

		btnClose = (ImageView) playerHolder.findViewById(ResourceIds.exo_close_playlist);
		btnClose.setOnClickListener(this);

		btnFullscreen = (ImageButton) playerHolder.findViewById(ResourceIds.exo_fullscreen_brid);
		btnFullscreen.setOnClickListener(this);

		btnShare = (ImageButton) playerHolder.findViewById(ResourceIds.exo_share);
		btnShare.setOnClickListener(this);

		btnPlaylist = (ImageButton) playerHolder.findViewById(ResourceIds.exo_playlist);
		btnPlaylist.setOnClickListener(this);
		controlsBackground = playerHolder.findViewById(ResourceIds.exo_controls_background);

		unmuteButton = (ImageButton) playerHolder.findViewById(ResourceIds.unmute_button);
		titleText = (TextView) playerHolder.findViewById(ResourceIds.exo_title);
		webView =(WebView)playerHolder.findViewById(ResourceIds.webview);

		t_sdRendition = (TextView)playerHolder.findViewById(ResourceIds.exo_resolution_SD);
		t_sdRendition.setOnClickListener(this);

		tvStyler =new ControlsStyler(context,playerHolder,centerControls);

		openFullscreenIconId = DrawableIds.exo_controls_brid_open_fullscreen;
		closeFullscreenIconId = DrawableIds.exo_controls_brid_close_fullscreen;
		btnFullscreen.setImageDrawable(ContextCompat.getDrawable(context, openFullscreenIconId));

		muteIconId = DrawableIds.exo_controls_brid_mute;
		mutedIconId = DrawableIds.exo_controls_brid_muted;
		btnMute.setImageDrawable(ContextCompat.getDrawable(context, muted ? mutedIconId : muteIconId));

		openPlaylistIconId = DrawableIds.exo_controls_brid_open_playlist;
		btnPlaylist.setImageDrawable(ContextCompat.getDrawable(context, openPlaylistIconId));

		openShareIconId = DrawableIds.exo_controls_brid_open_share;
		btnShare.setImageDrawable(ContextCompat.getDrawable(context, openShareIconId));

		settingsIconId = DrawableIds.exo_styled_controls_settings;
		closePlaylistIconId = DrawableIds.exo_controls_brid_close_playlist;
		btnClose.setImageDrawable(ContextCompat.getDrawable(context, closePlaylistIconId));

		// On TV, btnFF gets the rewind drawable and the next/previous icons stay as inflated.
		// setRewindIcon later rotates one drawable to serve both directions.
		if (DeviceUtils.isTvDevice(context)) {
			rewindIconId = DrawableIds.rewind_tv;
			btnFF.setImageDrawable(ContextCompat.getDrawable(context, rewindIconId));
		} else {
			nextIconId = DrawableIds.exo_controls_brid_next;
			nextButton.setImageDrawable(ContextCompat.getDrawable(context, nextIconId));
			previousIconId = DrawableIds.exo_controls_brid_previous;
			previousButton.setImageDrawable(ContextCompat.getDrawable(context, previousIconId));
		}

		brandColor = ColorIds.brid;
		unplayedColor = ColorIds.unplayed_color;
		bufferedColor = ColorIds.buffered_color;
		scrubberColor = ColorIds.scrubber_color;

		circleIconId = DrawableIds.circle;

		if(progressBar!=null) {
			progressBar.setPlayedColor(ContextCompat.getColor(context, brandColor));
			progressBar.setUnplayedColor(ContextCompat.getColor(context, unplayedColor));
			progressBar.setBufferedColor(ContextCompat.getColor(context, bufferedColor));
			progressBar.setScrubberColor(ContextCompat.getColor(context, scrubberColor));
		}

		if(!DeviceUtils.isTvDevice(context)){
			playIconId = DrawableIds.exo_icon_play;
			btnPlayPause.setImageDrawable(ContextCompat.getDrawable(context, playIconId));
		} else {
			playIconId = DrawableIds.exo_icon_play;
			btnPlayPauseTvBridPlayer.setImageDrawable(ContextCompat.getDrawable(context, playIconId));
		}

		// Back leaves fullscreen first, so the views are moved back before the dialog closes.
		fullscreenDialog = (new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
			@Override
			public void onBackPressed() {
				if (fullscreen) {
					exitFullscreen();
				}
				super.onBackPressed();
			}
		});

		titleText.setVisibility(View.GONE);

		// Runs on every layout pass but acts only when the container size has changed, is non-zero
		// and the player is not fullscreen. The dialog's size therefore never reaches
		// lastWidth/lastHeight.
		rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final int width = rootContainer.getMeasuredWidth();
				final int height = rootContainer.getMeasuredHeight();
				if((lastWidth != width || lastHeight != height) && width != 0 && height!= 0 && !fullscreen) {
					lastWidth = width;
					lastHeight = height;
					// Until a config arrives, the player simply fills the container.
					if(playerConfig == null) {
						final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
						playerView.setLayoutParams(lp);
						playerOverlay.setLayoutParams(lp);
						return;
					}
					if(playerConfig.getControls() != null) {
						tvStyler.setControlsEnabled(playerConfig.getControls());
						if(!playerConfig.getControls()) {
							progressBar.setVisibility(View.INVISIBLE);
							if(null != btnPlayPauseTvBridPlayer && null != btnFF && null != btnRewind){
								btnPlayPauseTvBridPlayer.setVisibility(View.INVISIBLE);
								btnRewind.setVisibility(View.INVISIBLE);
								btnFF.setVisibility(View.INVISIBLE);
							}
						} else {
							progressBar.setVisibility(View.VISIBLE);
							if(null != btnPlayPauseTvBridPlayer && null != btnFF && null != btnRewind){
								btnPlayPauseTvBridPlayer.setVisibility(View.VISIBLE);
								btnRewind.setVisibility(View.VISIBLE);
								btnFF.setVisibility(View.VISIBLE);
							}
						}
					}

					applyControlSettings();

					if(playerConfig.getBranding() != null) {
						if(monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
							tvStyler.hideBranding();
						} else {
							tvStyler.showBranding(playerConfig.getBranding().getPos(), playerConfig.getBranding().getImg(), playerConfig.getBranding().getUrl());
						}
					}

					// Height follows the config aspect ratio using integer division. A 640x360
					// config in a 1080 px wide container gives 1080 * 360 / 640 = 607. A config
					// width of 0 throws ArithmeticException.
					final int playerHeight = Math.round(playerConfig.getHeight().intValue() * width / playerConfig.getWidth().intValue());
					// Resizing also happens when the container height differs from the view's. A
					// container taller than the aspect height still gets the aspect height.
					if(playerHeight != playerView.getHeight() || height != playerView.getHeight()) {
						showDebugToast("playerHolder: " + width + "x" + height + ", setting playerView to: " + width + "x" + playerHeight, 1);
						final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, playerHeight);
						playerView.setLayoutParams(lp);
						playerOverlay.setLayoutParams(lp);
					}
				}
			}
		});

		setRoundedCorners(playerConfigID);

		centerControls.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		rootContainer.addView(playerHolder);
	}

	private void selectPopupRendition(String rendition) {
		changeVideoSource(rendition);
	}

	private void selectDialogRendition(String rendition) {
		changeVideoSource(rendition);
	}

	/**
	 * Source choice: a Widevine DRM config wins, then URLs containing ".m3u8" go through the
	 * factory, otherwise a single media item is built. wasPlaying is read before player.stop() and is
	 * passed on only in the media-item branch.
	 */
	@Override
	public void loadVideo(Video video, int videoIndex, String url) {
		PlayerUtils.log(BridPlayer.class, "prepareVideo", String.valueOf(currentIndex), String.valueOf(videoIndex));
		setShareOverlayVisible(false);
		this.currentIndex = videoIndex;
		final boolean wasPlaying = this.player.getPlayWhenReady();
		com.google.android.exoplayer2.Player player = this.player;
		if (player != null) {
			player.stop();
		}
		titleText.setText(video.getName());
		try {
			titleText.setText(videos.get(currentIndex).getName());
		} catch (ArrayIndexOutOfBoundsException e) {
			error("ArrayIndexOfBoundsException");
		}

		if (DeviceUtils.isTvDevice(context)) {
			if (playerView.findViewById(ResourceIds.txtTitleTV) != null) {
				((TextView) playerView.findViewById(ResourceIds.txtTitleTV)).setText(videos.get(currentIndex).getName());
			}
		}

		if (video.getDrmConfigVO() != null && video.getDrmConfigVO().getWidevine() != null) {
			createDrmSource(video, eventTracker);
		} else if (url.contains(".m3u8")){
			this.player.setMediaSource(factory.create(MediaSource.class, Uri.parse(url)));
			this.player.prepare();
			final EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null)
				eventTracker.track("pload", getAnalyticsPayload());
		} else {
			mediaItems = createMediaItems(video, url);
			if (mediaItems.isEmpty()) return;
			// resumeWindowIndex -1 means no saved position. The second argument to setMediaItems below is the
			// negation of this flag.
			final boolean isIndexValid = resumeWindowIndex != -1;
			if (isIndexValid) {
				if(this.player != null) {
					this.player.seekTo(resumeWindowIndex, resumePosition);
				}
			}
			if(this.player != null) {
				this.player.setMediaItems(mediaItems, !isIndexValid);
				this.player.prepare();
				this.player.setPlayWhenReady(wasPlaying);
			}
			final EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null)
				eventTracker.track("pload", getAnalyticsPayload());
		}

		titleText.setText(playerConfig.getTitleBar().booleanValue() ? video.getName() : "");
		// The "videosPlayed" counter in prefs "BridPlayer<configId>" grows by one whenever
		// currentIndex differs from lastIndex. lastIndex catches up only in initButtons.
		if(currentIndex != lastIndex) {
			final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("BridPlayer" + playerConfig.getId(), 0);
			prefs.edit().putInt("videosPlayed", prefs.getInt("videosPlayed", 0) + 1).apply();
		}
	}

	public final boolean isLiveStreamPlaying() {
		return isLiveStream() && !((HlsManifest) player.getCurrentManifest()).mediaPlaylist.hasEndTag;
	}

	/**
	 * Off TV, the controller's visibility drives the bottom bar. The title shows only when the
	 * title bar is enabled, the controller is visible and the playlist is closed.
	 */
	@Override
	public void onVisibilityChange(int visibility) {
		PlayerUtils.log(BridPlayer.class, "onVisibilityChange", String.valueOf(visibility));
		if(playerConfig == null) return;
		if(!DeviceUtils.isTvDevice(context)){
			if(visibility == View.VISIBLE) {
				setControlBarVisible(true);
			} else {
				setControlBarVisible(false);
			}
		}
		titleText.setVisibility(!playerConfig.getTitleBar().booleanValue() || visibility != View.VISIBLE || playlistHolder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * Needs a video after currentIndex for the poster. Cancel keeps the current video and finish
	 * moves to the next; both remove the countdown and then play.
	 */
	@Override
	public void showNextVideoCountdown() {
		countdownView = new CountdownView(context);
		countdownView.setCountFinishedListener(new CountdownListener() {
			@Override
			public void onCancel() {
				removeCountdownView();
				playbackController.restart();
				playbackController.play();
			}

			@Override
			public void onFinish() {
				removeCountdownView();
				playbackController.onNextVideoCalled();
				playbackController.play();
			}
		});
		countdownView.setPoster(videos.get(currentIndex + 1));
		final ViewGroup.LayoutParams lp = playerView.getLayoutParams();
		countdownView.setLayoutParams(lp);
		((ViewGroup) playerView.getParent()).addView(countdownView);
	}

	@Override
	public void setLanguage(String language) {
		this.language = PlayerUtils.normalizeLanguage(language);
	}

	@Override
	public void seekToPosition(long positionMs) {
		PlayerUtils.log(BridPlayer.class, "seekToPosition", String.valueOf(positionMs));
		playbackController.onPositionSeeked(positionMs);
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("vseek", getAnalyticsPayload());
	}

	@Override
	public boolean isExtraOptionEnabled() {
		return extraOptionEnabled;
	}

	public void loadPlaylistPage(int page, int id, FetchData fetchData) {
		PlayerUtils.log(BridPlayer.class, "loadPlaylist");
		setPlaylistId(page);
		runRequest(new GetPlaylist(id, page, fetchData));
	}

	@Override
	public void setPlayButtonVisibility(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "setPlayButtonVisiblity", String.valueOf(visible));
		if(null != btnPlayPause) {
			btnPlayPause.setVisibility(!visible ? View.GONE : View.VISIBLE);
			// When controls are disabled, the button stays invisible (still taking space) whatever
			// visible says.
			if(!playerConfig.getControls()) {
				btnPlayPause.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void requestVideo(int videoId, int id, String token) {
		fetchVideo(videoId, id, this, token);
	}

	@Override
	public void setClosePlaylistIcon(int resource) {
		closePlaylistIconId = resource;
		btnClose.setImageDrawable(ContextCompat.getDrawable(context, resource));
	}

	public void fetchVideo(int videoId, int id, FetchData fetchData, String token) {
		PlayerUtils.log(BridPlayer.class, "loadVideo");
		final GetVideoConfig config = new GetVideoConfig(id, fetchData, videoId, token);
		runRequest(factory.create(GetVideo.class, config));
	}

	@Override
	public boolean isInitialPlay() {
		return initialPlay;
	}

	public void logDebug(String s) {
		EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("Log: " + s + "\n------------------------------\n", getAnalyticsPayload());
	}

	@Override
	public void setAnalyticsPayload(String payload) {
		analyticsPayload = payload;
	}

	/**
	 * Resets all player state, even when task is null. The task is kept as pendingRequest for
	 * error(). On failure, the overlay's retry calls the task directly, without another reset, and
	 * tracks "neterror".
	 */
	public final void runRequest(final Task task) {
		resetPlayerBeforeFetchingData();
		if (task == null) return;
		pendingRequest = task;
		try {
			task.call();
		} catch (Exception e) {
			errorDialog = new ErrorOverlay(playerView);
			errorDialog.show(e.getMessage(), new Function0<Unit>() {
				@Override
				public Unit invoke() {
					task.call();
					final EventTracker eventTracker = BridPlayer.eventTracker;
					if (eventTracker != null) eventTracker.track("neterror", getAnalyticsPayload());
					return Unit.INSTANCE;
				}
			});
		}
	}

	/**
	 * Seeks within window 0 only, and does nothing while an ad plays.
	 */
	@Override
	public void seekTo(long position) {
		PlayerUtils.log(BridPlayer.class, "seekTo");
		if (player != null && !isAdPlaying()) {
			player.seekTo(0, position);
		}
	}

	/**
	 * Base manager. pause and release forward to whichever ad players exist; the other calls do
	 * nothing and isActive is always false.
	 */
	public final MonetizeManager newMonetizeManager() {
		return new MonetizeManager() {
			@Override
			public void pause() {
				if (BridPlayer.this.monetizeManager != null && BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.WebPlayer) != null) {
					BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).pause();
				}
				if (BridPlayer.this.monetizeManager != null && BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
					BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).pause();
				}
			}

			@Override
			public void release() {
				if (BridPlayer.this.monetizeManager != null && BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.WebPlayer) != null) {
					BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).release();
				}
				if (BridPlayer.this.monetizeManager != null && BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
					BridPlayer.this.monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).release();
				}
			}

			@Override
			public void setAdBreak(AdBreak adBreak) {}

			@Override
			public void setMuted(Boolean muted) {}

			@Override
			public void loadAdTag(String adTag) {}

			@Override
			public void setConfig(Player player, Partner partner) {}

			@Override
			public boolean isActive() {
				return false;
			}

			@Override
			public void requestAds() {}
		};
	}

	@Override
	public void setCircleIcon(int resource) {
		circleIconId = resource;
		IconStyle.getInstance().setCircleIcon(resource);
	}

	/**
	 * A view can have only one parent, so the player and overlay are detached before being added
	 * to the dialog.
	 */
	public final void enterFullscreen() {
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("fsreq", getAnalyticsPayload());
		// Saved here and reused by exitFullscreen to put the views back at their old size.
		savedLayoutParams = playerView.getLayoutParams();
		// 4102 is SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_FULLSCREEN |
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION.
		playerView.setSystemUiVisibility(4102);
		((ViewGroup) playerView.getParent()).removeView(playerView);
		((ViewGroup) playerOverlay.getParent()).removeView(playerOverlay);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		fullscreenDialog.addContentView(playerView, params);
		fullscreenDialog.addContentView(playerOverlay, params);
		fullscreen = true;
		// Phones lock to sensor landscape (6); tablets keep following the sensor (4). Leaving
		// fullscreen sets phones back to portrait (1).
		if (!isTablet) {
			((Activity) context).setRequestedOrientation(6);
		} else {
			((Activity) context).setRequestedOrientation(4);
		}
		// When no IMA ad is active, the controls come back and fullscreenPlayState, read in
		// exitFullscreen, decides the play setting. During an active IMA ad, the controls are not
		// shown.
		fullscreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) == null) {
					showControls();
					if (!fullscreenPlayState) {
						player.setPlayWhenReady(false);
					}
				} else if (!monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).isActive()) {
					showControls();
					if (!fullscreenPlayState) {
						player.setPlayWhenReady(false);
					}
				} else {
					playerView.hideController();
				}
				final EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track("fsendreq", getAnalyticsPayload());
				if (!isTablet) {
					((Activity) context).setRequestedOrientation(1);
				} else {
					((Activity) context).setRequestedOrientation(4);
				}
			}
		});
		// The skin's fullscreen-off drawable, or closeFullscreenIconId, is applied only while an
		// IMA player exists and is not active.
		if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null && !monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).isActive()) {
			setButtonImage(btnFullscreen, fullscreenOffIcon, closeFullscreenIconId, context);
		}
		fullscreenDialog.show();
		send(new AnalyticData("fs", null));
	}

	@Override
	public void setShareIcon(int resource) {
		openShareIconId = resource;
		btnShare.setImageDrawable(ContextCompat.getDrawable(context, resource));
	}

	public void playTrack(int index, int width, int height, int bitrateKbps, int height1) {
		PlayerUtils.log(BridPlayer.class, "playTrack");
		currentIndex = index;
		com.google.android.exoplayer2.Player player = this.player;
		player.setTrackSelectionParameters(player.getTrackSelectionParameters()
			.buildUpon()
			.setMaxVideoSize(width, height)
			.setMinVideoSize(height1, height1)
			.build());
	}

	/**
	 * Without a config this returns before touching adBreak. Breaks other than type 1 hide the
	 * title, controls and overlay. "lvpaid" is tracked only when the web player is already active,
	 * but the tag is loaded either way.
	 */
	@Override
	public void loadWebAd() {
		if (playerConfig == null) return;

		monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).setAdBreak(adBreak);

		if (adBreak.getType() != 1) {
			titleText.setVisibility(View.GONE);
			if (playerView.getUseController()) {
				hideControls();
			}

			overlayWrapper.setVisibility(View.GONE);
		}
		if(monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).isActive()) {
			monetized = true;
			monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).loadAdTag(buildAdTagUrl(currentAdTag, AdPlayerType.WebPlayer));
			EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null)
				eventTracker.track("lvpaid", getAnalyticsPayload());
		} else {
			monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).loadAdTag(buildAdTagUrl(currentAdTag, AdPlayerType.WebPlayer));
		}
	}

	public final void handlePlayerState(boolean playWhenReady, int playbackState) {
		PlayerUtils.log(BridPlayer.class, "playerStatusChanged", String.valueOf(playWhenReady), String.valueOf(playbackState));
		// playback states: 2 buffering, 3 ready, 4 ended
		if(playbackState == 2) {
			EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null) eventTracker.track("buffering", getAnalyticsPayload());
			showLoaderView(true);
		}
		if(playbackState == 4) {
			EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null) eventTracker.track("end", getAnalyticsPayload());
			// Clearing adBreak here makes later sendAnalytics calls send empty ad fields.
			adBreak = null;
			ended = true;
			playbackController.onVideoEnded(player.getDuration());
		}
		if(playbackState == 3) {
			PlayerUtils.log(BridPlayer.class, "Player.STATE_READY", String.valueOf(isLiveStream()));
			// Only live streams on TV get the start and live buttons. Left from rewind reaches
			// start and left from start reaches live. Right from fast-forward reaches live and
			// right from live reaches start.
			if(isLiveStreamPlaying() && DeviceUtils.isTvDevice(context)) {
				PlayerUtils.log(BridPlayer.class, "isSDKRunningOnTvDevice = true", String.valueOf(isLiveStream()));
				btnLiveStreamStart.setVisibility(View.VISIBLE);
				btnLiveStreamStart.setOnClickListener(this);
				btnLiveStreamLive.setVisibility(View.VISIBLE);
				btnLiveStreamLive.setOnClickListener(this);
				if(null != btnLiveStreamStart){
					btnRewind.setNextFocusLeftId(ResourceIds.brid_exo_livestream_start);
					btnLiveStreamLive.setNextFocusRightId(ResourceIds.brid_exo_livestream_start);
				}
				if(null != btnLiveStreamLive){
					btnFF.setNextFocusRightId(ResourceIds.brid_exo_livestream_live);
					btnLiveStreamStart.setNextFocusLeftId(ResourceIds.brid_exo_livestream_live);
				}
			}

			ended = false;
			// While an ad is monetized, the loader is left as it is and initButtons is skipped.
			if(!monetized) {
				showLoaderView(false);
				if(!player.isPlayingAd()) {
					initButtons();
				}
			}
			// A pause is tracked only after the first play since the last reset, so the initial
			// ready-but-not-playing state is not counted.
			if (playWhenReady) {
				hidePoster();
				hasPlayedOnce = true;
				EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track("play", getAnalyticsPayload());
			} else if (hasPlayedOnce) {
				send(new AnalyticData("pa", null));
				EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track("pause", getAnalyticsPayload());
			}
			hidePrerollLoader();
		}
	}

	/**
	 * Ads are requested only when the config enables monetizing and no request has been blocked
	 * since the last fetch.
	 */
	public final void monetizeRequest() {
		if (playerConfig.getMonetize() && !adRequestBlocked) {
			monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).setConfig(playerConfig, partner);
			monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).requestAds();
		}
	}

	@Override
	public void setInitialPlay(boolean initialPlay) {
		this.initialPlay = initialPlay;
		if(initialPlay) {
			setupWebPlayer();
		}
	}

	public void hideReplayShowPlay() {
		if(null != replayButton){
			replayButton.setVisibility(View.GONE);
		}
		if(null != btnPlayPause && btnPlayPause.getVisibility() != View.VISIBLE) {
			btnPlayPause.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * No-op when the poster is not attached. The view is removed right after the fade starts.
	 */
	@Override
	public void hidePoster() {
		PlayerUtils.log(BridPlayer.class, "hidePoster");
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillAfter(true);
		if (posterView != null && posterView.getParent() != null) {
			posterView.startAnimation(alphaAnimation);
			((ViewGroup) posterView.getParent()).removeView(posterView);
		}
	}

	public void showPosterForVideo(ArrayList<Video> videos, int index) {
		posterView.loadThumbnail(videos.get(index), playerConfigID);
		posterView.setShowPlayButton(true);
	}

	/**
	 * Events arrive as "name" or "name|detail". The pipe is escaped because split takes a regex,
	 * and anything after a second pipe is dropped. The position is -1 once playback has ended or
	 * when there is no player.
	 */
	@Override
	public void handleWebBridgeEvent(String event) {
		PlayerUtils.log(BridPlayer.class, "handleWebBridgeEvent");
		titleText.setVisibility(View.GONE);
		final String[] parts = event.split("\\|");
		String detail;
		if (parts.length > 1) {
			event = parts[0];
			detail = parts[1];
		} else {
			detail = "";
		}
		long currentPosition;
		if (!ended && player != null) {
			currentPosition = player.getCurrentPosition();
		} else {
			currentPosition = -1L;
		}
		// For type 1 breaks, playAd leaves the controls and overlay as they are.
		if (event.equals("playAd") && adBreak.getType() != 1) {
			showWebview(false);
			overlayWrapper.setVisibility(View.GONE);
			hideAdLoading();
			if (playerView.getUseController()) {
				hideControls();
			}
		} else if (event.equals("adImpression")) {
			// Type 1 breaks also send a "pa" event at impression.
			if (adBreak.getType() == 1 && player.getPlayWhenReady()) {
				player.setPlayWhenReady(false);
				send(new AnalyticData("pa", null));
			}
			onAdStatus("i", currentPosition, "");
			showWebview(true);
			overlayWrapper.setVisibility(View.VISIBLE);
			showLoaderView(false);
			if (playerView.getUseController()) {
				hideControls();
			}
			final EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null) eventTracker.track("i", getAnalyticsPayload());
			// The tracker reports "vi" through send when it fires, and is stopped on
			// adUnitComplete.
			viewabilityTracker = new ViewabilityTracker(playerView, new Function0<Unit>() {
				@Override
				public Unit invoke() {
					send(new AnalyticData("vi", null));
					return Unit.INSTANCE;
				}
			});
			viewabilityTracker.start();
		} else {
			// adEnd and adError share the cleanup: the ad flag is cleared and the controls and
			// loader are restored. The tracker gets "v" for an end and "ae" for an error. The
			// scheduler is told only when one exists.
			final boolean isEnd = event.equals("adEnd");
			if (!isEnd && !event.equals("adError")) {
				if (event.equals("adUnitRequest")) {
					onAdStatus("r", currentPosition, "");
				} else if (event.equals("adUnitComplete")) {
					if (viewabilityTracker != null) {
						viewabilityTracker.stop();
					}
					onAdStatus("v", currentPosition, "");
				} else if (event.contains("adErrorAnalytics")) {
					onAdStatus("ae", currentPosition, detail);
				}
			} else {
				monetizeManager.setAdPlaying(false);
				showControls();
				showLoaderView(false);
				final EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track(!event.equals("adEnd") ? "ae" : "v", getAnalyticsPayload());
				if (adScheduler == null) {
					return;
				}
				if (event.equals("adEnd")) {
					adScheduler.onAdEnd();
				} else {
					logDebug("BridPlayer handleWebBridgeEvent");
					adScheduler.onAdError();
				}
			}
		}
	}

	/**
	 * Releases only one ad player: the IMA player when present, and the web player only when there
	 * is no IMA player.
	 */
	public void releaseAdPlayer() {
		PlayerUtils.log(BridPlayer.class, "releaseAdPlayer");
		if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
			monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).release();
		} else if (monetizeManager.getAdPlayer(AdPlayerType.WebPlayer) != null) {
			monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).release();
		}
	}

	@Override
	public void setCloseFullscreenIcon(int resource) {
		closeFullscreenIconId = resource;
		if (fullscreen) {
			btnFullscreen.setImageDrawable(ContextCompat.getDrawable(context, resource));
		}
	}

	/**
	 * Nulling the field makes repeat calls no-ops, and player-dependent getters fall back to their
	 * defaults.
	 */
	public final void releasePlayer() {
		PlayerUtils.log(BridPlayer.class, "releasePlayer");
		com.google.android.exoplayer2.Player player = this.player;
		if (player != null) {
			player.release();
			playerReleased = true;
			this.player = null;
		}
	}

	@Override
	public boolean isAutoplay() {
		Player config = this.playerConfig;
		if (config != null) {
			return autoPlay && config.getAutoplay();
		}
		return false;
	}

	public void resetState() {
		PlayerUtils.log(BridPlayer.class, "reset");
		releasePlayer();
		killAdPlayer();
	}

	/**
	 * The list height is matched to the overlay wrapper. The adapter is built once per load (a
	 * reset clears it) and afterwards only reselects currentIndex. wasPlayingBeforePlaylist is
	 * captured before setPlayWhenReady(false) below. The replay button replaces play/pause only when controls are
	 * enabled.
	 */
	@Override
	public void showPlaylist(boolean showReplay) {
		PlayerUtils.log(BridPlayer.class, "showPlaylist");
		final ViewGroup.LayoutParams layoutParams = playlistView.getLayoutParams();
		layoutParams.height = overlayWrapper.getHeight();
		playlistView.setLayoutParams(layoutParams);
		PlaylistAdapter adapter = playlistAdapter;
		if (adapter == null) {
			playlistAdapter = new PlaylistAdapter(context, videos, currentIndex);
			playlistView.setAdapter(playlistAdapter);
		} else {
			adapter.setSelectedIndex(currentIndex);
			playlistAdapter.notifyDataSetChanged();
		}
		playlistHolder.setVisibility(View.VISIBLE);
		playlistView.setVisibility(View.VISIBLE);
		playlistView.bringToFront();
		wasPlayingBeforePlaylist = player.getPlayWhenReady();
		player.setPlayWhenReady(false);
		if (showReplay && playerConfig.getControls()) {
			replayButton.setVisibility(View.VISIBLE);
			btnPlayPause.setVisibility(View.GONE);
		}
		send(new AnalyticData("pl", null));
	}

	/**
	 * Returns to the pre-load state. Indexes go back to -1; config, playlist, partner, videos,
	 * adapter and scheduler go to null; the content and ad players are released last.
	 * adRequestBlocked is cleared so the next load may request ads again.
	 */
	public final void resetPlayerBeforeFetchingData() {
		PlayerUtils.log(BridPlayer.class, "resetPlayerBeforeFetchingData");
		ErrorView errorDialog = this.errorDialog;
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		removeOutputView();
		adRequestBlocked = false;
		startTime = System.currentTimeMillis() / 1000L;
		titleText.setVisibility(View.VISIBLE);
		contentFrame.setVisibility(View.VISIBLE);
		showWebview(false);
		ended = false;
		playbackStarted = false;
		hasPlayedOnce = false;
		monetized = false;
		currentIndex = -1;
		lastIndex = -1;
		playerConfig = null;
		playlist = null;
		partner = null;
		videos = null;
		playlistAdapter = null;
		adScheduler = null;
		com.google.android.exoplayer2.Player player = this.player;
		if (player != null) {
			player.setPlayWhenReady(false);
			this.player.seekTo(0L);
			playerView.hideController();
		}
		if (playlistView != null) {
			playlistView.setVisibility(View.GONE);
		}
		if (playlistHolder != null) {
			playlistHolder.setVisibility(View.GONE);
		}
		if (posterView != null) {
			hidePoster();
			posterView = null;
		}
		hideReplayShowPlay();
		releasePlayer();
		killAdPlayer();
	}

	/**
	 * Negative values are ignored, so the -1 default can be replaced but never restored.
	 */
	@Override
	public void setOverlayStartPosition(int position) {
		if (position > -1) {
			overlayStartPosition = position;
		}
	}

	public void updateTimeViews() {
		final View timeView = playerView.findViewById(ResourceIds.exo_time);
		if (playerConfig.getControls()) {
			timeView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		if (playerView.findViewById(ResourceIds.exo_duration) != null) {
			playerView.findViewById(ResourceIds.exo_duration).setVisibility(View.VISIBLE);
		}
		if (playerView.findViewById(ResourceIds.exo_position) != null) {
			playerView.findViewById(ResourceIds.exo_position).setVisibility(View.VISIBLE);
		}
		if (playerView.findViewById(ResourceIds.liveStreamFrame) != null) {
			playerView.findViewById(ResourceIds.liveStreamFrame).setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the poster over the player using the player's own layout params. posterView must not
	 * already have a parent.
	 */
	@Override
	public void showPoster() {
		PlayerUtils.log(BridPlayer.class, "showPoster");
		if(posterView != null) {
			new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			final ViewGroup.LayoutParams lp = playerView.getLayoutParams();
			posterView.setLayoutParams(lp);
			((ViewGroup) playerView.getParent()).addView(posterView);
			hideControls();
		}
	}

	/**
	 * Same integer formula as the layout listener: width 1080 with a 640x360 config gives 607.0.
	 * Without a config the result is 1, not 0.
	 */
	public final float getPlayerAspectHeight() {
		if (playerConfig != null) {
			return playerView.getWidth() * playerConfig.getHeight().intValue() / playerConfig.getWidth().intValue();
		}
		return 1.0F;
	}

	/**
	 * Only drops the reference. Releasing an earlier instance is releasePlayer's job.
	 */
	public final void resetPlayerInstance() {
		player = null;
		initializePlayer();
	}

	@Override
	public void hideControls() {
		PlayerUtils.log(BridPlayer.class, "hideControls");
		centerControls.setVisibility(View.INVISIBLE);
		if(titleBridPlayer != null) {
			titleBridPlayer.setVisibility(View.INVISIBLE);
		}

		playerView.hideController();
	}

	/**
	 * Without a player nothing changes, not even the muted flag or the icon. Unmuting sets volume
	 * 0.7, not 1.0. Both ad players get the same mute state, and report decides whether "m" or "u"
	 * is sent.
	 */
	public final void changeMute(boolean mute, boolean report) {
		PlayerUtils.log(BridPlayer.class, "changeMute");
		com.google.android.exoplayer2.Player player = this.player;
		if (player == null) {
			return;
		}
		this.muted = mute;
		player.setVolume(mute ? 0.0F : 0.7F);
		if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
			monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).setMuted(this.muted);
		}
		if (monetizeManager.getAdPlayer(AdPlayerType.WebPlayer) != null) {
			monetizeManager.getAdPlayer(AdPlayerType.WebPlayer).setMuted(this.muted);
		}
		updateMuteIcon(this.muted);
		if (report) {
			if (mute) {
				send(new AnalyticData("m", null));
			} else {
				send(new AnalyticData("u", null));
			}
		}
	}

	public void prepareAndPlay() {
		player.prepare();
		player.setPlayWhenReady(true);
	}

	public void updateMuteIcon(boolean muted) {
		this.muted = muted;
		setButtonImage(btnMute, muted ? mutedIcon : muteIcon, muted ? mutedIconId : muteIconId, context);
	}

	public void notifyPlay() {
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("play", getAnalyticsPayload());
	}

	@Override
	public void killAdPlayer() {
		PlayerUtils.log(BridPlayer.class, "killAdPlayer");
		MonetizeManager monetizeManager = this.monetizeManager;
		if (monetizeManager != null) {
			monetizeManager.release();
		}
	}

	/**
	 * Keeps the current position across the rendition switch (0 when there is no player).
	 */
	public final void changeVideoSource(String rendition) {
		PlayerUtils.log(BridPlayer.class, "changeVideoSource", rendition);
		playbackController.changeRendition(rendition, getCurrentPosition());
	}

	public void onAdStatus(String status, double offset, String detail) {
		showDebugToast("Ad status: " + status + ", offset: " + offset, 4);
		sendAnalytics(status, detail);
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track(status, getAnalyticsPayload());
	}

	@Override
	public boolean isAdPlaying() {
		return monetizeManager.isAdPlaying();
	}

	@Override
	public void loadPlaylist(int page, int id) {
		loadPlaylistPage(page, id, this);
	}

	public void hideAdLoading() {
		prerollLoadingView.setVisibility(View.GONE);
		adLoadingView.setVisibility(View.GONE);
		playerView.setUseController(true);
	}

	/**
	 * visible is 1 when at least half the player is on screen. Ad fields are empty strings when
	 * there is no adBreak. adType is "b" for backfill breaks and "p" otherwise. size is
	 * "width|aspectHeight", e.g. "1080|607". Nothing is sent until both partner and config are
	 * loaded.
	 */
	public final void sendAnalytics(String event, String detail) {
		PlayerUtils.log(BridPlayer.class, "sendAnalytics", event);
		int visible = 1;
		if (DeviceUtils.getVisiblePercent(playerView) < 50) {
			visible = 0;
		}
		final String adType = adBreak != null ? (!adBreak.isBackfill() ? "p" : "b") : "";
		final String adLayer = adBreak != null ? String.valueOf(adBreak.getType()) : "";
		final String adIndex = adBreak == null ? "" : String.valueOf(adBreak.getAdIndex());
		final String adOffset = adBreak == null ? "" : String.valueOf(adBreak.getOffset());
		final String tagIndex = adBreak == null ? "" : String.valueOf(adBreak.getTagIndex());
		final String attempt = adBreak == null ? "" : String.valueOf(adBreak.getAttempt());
		final Video video = getCurrentVideo();
		int videoId = 0;
		if (video != null) {
			videoId = video.getId();
		}
		final String size = playerView.getWidth() + "|" + Math.round(getPlayerAspectHeight());
		String url = null;
		final String drm = (video != null ? video.getDrmConfigVO() : null) != null ? "d" : "";
		final String device = DeviceUtils.isTvDevice(context) ? "s" : "m";
		if (partner != null && playerConfig != null) {
			final AnalyticsUrlBuilder builder = new AnalyticsUrlBuilder();
			try {
				url = builder.build(String.valueOf(partner.getId()), String.valueOf(playerConfig.getOwner_id()),
						String.valueOf(playerConfig.getId()), String.valueOf(videoId), event, size, adLayer, adOffset, detail, adType, device,
						String.valueOf(visible), adIndex, tagIndex, drm, attempt, playlistId, video != null ? video.getChannel() : null);
				factory.get(AnalyticsSender.class).send(new AnalyticData(url, null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * While the network is down and a controller exists, the controller gets onPlaybackError and
	 * nothing else runs. With no controller, the normal path continues.
	 */
	@Override
	public void onAdsCompleted(int type, Boolean completed) {
		PlayerUtils.log(BridPlayer.class, "onAdsCompleted", String.valueOf(type), String.valueOf(completed));
		if (!networkAvailable) {
			if (playbackController != null) {
				playbackController.onPlaybackError();
				return;
			}
		}
		Player config = this.playerConfig;
		if (config != null && config.getBranding() != null) {
			tvStyler.showBranding(playerConfig.getBranding().getPos(), playerConfig.getBranding().getImg(), playerConfig.getBranding().getUrl());
		}
		// A completed break is dispatched by type. Type 2 goes only to the controller; type 0 is
		// resolved from autoplay_on_ad, autoplay_wifi_only and the Wi-Fi state. None of these
		// branches clear adBreak.
		if (completed != null && completed) {
			if (type != 0) {
				if (type != 1) {
					if (type == 2) {
						if (playbackController != null) {
							playbackController.onAdsCompleted(type, completed);
						}
					}
				} else {
					player.prepare();
					player.setPlayWhenReady(true);
				}
			} else if (!playerConfig.getAutoplay_on_ad()) {
				player.prepare();
				player.setPlayWhenReady(true);
				showControls();
				final EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track("videoautoplay", getAnalyticsPayload());
			} else if (playerConfig.getAutoplay_wifi_only() && DeviceUtils.isOnWifi(context)) {
				player.setPlayWhenReady(true);
			} else {
				showPoster();
			}
			overlayWrapper.setVisibility(View.VISIBLE);
			return;
		}
		// A break that did not complete clears adBreak and monetized, restores the title, overlay
		// and loader, and passes the result to the controller. On TV the centre controls come back
		// too.
		titleText.setVisibility(View.VISIBLE);
		if (DeviceUtils.isTvDevice(context)) {
			centerControls.setVisibility(View.VISIBLE);
		}
		adBreak = null;
		overlayWrapper.setVisibility(View.VISIBLE);
		showWebview(false);
		titleText.setVisibility(View.VISIBLE);
		showLoaderView(false);
		monetized = false;
		if (playbackController != null) {
			logDebug(BridPlayer.class.getSimpleName() + " onAdsCompleted");
			playbackController.onAdsCompleted(type, completed);
		}
		playerView.setPlayer(player);
	}

	@Override
	public View createControls(boolean playerOnly) {
		return playerOnly ? playerView : playerHolder;
	}

	/**
	 * Expects enterFullscreen to have run first, since savedLayoutParams comes from there.
	 * fullscreenPlayState is read before the views move, so the dismiss listener can use it.
	 */
	public final void exitFullscreen() {
		fullscreenPlayState = player.isPlaying();
		((ViewGroup) playerView.getParent()).removeView(playerView);
		((ViewGroup) playerOverlay.getParent()).removeView(playerOverlay);
		setTimelineVisibility(true);
		fullscreen = false;
		fullscreenDialog.dismiss();
		playerView.setSystemUiVisibility(0);
		// Posted to the container's message queue, so the re-add runs after this method and the
		// dismiss have returned.
		rootContainer.post(new Runnable() {
			@Override
			public void run() {
				rootContainer.addView(playerView, savedLayoutParams);
				rootContainer.addView(playerOverlay, savedLayoutParams);
				// The explicit layout applies the old bounds at once rather than waiting for the
				// next layout pass.
				playerView.layout(playerView.getLeft(), playerView.getTop(), playerView.getRight(), playerView.getBottom());
				playerOverlay.layout(playerView.getLeft(), playerView.getTop(), playerView.getRight(), playerView.getBottom());
			}
		});
		if (!isTablet) {
			((Activity) context).setRequestedOrientation(1);
		} else {
			((Activity) context).setRequestedOrientation(4);
		}
		btnFullscreen.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.exo_controls_brid_open_fullscreen));
		send(new AnalyticData("fs", null));
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("fsendreq", getAnalyticsPayload());
	}

	/**
	 * Fire-and-forget. Player names are stripped from the tag URL, spaces become dashes and the
	 * current time is appended; the response and any error are ignored.
	 */
	public final void sendDebugPing(String adTagUrl) {
		((Builders.Any.B) Ion.with(context)
				.load(System.getProperty("brid.debug.url", "https://debug.example/") + "?p="
				+ adTagUrl.replace("ImaPlayer", "").replace("BridPlayer", "").replace(" ", "-") + "----"
				+ System.currentTimeMillis())).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
			@Override
			public void onCompleted(Exception e, Response<String> response) {}
		});
	}

	@Override
	public String getAnalyticsPayload() {
		return analyticsPayload;
	}

	/**
	 * Ignored when there is no player, and when already in the requested state.
	 */
	@Override
	public void setFullscreen(boolean enable) {
		PlayerUtils.log(BridPlayer.class, "setFullScreen");
		if (player != null) {
			if (enable && !fullscreen) {
				enterFullscreen();
			} else if (!enable && fullscreen) {
				exitFullscreen();
			}
		}
	}

	/**
	 * Returns a JSON array holding one {"id","url"} object for the web ad player, or the plain tag
	 * URL for IMA. Either way, currentAdTag is replaced and a debug ping is sent.
	 */
	public final String buildAdTagUrl(AdTagVO adTag, AdPlayerType type) {
		final JSONObject object = new JSONObject();
		final JSONArray array = new JSONArray();
		final String url = PlayerUtils.encodeUrl(PlayerUtils.applyMacros(context, adTag.getUrl(), customParams, startTime, playerConfig.getWidth(), playerConfig.getHeight(), getCurrentVideo(), playerConfig, location));
		try {
			object.put("id", adTag.getId());
			object.put("url", url);
			array.put(object);
			showDebugToast("WebBridge: adTag " + object.get("url"), 1);
		} catch (JSONException e) {}
		this.currentAdTag = adTag;
		sendDebugPing(url);
		if (type == AdPlayerType.ImaPlayer) {
			String decoded;
			try {
				// encodeUrl encoded the URL above; IMA gets it back decoded, with the macros
				// already filled in. If UTF-8 is unsupported, the result is an empty string.
				decoded = URLDecoder.decode(object.optString("url").toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				decoded = "";
			}
			return decoded;
		}
		return array.toString();
	}

	public void showControllerForVisibility(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "ShowController-BridPlayer-setControllerVisibility");
		if(DeviceUtils.isTvDevice(context)){
			hideControls();
		} else if (visible) {
			showControls();
		} else {
			playerView.hideController();
		}
	}

	@Override
	public boolean isPaused() {
		return player != null && !player.isPlaying();
	}

	@Override
	public boolean isAutoHideAdControls() {
		return autoHideAdControls;
	}

	public final void createDrmSource(Video video, EventTracker eventTracker) {
		PlayerUtils.log(BridPlayer.class, "createDRMSource");
		new DrmVideoLoader(context, player, video, eventTracker).prepareDash();
	}

	public final void setupOverlay() {
		playerOverlay.setGestureListener(new BridPlayerOverlay.GestureListener() {
			@Override
			public Boolean getSeekDirection(com.google.android.exoplayer2.Player player, BridStyledPlayerView playerView, float touchX) {
				// no seek gestures while idle (1) or ended (4)
				if (player.getPlaybackState() != 1 && player.getPlaybackState() != 4) {
					// Taps in the middle 30% give no direction. On a 1000 px wide view, a touch
					// left of 350 px gives FALSE once more than 500 ms has played. A touch right
					// of 650 px gives TRUE while the position is before the duration.
					if (player.getCurrentPosition() > 500L && touchX < playerView.getWidth() * 0.35) {
						return Boolean.FALSE;
					}
					if (player.getCurrentPosition() < player.getDuration() && touchX > playerView.getWidth() * 0.65) {
						return Boolean.TRUE;
					}
				}
				return null;
			}

			@Override
			public void onShow() {
				playerOverlay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHide() {
				playerOverlay.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * An IMA ad in progress is resumed through the manager; otherwise the view is reattached to
	 * the player. "play" is tracked either way, even without a player.
	 */
	@Override
	public void play() {
		PlayerUtils.log(BridPlayer.class, "play");
		if (isAdPlaying() && monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
			monetizeManager.resume();
		} else {
			ExoPlayer player = this.player;
			if(player != null) {
				playerView.setPlayer(player);
				this.player.setPlayWhenReady(true);
			}
		}
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("play", getAnalyticsPayload());
	}

	public final List<MediaItem> createMediaItems(Video video, String url) {
		PlayerUtils.log(BridPlayer.class, "createMediaItems", url);
		final List<MediaItem> items = new ArrayList<>();
		items.add(new MediaItem.Builder().setUri(url).setMediaId(String.valueOf(video.getId())).setMediaMetadata(new MediaMetadata.Builder().setTitle(video.getName()).build()).build());
		return items;
	}

	/**
	 * A skin drawable wins over the resource. A resource id of 0 with no drawable leaves the
	 * button unchanged.
	 */
	public final void setButtonImage(ImageButton imageButton, Drawable icon, int resourceId, Context context1) {
		if(icon == null) {
			if(resourceId != 0) {
				imageButton.setImageDrawable(ContextCompat.getDrawable(context1, resourceId));
			}
		} else {
			imageButton.setImageDrawable(icon);
		}
	}

	/**
	 * The retry re-runs pendingRequest, the last task given to runRequest.
	 */
	@Override
	public void error(String message) {
		PlayerUtils.log(BridPlayer.class, "error", message);
		errorDialog = new ErrorOverlay(playerView);
		errorDialog.show(PlayerUtils.getErrorMessage(context, message, language), new Function0<Unit>() {
			@Override
			public Unit invoke() {
				pendingRequest.call();
				PlayerUtils.log(getClass(), "error", "invoke");
				errorDialog = null;
				final EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track("cmserror", getAnalyticsPayload());
				return Unit.INSTANCE;
			}
		});
	}

	/**
	 * The new drawable is shown only while muted; otherwise it is stored for the next toggle.
	 */
	@Override
	public void setMutedIcon(int resource) {
		mutedIconId = resource;
		btnMute.setImageDrawable(ContextCompat.getDrawable(context, !muted ? muteIconId : resource));
	}

	/**
	 * Returns null only when there is no config, and AUTOPLAY_NONE when autoplay is off (in the
	 * config or through setAutoPlay). With
	 * autoplay on: neither wifi_only nor on_ad gives ONLY_AUTOPLAY. on_ad alone gives
	 * AUTOPLAY_IF_AD_PRESENT with a schedule, else AUTOPLAY_NO_AD. wifi_only alone gives
	 * AUTOPLAY_ON_WIFI_ONLY on Wi-Fi, else AUTOPLAY_NONE. Both give AUTOPLAY_IF_AD_AND_WIFI with
	 * Wi-Fi and a schedule, else AUTOPLAY_NO_AD.
	 */
	public final AutoplayMode determineAutoplayMode() {
		PlayerUtils.log(BridPlayer.class, "determineAutoplayMode");
		boolean hasAdSchedule = this.hasAdSchedule;
		boolean isOnWifi = DeviceUtils.isOnWifi(context);
		Player config = playerConfig;
		if (config == null) {
			return null;
		}

		if (autoPlay && config.getAutoplay()) {
			if (!playerConfig.getAutoplay_wifi_only() && !playerConfig.getAutoplay_on_ad()) {
				return AutoplayMode.ONLY_AUTOPLAY;
			} else if (!playerConfig.getAutoplay_wifi_only() && playerConfig.getAutoplay_on_ad()) {
				if (hasAdSchedule) {
					return AutoplayMode.AUTOPLAY_IF_AD_PRESENT;
				} else {
					return AutoplayMode.AUTOPLAY_NO_AD;
				}

			} else if (playerConfig.getAutoplay_wifi_only() && !playerConfig.getAutoplay_on_ad()) {
				if (isOnWifi) {
					return AutoplayMode.AUTOPLAY_ON_WIFI_ONLY;
				} else {
					return AutoplayMode.AUTOPLAY_NONE;
				}

			} else if (playerConfig.getAutoplay_wifi_only() && playerConfig.getAutoplay_on_ad()) {
				if (isOnWifi && hasAdSchedule) {
					return AutoplayMode.AUTOPLAY_IF_AD_AND_WIFI;
				} else {
					return AutoplayMode.AUTOPLAY_NO_AD;
				}

			} else if (!playerConfig.getAutoplay_wifi_only() && playerConfig.getAutoplay_on_ad() && !hasAdSchedule) {
				return AutoplayMode.AUTOPLAY_NO_AD;
			}
		}
		return AutoplayMode.AUTOPLAY_NONE;
	}

	public final void focusPlayPause() {
		if (btnPlayPauseTvBridPlayer != null) {
			btnPlayPauseTvBridPlayer.requestFocus();
		}
	}

	@Override
	public void setMuted(boolean mute) {
		PlayerUtils.log(BridPlayer.class, "setMute", String.valueOf(mute));
		changeMute(mute, false);
	}

	public void closeFullscreen() {
		fullscreenPlayState = player.isPlaying();
		((ViewGroup) playerView.getParent()).removeView(playerView);
		fullscreen = false;
		fullscreenDialog.dismiss();
		playerView.setSystemUiVisibility(0);
		rootContainer.post(new Runnable() {
			@Override
			public void run() {
				rootContainer.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				playerView.layout(rootContainer.getLeft(), rootContainer.getTop(), rootContainer.getRight(), rootContainer.getBottom());
			}
		});
		if (!isTablet) {
			((Activity) context).setRequestedOrientation(1);
		} else {
			((Activity) context).setRequestedOrientation(4);
		}
		btnFullscreen.setImageDrawable(ContextCompat.getDrawable(context, openFullscreenIconId));
		send(new AnalyticData("fs", null));
		setControlBarVisible(false);
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) eventTracker.track("fsendreq", getAnalyticsPayload());
	}

	/**
	 * When controls are false, mute, fullscreen, playlist, share and settings are hidden; null
	 * controls change nothing. With controls on, each null option leaves its button as it is. The
	 * title is set only in the enabled case.
	 */
	public final void applyControlSettings() {
		if (playerConfig.getControls() != null && !playerConfig.getControls()) {
			final Boolean hidden = Boolean.FALSE;
			tvStyler.setMuteVisible(hidden, btnMute);
			tvStyler.setFullscreenVisible(hidden, btnFullscreen);
			tvStyler.setPlaylistVisible(hidden, btnPlaylist);
			tvStyler.setShareVisible(hidden, btnShare);
			tvStyler.setSettingsVisible(hidden);
		} else if (playerConfig.getControls() != null && playerConfig.getControls()) {
			if (playerConfig.getVolume() != null) {
				tvStyler.setMuteVisible(playerConfig.getVolume(), btnMute);
			}
			if (playerConfig.getFullscreen() != null) {
				tvStyler.setFullscreenVisible(playerConfig.getFullscreen(), btnFullscreen);
			}
			if (playerConfig.getPlaylistScreen() != null) {
				tvStyler.setPlaylistVisible(playerConfig.getPlaylistScreen(), btnPlaylist);
			}
			if (playerConfig.getShareScreen() != null) {
				tvStyler.setShareVisible(playerConfig.getShareScreen(), btnShare);
			}
			if (playerConfig.getTitleBar() != null) {
				tvStyler.setTitleVisible(playerConfig.getTitleBar());
			}
			if (playerConfig.getCogwheel() != null) {
				tvStyler.setSettingsVisible(playerConfig.getCogwheel());
			}
		}
	}

	@Override
	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Override
	public void onPauseEvent() {
		PlayerUtils.log(BridPlayer.class, "onPauseEvent");
		com.google.android.exoplayer2.Player player = this.player;
		if (player != null) {
			wasPaused = true;
			player.pause();
			final EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null) eventTracker.track("pause", getAnalyticsPayload());
		}
	}

	public void removeOutputView() {
		if (offlineView != null && offlineView.getParent() != null) {
			((ViewGroup) offlineView.getParent()).removeView(offlineView);
			offlineView = null;
		}
	}

	/**
	 * A radius of 0 or less keeps square corners.
	 */
	public final void setRoundedCorners(final int radius) {
		if (radius > 0) {
			playerView.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
				}
			});
			playerView.setClipToOutline(true);
		}
	}

	@Override
	public void setPlaylistIcon(int resource) {
		openPlaylistIconId = resource;
		btnPlaylist.setImageDrawable(ContextCompat.getDrawable(context, resource));
	}

	public boolean isDontStackMidrolls() {
		return dontStackMidrolls;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void fastBack() {
		PlayerUtils.log(BridPlayer.class, "fastBack");
		player.seekBack();
		player.setPlayWhenReady(true);
	}

	public void setRenditionLabel(String rendition) {
		PlayerUtils.log(BridPlayer.class, "setRenditionText", rendition);
		t_sdRendition.setText(rendition);
	}

	@Override
	public void setTimeBarColors(int played, int unplayed, int buffered, int scrubber) {
		brandColor = played;
		unplayedColor = unplayed;
		bufferedColor = buffered;
		scrubberColor = scrubber;
		progressBar.setPlayedColor(ContextCompat.getColor(context, played));
		progressBar.setUnplayedColor(ContextCompat.getColor(context, unplayed));
		progressBar.setBufferedColor(ContextCompat.getColor(context, buffered));
		progressBar.setScrubberColor(ContextCompat.getColor(context, scrubber));
	}

	public void fastForward() {
		PlayerUtils.log(BridPlayer.class, "fastForward");
		player.seekForward();
		player.setPlayWhenReady(true);
	}

	public void setExtraOptionEnabled(boolean enabled) {
		this.extraOptionEnabled = enabled;
	}

	@Override
	public void setStartButtonVisibility(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "setStartButtonVisibility", String.valueOf(visible));
		startbtn.setVisibility(!visible ? View.GONE : View.VISIBLE);
	}

	/**
	 * A single try block: a failing drawable stops every later skin entry, while earlier ones stay
	 * applied. The fullscreen-off and muted drawables are stored for later toggles, not shown now.
	 */
	public final void applySkin(Skin skin) {
		try {
			if (skin.getPlayToggle() != null) {
				btnPlayPause.setImageDrawable(PlayerUtils.loadDrawable(skin.getPlayToggle()));
			}
			if (skin.getPause() != null) {
				PlayerUtils.loadDrawable(skin.getPause());
			}
			if (skin.getFullscreenToggle() != null) {
				fullscreenIcon = PlayerUtils.loadDrawable(skin.getFullscreenToggle());
				setButtonImage(btnFullscreen, fullscreenIcon, 0, context);
			}
			if (skin.getFullscreenOff() != null) {
				fullscreenOffIcon = PlayerUtils.loadDrawable(skin.getFullscreenOff());
			}
			if (skin.getMuteToggle() != null) {
				muteIcon = PlayerUtils.loadDrawable(skin.getMuteToggle());
				setButtonImage(btnMute, muteIcon, 0, context);
			}
			if (skin.getMuted() != null) {
				mutedIcon = PlayerUtils.loadDrawable(skin.getMuted());
			}
			if (skin.getOpenShare() != null) {
				btnShare.setImageDrawable(PlayerUtils.loadDrawable(skin.getOpenShare()));
			}
			if (skin.getOpenPlaylist() != null) {
				btnPlaylist.setImageDrawable(PlayerUtils.loadDrawable(skin.getOpenPlaylist()));
			}
			if (skin.getNext() != null) {
				nextButton.setImageDrawable(PlayerUtils.loadDrawable(skin.getNext()));
			}
			if (skin.getPrevious() != null) {
				previousButton.setImageDrawable(PlayerUtils.loadDrawable(skin.getPrevious()));
			}
			if (skin.getRewind() != null) {
				PlayerUtils.loadDrawable(skin.getRewind());
			}
			if (skin.getRepeat() != null) {
				replayButton.setImageDrawable(PlayerUtils.loadDrawable(skin.getRepeat()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShareOverlayVisible(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "setShareOptionsVisibility");
		titleText.setVisibility(View.INVISIBLE);
		shareLayerBridPlayer.setVisibility(!visible ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setOpenFullscreenIcon(int iconResourceId) {
		openFullscreenIconId = iconResourceId;
		btnFullscreen.setImageDrawable(ContextCompat.getDrawable(context, iconResourceId));
	}

	public PlaylistEventListener getPlaybackController() {
		return playbackController;
	}

	/**
	 * Only TV shows the controls here. On other devices both values hide them.
	 */
	public void setTimelineVisibility(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "ShowController-BridPlayer-setTimelineVisibility");
		if (visible && DeviceUtils.isTvDevice(context)) {
			showControls();
		} else {
			hideControls();
		}
	}

	/**
	 * INVISIBLE rather than GONE, so the button keeps its space while hidden.
	 */
	@Override
	public void setControlsVisible(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "setNextButtonVisibility", String.valueOf(visible));
		if (nextButton == null) {
			return;
		}
		if(playerConfig.getControls() && visible) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns null for an index outside the list, including the -1 left by a reset.
	 */
	public Video getCurrentVideo() {
		PlayerUtils.log(BridPlayer.class, "getCurrentVideo", String.valueOf(currentIndex));
		if (currentIndex >= 0 && currentIndex < videos.size()) {
			return videos.get(currentIndex);
		}
		return null;
	}

	/**
	 * The view is 64 raw pixels high, with a top margin equal to the aspect height, so it sits
	 * just below the video. It is removed and re-added each time because a view cannot have two
	 * parents. Null or empty credits hide an existing view. creditsTextColor is hex without '#',
	 * e.g. "ffffff".
	 */
	public final void showCredits(String credits) {
		if (credits != null && !credits.equals("")) {
			if (creditsView == null) {
				creditsView = LayoutInflater.from(context).inflate(LayoutIds.player_credits_holder, null);
				final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
				params.setMargins(0, (int) getPlayerAspectHeight(), 0, 0);
				creditsView.setLayoutParams(params);
				creditsText = (TextView) creditsView.findViewById(ResourceIds.credits_text);
			}
			creditsView.setVisibility(View.VISIBLE);
			creditsText.setVisibility(View.VISIBLE);
			creditsText.setText(credits);
			if (creditsTextColor != null) {
				creditsText.setTextColor(Color.parseColor("#" + creditsTextColor));
			}
			rootContainer.removeView(creditsView);
			rootContainer.addView(creditsView);
		} else if (creditsView != null) {
			creditsView.setVisibility(View.GONE);
			creditsText.setText("");
		}
	}

	@Override
	public void next() {
		PlayerUtils.log(BridPlayer.class, "next");
		if (currentIndex == videos.size()) {
			return;
		}
		if (isAdPlaying()) {
			return;
		}
		if (isAdPlaying()) {
			return;
		}
		playbackController.onNextVideoCalled();
	}

	@Override
	public void setCreditsTextColor(String color) {
		creditsTextColor = color;
	}

	public PlayerController getPlayer() {
		return this;
	}

	/**
	 * Child 0 stays visible in both states. Hiding needs at least four children and hides children
	 * 1 to 3; showing restores only 1 and 2.
	 */
	public void setControlBarVisible(boolean visible) {
		if (visible) {
			((StyledPlayerControlView) bottomBar).getChildAt(0).setVisibility(View.VISIBLE);
			((StyledPlayerControlView) bottomBar).getChildAt(1).setVisibility(View.VISIBLE);
			((StyledPlayerControlView) bottomBar).getChildAt(2).setVisibility(View.VISIBLE);
		} else {
			((StyledPlayerControlView) bottomBar).getChildAt(0).setVisibility(View.VISIBLE);
			((StyledPlayerControlView) bottomBar).getChildAt(1).setVisibility(View.GONE);
			((StyledPlayerControlView) bottomBar).getChildAt(2).setVisibility(View.GONE);
			((StyledPlayerControlView) bottomBar).getChildAt(3).setVisibility(View.GONE);
		}
	}

	/**
	 * Every button is ignored while there is no player.
	 */
	@Override
	public void onClick(View view) {
		PlayerUtils.log(BridPlayer.class, "onClick", view.toString());
		if (player == null)
			return;

		if (view.getId() == ResourceIds.exo_resolution_SD) {
			playbackController.getRenditionOptions();
		}
		else if(view.getId() == ResourceIds.exo_fullscreen_brid){
			if (!fullscreen) {
				enterFullscreen();
			} else {
				exitFullscreen();
			}
		}else if(view.getId() == ResourceIds.exo_mute) {
			// When the unmute button is configured and the player is muted, the mute button goes
			// through hideUnmuteLayer, which also unmutes without reporting.
			if(playerConfig.getUnmute_button() && muted) {
				hideUnmuteLayer();
			} else {
				changeMute(!muted, true);
			}

		} else if (view.getId() == ResourceIds.exo_share) {
			send(new AnalyticData("sh", null));
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The subject and link use the video at currentIndex and the config id.
			intent.putExtra(Intent.EXTRA_SUBJECT, videos.get(currentIndex).getName());
			intent.putExtra(Intent.EXTRA_TEXT, "https://share.example/" + videos.get(currentIndex).getId() +  "_" + playerConfig.getId() + "/#cp");
			context.startActivity(Intent.createChooser(intent, context.getString(StringIds.share_video)));

		} else if(view.getId() == ResourceIds.exo_playlist){
			LifecycleTracker lifecycleTracker = BridPlayer.this.lifecycleTracker;
			if (lifecycleTracker != null) {
				lifecycleTracker.onUserInteraction();
			}
			showPlaylist(false);
		} else if(view.getId() == ResourceIds.exo_close_playlist) {
			LifecycleTracker lifecycleTracker = BridPlayer.this.lifecycleTracker;
			if (lifecycleTracker != null) {
				lifecycleTracker.onUserInteraction();
			}
			playlistHolder.setVisibility(View.GONE);
			playlistView.setVisibility(View.GONE);
			player.setPlayWhenReady(wasPlayingBeforePlaylist);

		} else if(view.getId() == ResourceIds.brid_replay) {
			hideReplayShowPlay();
			player.seekTo(0);
			player.setPlayWhenReady(true);

		} else if(view.getId() == ResourceIds.brid_exo_prev){
			centerControls.setVisibility(View.GONE);
			playbackController.onPreviousVideoCalled();

		} else if(view.getId() == ResourceIds.brid_exo_next){
			centerControls.setVisibility(View.GONE);
			playbackController.onNextVideoCalled();

		} else if( view.getId() == ResourceIds.exo_start){
			centerControls.setVisibility(View.GONE);
			playbackController.play();

		}else if( view.getId() == ResourceIds.exo_play_pause){
			PlayerUtils.log(BridPlayer.class, "onClick exo_play_pause");
			btnPlayPause.setImageDrawable(ContextCompat.getDrawable(context, playIconId));
			playbackController.onPlayPauseChanged();

		}else if( view.getId() == ResourceIds.exo_play_pause_tv){
			PlayerUtils.log(BridPlayer.class, "onClick exo_play_pause_tv");
			btnPlayPauseTvBridPlayer.setImageDrawable(ContextCompat.getDrawable(context, playIconId));
			playbackController.onPlayPauseChanged();
		}
		else if (view.getId() == ResourceIds.brid_exo_back){
			// Rewind and fast-forward are ignored while an IMA player exists and the manager
			// reports itself active.
			if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) == null || !monetizeManager.isActive()) {
				fastBack();
			}
		} else if (view.getId() == ResourceIds.brid_exo_ff){
			if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) == null || !monetizeManager.isActive()) {
				fastForward();
			}
		} else if (view.getId() == ResourceIds.brid_exo_livestream_live) {
			final PlaybackController playbackController = liveStreamController;
			if(playbackController instanceof LivePlayerController && playbackController != null) {
				((LivePlayerController) playbackController).seekToEnd();
			}
		} else if (view.getId() == ResourceIds.brid_exo_livestream_start) {
			final PlaybackController playbackController = liveStreamController;
			if(playbackController instanceof LivePlayerController && playbackController != null) {
				((LivePlayerController) playbackController).seekToStart();
			}
		}
		else if (view.getId() == ResourceIds.unmuteLayout){
			hideUnmuteLayer();
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, View view, int index, long id) {
		PlayerUtils.log(BridPlayer.class, "onItemClick", String.valueOf(index));
		// Only clicks from the playlist list are handled. The chosen item's poster shows until
		// playback replaces it.
		if (adapterView == playlistView) {
			playlistView.setVisibility(View.GONE);
			playlistHolder.setVisibility(View.GONE);
			showPosterForVideo(videos, index);
			hideReplayShowPlay();
			playPlaylistItem(index);
		}
	}

	@Override
	public void onLocation(GeoLocation geoLocation) {
		location = new Location();
		location = geoLocation.getLocation();
	}

	@Override
	public void onResult(Api api, String tt) {
		String[] params = {"onResult"};
		PlayerUtils.log(BridPlayer.class, "taskSuccess", params);

		// Clearing first leaves this player as the only listener in LifecycleEvents. A second
		// BridPlayer that loads data takes over that slot.
		LifecycleEvents.getInstance().clear();
		LifecycleEvents.getInstance().add(this);

		this.playerConfig = api.getPlayer();

		this.partner = api.getPartner();
		this.playlist = api.getPlaylist();

		this.videos = new ArrayList<Video>();

		if(api.getAdSchedule() != null) {
			hasAdSchedule = true;
		} else {
			hasAdSchedule = false;
		}

		dontStackMidrolls = playerConfig.getDont_stack_midrolls();
		// The flag is the inverse of the config value: autohide_ad_controls true gives
		// autoHideAdControls false.
		autoHideAdControls = !playerConfig.getAutohide_ad_controls();

		if (pendingVideo != null) {
			videos.add(pendingVideo);
		} else {
			videos.addAll(api.getVideo());
		}

		try {
			// After resetPlayerBeforeFetchingData, currentIndex is -1, so the token goes to index
			// 0. An empty list lands in the catch and shows the error overlay.
			videos.get(currentIndex + 1).setToken(tt);
		} catch (IndexOutOfBoundsException e) {
			error("IndexOutOfBoundsException");
			return;
		}

		if(api.getRelated() != null) {
			this.relatedVideos = new ArrayList<Video>();
			relatedVideos.addAll(api.getRelated());
		}

		// Ads are requested up front only when setInitialPlay(true) has been called before this
		// result arrives.
		if(videos != null && videos.size() > 0 && initialPlay) {
			monetizeRequest();
		}

		// Shuffling must come before resetPlayerInstance and the poster binding, so the player,
		// poster and controller all see the same order. Related videos end up after the main list.
		shuffleVideos();

		// initializePlayer creates the adScheduler that PlaylistPlayer receives below, so this
		// call must stay ahead of that constructor.
		resetPlayerInstance();

		posterView = new PosterView(context);
		posterView.setShowPlayButton(true);
		posterView.bindVideo(playerConfig, videos.get(0));
		posterView.loadImage(playerConfigID);
		posterView.setBridPosterListener(new PosterView.PosterListener() {
			@Override
			public void onPosterClick(final Video video) {
				centerControls.setVisibility(View.GONE);
				hidePoster();
				playbackController.play();
			}
		});

		if(!playlistLoaded) {
			send(new AnalyticData("l", null));
			playlistLoaded = true;
		}

		// A null mode means there is no config. Every non-null mode, including AUTOPLAY_NONE,
		// skips showPoster here and is passed on to PlaylistPlayer. AUTOPLAY_NONE is not tracked.
		AutoplayMode autoplayMode = determineAutoplayMode();
		if (autoplayMode != null) {
			switch (autoplayMode) {
				case ONLY_AUTOPLAY:
					if (eventTracker != null)
						eventTracker.track("videoautoplay", getAnalyticsPayload());
					break;

				case AUTOPLAY_IF_AD_PRESENT:
					if (eventTracker != null)
						eventTracker.track("videoautoplay", getAnalyticsPayload());
					break;

				case AUTOPLAY_ON_WIFI_ONLY:
					if (eventTracker != null) eventTracker.track("videoautoplay", getAnalyticsPayload());
					break;

				case AUTOPLAY_IF_AD_AND_WIFI:
					if (eventTracker != null)
						eventTracker.track("videoautoplay", getAnalyticsPayload());
					break;

				case AUTOPLAY_NO_AD:
					if (eventTracker != null)
						eventTracker.track("videoautoplay", getAnalyticsPayload());
					break;

				default:
					break;
			}
		} else {
			showPoster();
		}

		final LayoutTransition lt = new LayoutTransition();
		lt.disableTransitionType(LayoutTransition.DISAPPEARING);
		overlayWrapper.setLayoutTransition(lt);

		applyControlSettings();

		// A start volume of exactly 0 mutes and reports "m". Any other value unmutes without
		// reporting.
		if(playerConfig.getStart_volume().intValue() == 0) {
			changeMute(true,true);
		} else {
			changeMute(false,false);
		}
		if(skinEnabled) {
			applySkin(api.getSkin());
		}

		if (playerOverlay != null) {
			// -1 leaves the overlay untouched. 0 goes to playerView instead of the overlay.
			if (overlayStartPosition > 0) {
				playerOverlay.setStartPosition(overlayStartPosition);

			} else if (overlayStartPosition == 0) {
				playerView.onResume();
			}
		}
		playbackController = new PlaylistPlayer(
				factory,
				playerConfig,
				partner,
				api.getAdSchedule(),
				videos,
				this,
				player,
				adScheduler,
				this,
				context,
				autoplayMode
		);

		playbackController.start();
		if (startIndex > 0 && startIndex < videos.size()) playPlaylistItem(startIndex);
		final EventTracker eventTracker = BridPlayer.eventTracker;
		if (eventTracker != null) {
			eventTracker.track("STARTED", getAnalyticsPayload());
		}

		showCredits(videos.get(currentIndex).getCredits());
	}

	@Override
	public void onResumeEvent(int state) {
		PlayerUtils.log(BridPlayer.class, "onResumeEvent");
		if (state == 1) {
			if (playlistHolder.getVisibility() == View.VISIBLE) return;

			if (playbackController != null) {
				playbackController.play();
			}
			return;
		}

		if (state == 2) {
			return;
		}

		pause();
	}

	public BridStyledPlayerView getPlayerView() {return playerView;}

	public final void setupWebPlayer() {
		monetizeManager.setupWebPlayer(webView, partner, playerConfig, this, adBreak, null);
	}

	/**
	 * Content pauses only when no ad is playing. During an ad only the manager pauses, and no "pa"
	 * is sent.
	 */
	@Override
	public void pause() {
		PlayerUtils.log(BridPlayer.class, "pause");
		if (player != null && !isAdPlaying()) {
			player.setPlayWhenReady(false);
			send(new AnalyticData("pa", null));
			final EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null)
				eventTracker.track("pause", getAnalyticsPayload());
		}else if (isAdPlaying())
			monetizeManager.pause();
	}

	@Override
	public void previous() {
		PlayerUtils.log(BridPlayer.class, "previous");
		if (currentIndex == 0) {
			return;
		}
		if (isAdPlaying()) {
			return;
		}
		playbackController.onPreviousVideoCalled();
	}

	@Override
	public void setSettingsIcon(int resource) {
		settingsIconId = resource;
	}

	public final void playPlaylistItem(int index) {
		PlayerUtils.log(BridPlayer.class, "gotoVideoIndex", String.valueOf(index));
		playbackController.onVideoSeeked(index);
	}

	/**
	 * Disables the controller until hideAdLoading turns it back on.
	 */
	public void showAdLoading() {
		prerollLoadingView.setVisibility(View.VISIBLE);
		adLoadingView.setVisibility(View.VISIBLE);
		playerView.hideController();
		playerView.setUseController(false);
	}

	@Override
	public void setControlsOnStart(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "setPreviousButtonVisibility", String.valueOf(visible));
		if (previousButton == null) {
			return;
		}
		if(playerConfig.getControls() && visible) {
			previousButton.setVisibility(View.VISIBLE);
		} else {
			previousButton.setVisibility(View.INVISIBLE);
		}
	}

	public void hidePrerollLoader() {
		prerollLoadingView.setVisibility(View.GONE);
	}

	public void showPrerollLoader() {
		prerollLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void release() {
		PlayerUtils.log(BridPlayer.class, "release");
		ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleTracker);
		resetState();
	}

	@Override
	public void loadVideo(int videoId, int id) {
		requestVideo(videoId, id, null);
	}

	/**
	 * Saves the next/previous visibilities for hideNoNetworkBar. Before the first call they hold
	 * the field defaults.
	 */
	public void showNoNetworkBar() {
		if (basicControls != null) {
			basicControls.setVisibility(View.GONE);
			noNetworkBar.setVisibility(View.VISIBLE);
			nextButtonVisibility = nextButton.getVisibility();
			previousButtonVisibility = previousButton.getVisibility();
			nextButton.setVisibility(View.GONE);
			previousButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the visibilities saved by showNoNetworkBar.
	 */
	@SuppressLint("WrongConstant")
	public void hideNoNetworkBar() {
		if (basicControls != null) {
			basicControls.setVisibility(View.VISIBLE);
			noNetworkBar.setVisibility(View.GONE);
			nextButton.setVisibility(nextButtonVisibility);
			previousButton.setVisibility(previousButtonVisibility);
		}
	}

	@Override
	public void setEventTracker(EventTracker tracker) {
		eventTracker = tracker;
	}

	public void hideAdLoadingView() {
		adLoadingView.setVisibility(View.GONE);
	}

	/**
	 * When showLoader is false this is a no-op, for showing and hiding alike.
	 */
	public final void showLoaderView(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "showLoader");
		if (!showLoader) {
			return;
		}
		loadingView.setVisibility(!visible ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets up a fresh ad player for this break and loads its tag. adBreak is kept for analytics
	 * until the break ends or the content ends.
	 */
	@Override
	@SuppressLint("ResourceType")
	public void playAd(ArrayList<AdTagVO> adTags, AdBreak adBreak) {
		// While the web player is active, the break and its tag go to it through loadWebAd.
		BaseAdPlayer webPlayer = monetizeManager.getAdPlayer(AdPlayerType.WebPlayer);
		if (webPlayer != null && webPlayer.isActive() && !adTags.isEmpty()) {
			this.adBreak = adBreak;
			currentAdTag = adTags.get(adTags.size() - 1);
			onAdBreakReady();
			return;
		}
		tvStyler.hideBranding();
		boolean isProgramAd = false;
		PlayerUtils.log(BridPlayer.class, "playAd");
		hideControls();
		this.adBreak = adBreak;
		titleText.setVisibility(View.GONE);
		hidePoster();
		// Any IMA player left from an earlier break is released before init sets up the new one.
		if (monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer) != null) {
			monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).release();
		}
		monetizeManager.init(player, playerView, adScheduler, this, adBreak.getType(), this, eventTracker, playerConfig, language);
		// Only break types 0 and 2 show the ad loader.
		if (adBreak.getType() == 0 || adBreak.getType() == 2) {
			showAdLoading();
		}
		overlayWrapper.setVisibility(View.GONE);
		// Every tag is built and pinged, but only the last one's URL is loaded, and currentAdTag
		// ends as the last tag. With an empty list, adTagUrl stays empty and currentAdTag keeps
		// its earlier value.
		final Iterator<AdTagVO> iterator = adTags.iterator();
		String adTagUrl = "";
		while (iterator.hasNext()) {
			adTagUrl = buildAdTagUrl(currentAdTag = iterator.next(), AdPlayerType.ImaPlayer);
		}
		// The break counts as a program ad when the loaded tag's id matches one of the partner's
		// mobile program tags. A program tag with a null id never matches.
		if (partner.getProgram() != null && partner.getProgram().getMobile() != null && currentAdTag != null) {
			final Iterator<AdTagVO> programTags = partner.getProgram().getMobile().iterator();
			while (programTags.hasNext()) {
				final AdTagVO programTag = programTags.next();
				if (programTag.getId() != null && programTag.getId().equals(currentAdTag.getId())) {
					isProgramAd = true;
					break;
				}
			}
		}
		adBreak.setProgramAd(isProgramAd);
		monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).setAdBreak(adBreak);
		monetizeManager.getAdPlayer(AdPlayerType.ImaPlayer).loadAdTag(adTagUrl);
	}

	public void removeCountdownView() {
		if (countdownView != null && countdownView.getParent() != null) {
			((ViewGroup) countdownView.getParent()).removeView(countdownView);
		}
	}

	public void showOfflineView() {
		final OfflineMessage message = new OfflineMessage(null, null, null, DrawableIds.wifi_off);
		final OfflineView offline = new OfflineView(context, message) {};
		final ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
		if (Build.VERSION.SDK_INT >= 23) {
			offlineView = offline.createView();
		}
		playerView.addView(offlineView, layoutParams);
	}

	@Override
	public void setPlayIconColor(int color) {
		if (!DeviceUtils.isTvDevice(context)) {
			final PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY);
			btnPlayPause.setColorFilter(filter);
		}
	}

	/**
	 * Unmutes without reporting, even when the layer was not showing.
	 */
	public void hideUnmuteLayer() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.8f);
		if(unmuteLayout != null && unmuteLayout.getVisibility() == View.VISIBLE) {
			unmuteLayout.startAnimation(alphaAnimation);
			unmuteLayout.setVisibility(View.INVISIBLE);
		}
		changeMute(false,false);
	}

	/**
	 * Live streams get the popup and other content the dialog. Both preselect the label currently
	 * shown in t_sdRendition.
	 */
	public void showRenditionOptions(Map<String, String> renditions, String current) {
		PlayerUtils.log(BridPlayer.class, "showRenditionOptions", current);
		if (isLiveStreamPlaying()) {
			renditionMenu = new RenditionPopup(bottomBar, () -> { }, rendition -> selectPopupRendition(rendition), renditions, t_sdRendition.getText().toString());
		} else {
			renditionMenu = new RenditionDialog(bottomBar, () -> { }, rendition -> selectDialogRendition(rendition), renditions, t_sdRendition.getText().toString());
		}
	}

	@Override
	public void send(AnalyticData data) {
		if (data.getEventCode() == null) {
			sendAnalytics(data.getEventTag(), "");
		} else {
			sendAnalytics(data.getEventTag(), String.valueOf(data.getEventCode()));
		}
	}

	public final void initButtons() {
		PlayerUtils.log(BridPlayer.class, "initButtons");
		if (lastIndex != currentIndex) {
			lastIndex = currentIndex;
		}
	}

	public void showUnmuteLayer() {
		if (unmuteLayout != null) {
			unmuteLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The new drawable is shown only while unmuted; otherwise it is stored for the next toggle.
	 */
	@Override
	public void setMuteIcon(int resource) {
		muteIconId = resource;
		btnMute.setImageDrawable(ContextCompat.getDrawable(context, muted ? mutedIconId : resource));
	}

	/**
	 * Does nothing without videos, leaving player null. A view with zero height is first sized
	 * from the config aspect ratio. AdScheduler gets "" when there is no schedule id, and an empty
	 * list when the partner has no mobile program.
	 */
	public final void initializePlayer() {
		PlayerUtils.log(BridPlayer.class, "initializePlayer");
		final ArrayList<Video> videos = this.videos;
		if (videos != null && videos.size() != 0) {
			if (playerView.getHeight() == 0 && playerConfig != null) {
				final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(playerView.getWidth(), Math.round(getPlayerAspectHeight()));
				playerView.setLayoutParams(lp);
				playerOverlay.setLayoutParams(lp);
			}
			player = factory.get(ExoPlayer.class);
			player.setVideoFrameMetadataListener(this);
			player.addListener(playerListener);
			player.setAudioAttributes(AudioAttributes.DEFAULT, true);
			playerView.setPlayer(player);
			playerOverlay.attachPlayer(player);
			applyTrackOptions();
			adScheduler = new AdScheduler(playerConfig.getAd_schedule_id() == null ? "" : playerConfig.getAd_schedule_id(), this, playerConfig.getBackfill_monetize(),
					partner != null && partner.getProgram() != null ? partner.getProgram().getMobile() : new ArrayList<>(),
					playlistId);
			if (fullscreen) {
				setFullscreen(true);
			} else {
				setFullscreen(false);
			}
			final EventTracker eventTracker = BridPlayer.eventTracker;
			if (eventTracker != null) eventTracker.track("pinit", getAnalyticsPayload());
		}
	}

	public void showWebview(boolean visible) {
		PlayerUtils.log(BridPlayer.class, "showWebview ", String.valueOf(visible));
		if (visible) {
			webView.setVisibility(View.VISIBLE);
			webView.bringToFront();
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showControls() {
		PlayerUtils.log(BridPlayer.class, "showControls");
		playerView.showController();
		if (titleBridPlayer != null) {
			titleBridPlayer.setVisibility(View.VISIBLE);
		}
		focusPlayPause();
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * flag is a bit in debugFlags: 1 for layout and ad tag messages, 2 for player errors, 4 for ad
	 * status. With debugFlags 5, flags 1 and 4 show a toast and flag 2 does not. The default 0
	 * shows nothing.
	 */
	public final void showDebugToast(String message, int flag) {
		if ((debugFlags & flag) == flag) {
			Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One drawable serves both buttons; rewind is rotated 180 degrees to point the other way.
	 */
	@Override
	public void setRewindIcon(int resource) {
		rewindIconId = resource;
		btnFF.setImageDrawable(ContextCompat.getDrawable(context, resource));
		btnFF.setRotation(0);
		btnRewind.setImageDrawable(ContextCompat.getDrawable(context, resource));
		btnRewind.setRotation(180);
	}

	public final boolean isLiveStream() {
		return player.getCurrentManifest() != null && player.getCurrentManifest() instanceof HlsManifest;
	}

	/**
	 * The main and related lists are shuffled separately, so related videos always follow the main
	 * ones. One or no main video together with related ones forces "single" playlist playback.
	 * Call once per load: each call appends relatedVideos again.
	 */
	public void shuffleVideos() {
		if (videos.size() > 1 && playerConfig.getShuffle()) {
			Collections.shuffle(videos);
		}
		if (videos.size() <= 1 && relatedVideos != null && relatedVideos.size() > 0) {
			playerConfig.setPlaylistPlayback("single");
		}
		if (relatedVideos != null) {
			if (playerConfig.getShuffle()) {
				Collections.shuffle(relatedVideos);
			}
			videos.addAll(relatedVideos);
		}
	}

	@Override
	public int getPriority() {
		return 2;
	}

	@Override
	public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {}

	@Override
	public String getTitle() {
		return titleText.getText().toString();
	}

	@Override
	public void setTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public void prepare() {
		if (player != null) player.prepare();
	}

	@Override
	public void setReady(boolean ready) {
		if (player != null) player.setPlayWhenReady(ready);
	}

	/** The host is ready for the ad side once it has its player and player view. */
	@Override
	public boolean isReady() {
		return player != null && playerView != null;
	}

	@Override
	public boolean isBuffering() {
		return player != null && player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_BUFFERING;
	}

	@Override
	public void replay() {
		if (player == null) return;
		hideReplayShowPlay();
		player.seekTo(0);
		player.setPlayWhenReady(true);
	}

	@Override
	public void stop() {
		if (player != null) player.stop();
	}

	@Override
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	@Override
	public boolean isPlayingNow() {
		return player != null && player.getPlayWhenReady();
	}

	@Override
	public void setShowControls(boolean showControls) {
		playerView.setUseController(showControls);
	}

	@Override
	public boolean isMuted() {
		return muted;
	}

	@Override
	public void toggleControls() {
		if (playerView.isControllerFullyVisible()) hideControls();
		else showControls();
	}

	@Override
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		applyTrackOptions();
	}

	@Override
	public void setAudioTrack(int audioTrackIndex) {
		this.audioTrackIndex = audioTrackIndex;
		applyTrackOptions();
	}

	@Override
	public void showLoading() {
		showLoaderView(true);
	}

	@Override
	public void hideLoading() {
		showLoaderView(false);
	}

	@Override
	public void showLoaderView() {
		showLoaderView(true);
	}

	@Override
	public void setLoading(boolean loading) {
		showLoaderView(loading);
	}

	@Override
	public void setVideoUrl(String videoUrl) {
		if (player == null) return;
		player.setMediaItem(MediaItem.fromUri(videoUrl));
		player.prepare();
	}

	@Override
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	@Override
	public void setAutoHide(boolean autoHide) {
		playerView.setControllerShowTimeoutMs(autoHide ? 4000 : 0);
	}

	@Override
	public void setLooping(boolean looping) {
		this.looping = looping;
		if (player != null) player.setRepeatMode(looping ? com.google.android.exoplayer2.Player.REPEAT_MODE_ONE : com.google.android.exoplayer2.Player.REPEAT_MODE_OFF);
	}

	@Override
	public void setSize(int width, int height) {
		playerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		playerView.setPadding(left, top, right, bottom);
	}

	@Override
	public void setScaleMode(int scaleMode) {
		playerView.setResizeMode(scaleMode);
	}

	@Override
	public void setRotation(int rotation) {
		playerView.setRotation(rotation);
	}

	@Override
	public void setResizeMode(int resizeMode) {
		playerView.setResizeMode(resizeMode);
	}

	@Override
	public void setAspectRatio(int width, int height) {
		if (height > 0) contentFrame.setAspectRatio((float) width / height);
	}

	@Override
	public void setCropRatio(int cropRatio) {
		playerView.setResizeMode(cropRatio > 0 ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
	}

	@Override
	public void setKeepScreenOn2(boolean keepScreenOn) {
		playerView.setKeepScreenOn(keepScreenOn);
	}

	@Override
	public void setMaxBitrate(int maxBitrate) {
		this.maxBitrate = maxBitrate;
		applyTrackOptions();
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		applyTrackOptions();
	}

	@Override
	public void setRewindMs(int rewindMs) {
		((DefaultVideoPlayerFactory) factory).seekBackMs = rewindMs;
	}

	@Override
	public void setSeekStep(int customRewindMs) {
		((DefaultVideoPlayerFactory) factory).seekBackMs = customRewindMs;
	}

	@Override
	public void setFastForwardMs(int fastForwardMs) {
		((DefaultVideoPlayerFactory) factory).seekForwardMs = fastForwardMs;
	}

	@Override
	public void setFastForwardStep(int customFastForwardMs) {
		((DefaultVideoPlayerFactory) factory).seekForwardMs = customFastForwardMs;
	}

	@Override
	public void setSeekStepMs(int seekStepMs) {
		setRewindMs(seekStepMs);
		setFastForwardMs(seekStepMs);
	}

	@Override
	public void setBufferSize(int bufferSize) {
		((DefaultVideoPlayerFactory) factory).bufferMs = bufferSize;
	}

	@Override
	public void setPreviewPosition(long previewPosition) {
		if (player != null) player.seekTo(previewPosition);
	}

	/**
	 * Options set before a load reach the player that the load creates.
	 */
	private void applyTrackOptions() {
		if (player == null) return;
		player.setRepeatMode(looping ? com.google.android.exoplayer2.Player.REPEAT_MODE_ONE : com.google.android.exoplayer2.Player.REPEAT_MODE_OFF);
		com.google.android.exoplayer2.trackselection.TrackSelectionParameters.Builder params = player.getTrackSelectionParameters().buildUpon()
				.setPreferredTextLanguage(subtitle)
				.setMaxVideoBitrate(maxBitrate > 0 ? maxBitrate : Integer.MAX_VALUE);
		if (maxHeight > 0) params.setMaxVideoSize(Integer.MAX_VALUE, maxHeight);
		int audio = 0;
		for (com.google.android.exoplayer2.Tracks.Group group : player.getCurrentTracks().getGroups())
			if (group.getType() == com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO && audio++ == audioTrackIndex)
				params.setOverrideForType(new com.google.android.exoplayer2.trackselection.TrackSelectionOverride(group.getMediaTrackGroup(), 0));
		player.setTrackSelectionParameters(params.build());
	}

	@Override
	public void onAdStateChanged(int state, Boolean adBreakStateLoaded) {
		monetizeManager.setAdPlaying(Boolean.TRUE.equals(adBreakStateLoaded));
	}

	@Override
	public void onAdTagsLoaded(ArrayList<AdTagVO> adTagsList, AdSlotList adSlotList) {
		if (adBreak != null) playAd(adTagsList, adBreak);
	}

	@Override
	public void onAdBreakReady() {
		if (adBreak != null) loadWebAd();
	}

	@Override
	public void setFullscreenIcon(int drawableRes) {
		btnFullscreen.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
	}

	@Override
	public void setContentEnabled(boolean enabled) {
		contentFrame.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void exitFullscreenNoPlayer() {
		if (fullscreen) exitFullscreen();
	}

	@Override
	public void resetAdState() {
		monetizeManager.setAdPlaying(false);
		monetized = false;
		hideAdLoading();
		showWebview(false);
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		playerView.setUseController(enabled);
	}

	@Override
	public void setCloseVisible(boolean visible) {
		btnClose.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setPosterVisible(boolean visible) {
		if (!visible) hidePoster();
		else if (posterView != null && posterView.getParent() == null) showPoster();
	}

	@Override
	public void showEndCard(boolean show) {
		if (!show) {
			hideReplayShowPlay();
		} else if (replayButton != null) {
			replayButton.setVisibility(View.VISIBLE);
			btnPlayPause.setVisibility(View.GONE);
		}
	}

	@Override
	public void playVideo() {
		if (player != null) playerView.setPlayer(player);
		centerControls.setVisibility(View.GONE);
	}

	@Override
	public void showPlayButton() {
		btnPlayPause.setVisibility(View.VISIBLE);
	}

	@Override
	public void restorePosition(long position) {
		if (player != null) player.seekTo(position);
	}

	@Override
	public void restoreControls() {
		playerView.setUseController(true);
		hideNoNetworkBar();
	}

	@Override
	public void restartPlayback() {
		if (player == null) return;
		player.seekToDefaultPosition();
		player.prepare();
		player.setPlayWhenReady(true);
	}

	@Override
	public void setAdActive(boolean active) {
		adRequestBlocked = !active;
	}

	@Override
	public void hideControlsForAd() {
		if (autoHideAdControls) hideControls();
	}

	/**
	 * Receives the callbacks registered in initializePlayer and routes them back into this player.
	 */
	public class PlayerListener implements com.google.android.exoplayer2.Player.Listener {

		@Override
		public void onEvents(com.google.android.exoplayer2.Player eventPlayer, com.google.android.exoplayer2.Player.Events events) {
			com.google.android.exoplayer2.Player.Listener.super.onEvents(eventPlayer, events);
			String[] names = new String[events.size()];
			for (int i = 0; i < events.size(); i++) {
				names[i] = String.valueOf(events.get(i));
			}
		}

		@Override
		public void onPlaybackStateChanged(int playbackState) {
			PlayerUtils.log(getClass(), "onPlaybackStateChanged", String.valueOf(playbackState));
			handlePlayerState(player.getPlayWhenReady(), playbackState);
		}

		/**
		 * On each first frame, a live stream gets a new or reset LivePlayerController, and other
		 * content gets the VOD time views. A muted start shows the unmute layer when configured,
		 * otherwise mute is re-applied silently. An unmuted start reports "u".
		 */
		@Override
		public void onRenderedFirstFrame() {
			PlayerUtils.log(getClass(), "onRenderedFirstFrame");
			com.google.android.exoplayer2.Player.Listener.super.onRenderedFirstFrame();
			if (isLiveStreamPlaying()) {
				if(BridPlayer.this.liveStreamController == null) {
					BridPlayer.this.liveStreamController = new LivePlayerController(BridPlayer.this);
					BridPlayer.this.liveStreamController.start();
				} else {
					BridPlayer.this.liveStreamController.reset();
					BridPlayer.this.liveStreamController.start();
				}
			} else {
				updateTimeViews();
			}
			if(muted) {
				if(playerConfig.getUnmute_button()) {
					showUnmuteLayer();
				} else {
					changeMute(true, false);
				}

			} else {
				changeMute(false,true);
			}

			if (playbackController != null) {
				playbackController.onFirstFrameRendered();
			}

			setControlBarVisible(true);

			progressBar.showScrubber();
		}

		@Override
		public void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo previousPosition, com.google.android.exoplayer2.Player.PositionInfo currentPosition, int reason) {
			com.google.android.exoplayer2.Player.Listener.super.onPositionDiscontinuity(previousPosition, currentPosition, reason);
			PlayerUtils.log(getClass(), "onPositionDiscontinuity");
			if (previousPosition.positionMs != currentPosition.positionMs) {
				final EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) {
					eventTracker.track("vseek", getAnalyticsPayload());
				}
			}
			// reason 1: seek
			if (reason == 1) {
				final long previousPositionMs = previousPosition.contentPositionMs;
				// Only a seek from 0 to 0 is skipped. Live streams report to liveStreamController,
				// everything else to the playlist controller.
				if (previousPositionMs != currentPosition.contentPositionMs || previousPositionMs != 0L) {
					if (liveStreamController != null) {
						liveStreamController.onPosition(player.getCurrentPosition());
					} else {
						playbackController.onPositionSeeked(player.getCurrentPosition());
					}
				}
			}
		}

		@Override
		public void onPlayerError(final PlaybackException playbackException) {
			PlayerUtils.log(getClass(), "onPlayerError", playbackException.getMessage());
			final String debugMessage = playbackException.getMessage();
			if (debugMessage != null) {
				showDebugToast(debugMessage, 2);
			}
			send(new AnalyticData("ve", null));
			// Errors while the network is down show the offline view and disable the controller.
			// With network, they report "liveerror" or "error".
			if (!networkAvailable) {
				showOfflineView();
				playerView.setUseController(false);
				final EventTracker eventTracker = BridPlayer.eventTracker;
				if (eventTracker != null) eventTracker.track("neterror", getAnalyticsPayload());
			} else if (eventTracker != null) {
				if (isLiveStream()) {
					eventTracker.track("liveerror", getAnalyticsPayload());
				} else {
					eventTracker.track("error", getAnalyticsPayload());
				}
			}
		}

		@Override
		public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
			PlayerUtils.log(getClass(), "onPlayWhenReadyChanged", String.valueOf(playWhenReady), String.valueOf(reason));
			com.google.android.exoplayer2.Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);

			if(btnPlayPauseTvBridPlayer != null) {
				if(playWhenReady) {
					btnPlayPauseTvBridPlayer.setImageResource(DrawableIds.pause_tv_focused);
				} else {
					btnPlayPauseTvBridPlayer.setImageResource(DrawableIds.play_tv_focused);
				}
			}
			// Keeps the screen on exactly while playWhenReady is true.
			playerView.setKeepScreenOn(playWhenReady);
		}

		@Override
		public void onTimelineChanged(Timeline timeline, int reason) {
			com.google.android.exoplayer2.Player.Listener.super.onTimelineChanged(timeline, reason);
			if (liveStreamController != null){
				liveStreamController.onTimelineChanged(timeline);
			}
		}
	}
}
