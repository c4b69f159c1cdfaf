/*
 * Runs IMA ads on a dedicated ExoPlayer that temporarily takes the place of the content player in
 * a shared player view, and draws its own overlay of play, mute, fullscreen and progress controls
 * on top of it. The constructor builds the ad player, the IMA display container and the ads
 * loader. loadAdTag sends a request, and AdsLoadedHandler receives the ads manager and drives the
 * session through its event switch, while the anonymous VideoAdPlayer lets IMA load, play and
 * pause media on adPlayer. Between playAd and stopAd, a 250 ms main-looper task feeds ad progress
 * back to IMA and to the progress bar. The error, completion and content-resume paths all end in
 * releaseAdPlayer, which releases the ad player, loader and obstructions and gives the view back
 * to the content player.
 */
package ima;

import com.google.android.exoplayer2.audio.AudioAttributes;

import ads.BaseAdPlayer;

import app.playlist.AnalyticData;
import app.playlist.AnalyticsSender;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import androidx.core.content.ContextCompat;

import host.HostCallback;
import host.HostCallbackRegistry;

import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;

import playback.AdLifecycleListener;
import playback.ContentState;

import brid.player.PlayerController;
import player.PlayerHost;

import resources.R;

import tracking.EventTracker;

import tv.brid.domain.Partner;
import tv.brid.sdk.player.BridStyledPlayerView;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import common.TraceLog;

import views.ViewabilityTracker;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

import com.google.android.exoplayer2.video.VideoSize;

/**
 * Implements HostCallback so that host pause and resume requests reach the ad player. Implements
 * the controller VisibilityListener so that any change in controller visibility turns the styled
 * controller back on.
 */
public class ImaAdController extends BaseAdPlayer implements HostCallback, StyledPlayerControlView.VisibilityListener {

    /**
     * Separate player that carries only ad media. attachPlayerView puts it on the view and
     * revertPlayer puts contentPlayer back. It is released at the end of an ad session through
     * releaseImaPlayer and again in revertPlayer.
     */
    final public ExoPlayer adPlayer;

    /**
     * Main-looper task that reposts itself every 250 ms. Only startAdTrackingTimer creates it, and
     * stopAdTrackingTimer cancels it.
     */
    public Runnable progressTask;
    public Handler handler;
    public BridStyledPlayerView playerView;
    public MediaItem contentMedia;
    public AdsManager adsManager;
    public ExoPlayer contentPlayer;
    public int adType;
    /**
     * Ad length in milliseconds, captured on each STATE_READY. It stays 0 until the first ad is
     * ready, so getAdProgress reports a zero duration before then.
     */
    public int adDuration;
    public ContentState contentState;
    /**
     * Set on loader error number 900 or manager error number 403 while the host is fullscreen, or
     * through updatePostRoll. When it is true, ALL_ADS_COMPLETED shows loading and keeps the
     * session up instead of completing ad playback.
     */
    public boolean postRollPending = false;

    //UI
    public ViewGroup adOverlayContainer;
    /**
     * Overlay shown over the ad on pause or tap. toggleOverlayVisibility flips it,
     * checkOverlayTimeout hides it after a tap, and hideAdViews and restoreUi set it to GONE.
     */
    public RelativeLayout overlayView;
    public ProgressBar adProgressBar;
    public ProgressBar loadingBar;
    public TextView titleView;
    public AudioManager audioManager;
    /**
     * The icon ids here stay 0 until initAdViews assigns the drawables, so they are usable only
     * after that call.
     */
    public int unmuteIcon;
    public int mutedIcon;
    public int playIcon;
    public int pauseIcon;
    public ImageView muteButton;
    public ImageView playButton;
    public ImageView fullscreenButton;
    public int openFullscreenIcon;
    public int closeFullscreenIcon;
    /**
     * Mirrors the ad volume: true when it is 0. It is seeded from the content volume in the
     * constructor, then changed by muteAd and by the mute button.
     */
    public boolean muted;

    public AnalyticsSender analyticsSender;
    public EventTracker analytics;

    public VideoAdPlayer videoAdPlayer;
    public AdMediaInfo currentAd;
    public PlayerHost adHost;
    /**
     * Ad position in milliseconds saved by pauseAd. It is reset to 0 on STATE_ENDED and in
     * notifyAdEnded, and 0 means no seek on the next READY.
     */
    public int resumePosition;
    public boolean paused = false;

    public ViewabilityTracker viewabilityTracker;

    public AdLifecycleListener adCallbacks;
    public Context context;
    public tv.brid.domain.Player domainPlayer;
    /**
     * Holds whatever HostCallbackRegistry.setCallback returned when this controller registered
     * itself. releaseImaPlayer hands it back to the registry.
     */
    public HostCallback subscription;
    /**
     * Same object as adHost, since both are cast from the PlayerController passed to the
     * constructor. restoreUi goes through this name.
     */
    public PlayerHost hostDelegate;
    /**
     * Reported by isActive and checked by restoreUi. CONTENT_PAUSE_REQUESTED and RESUMED set it.
     * CONTENT_RESUME_REQUESTED, AD_BREAK_FETCH_ERROR, releaseAdPlayer and releaseImaPlayer clear
     * it.
     */
    public boolean active = true;

    /**
     * playerController must also implement PlayerHost, because it is cast to that type twice. When
     * it is not ready, the ad buttons are never looked up, and most later code that reaches them
     * checks isReady or null first.
     */
    public ImaAdController(ExoPlayer videoPlayer, BridStyledPlayerView bridStyledPlayerView, AdLifecycleListener adCallback, AnalyticsSender analyticsSender, int adType, PlayerController playerController, EventTracker analytics, tv.brid.domain.Player player, String adsLang) {

        this.adHost = (PlayerHost) playerController;
        this.analytics = analytics;
        this.adType = adType;
        this.analyticsSender = analyticsSender;
        this.titleView = bridStyledPlayerView.findViewById(R.id.exo_title);
        titleView.setVisibility(View.INVISIBLE);
        this.adCallbacks = adCallback;
        contentPlayer = videoPlayer;
        this.context = bridStyledPlayerView.getContext();
        playerView = bridStyledPlayerView;
        domainPlayer = player;

        // The current content item is kept only when one is loaded; otherwise contentMedia stays
        // null.
        if (videoPlayer.getCurrentMediaItem() != null) {
            contentMedia = videoPlayer.getCurrentMediaItem();
        }
        this.adOverlayContainer = bridStyledPlayerView.findViewById(R.id.exo_ad_overlay);
        this.overlayView = bridStyledPlayerView.findViewById(R.id.overlay);
        this.adProgressBar = bridStyledPlayerView.findViewById(R.id.ad_progress_bar);
        this.loadingBar = bridStyledPlayerView.findViewById(R.id.exo_loading);

        // Buttons and icon ids exist only after initAdViews. That is why the mute icon updates
        // further down repeat the same isReady check.
        if (playerController.isReady()) {
            initAdViews();
        }

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        // Decoder fallback lets the ad player try another decoder when the preferred one fails to
        // initialise.
        renderersFactory.setEnableDecoderFallback(true);
        sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings sdkSettings = sdkFactory.createImaSdkSettings();
        // The codes bs and me are sent to IMA as sr, and every other code passes through
        // unchanged. adsLang must not be null, because equals is called on it.
        if(adsLang.equals("bs") || adsLang.equals("me")){
            adsLang = "sr";
        }
        sdkSettings.setLanguage(adsLang);

        adPlayer = new ExoPlayer.Builder(context).setRenderersFactory(renderersFactory).build();

        // IMA drives this VideoAdPlayer, which wraps adPlayer. The display container ties it to
        // the ad overlay view group where IMA draws its own UI.
        videoAdPlayer = createVideoAdPlayer();
        displayContainer = ImaSdkFactory.createAdDisplayContainer(adOverlayContainer, videoAdPlayer);

        // Of these callbacks only onPlayerError does more than forward to the default: it tears the ad session down
        // through handleAdError.
        adPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                handleAdError();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.Listener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                Player.Listener.super.onPlayerErrorChanged(error);
            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                Player.Listener.super.onDeviceVolumeChanged(volume, muted);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata metadata) {
                Player.Listener.super.onMediaMetadataChanged(metadata);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Player.Listener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
                Player.Listener.super.onTrackSelectionParametersChanged(parameters);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.Listener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.Listener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.Listener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            }


            @Override
            public void onVolumeChanged(float volume) {
                Player.Listener.super.onVolumeChanged(volume);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                Player.Listener.super.onAvailableCommandsChanged(availableCommands);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Player.Listener.super.onMetadata(metadata);
            }

            @Override
            public void onCues(List<Cue> cues) {
                Player.Listener.super.onCues(cues);
            }

            @Override
            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.Listener.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onCues(CueGroup cueGroup) {
                Player.Listener.super.onCues(cueGroup);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
            }
        });
        // Every tracker call in this class checks analytics for null first and passes the host's
        // title.
        if( analytics != null ) analytics.track("r", playerController.getTitle());
        // Passing true lets ExoPlayer request and handle audio focus for the ad by itself.
        adPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ad starts silent only when the content volume is exactly 0; otherwise it starts at
        // 0.7. The matching icon is set only when the buttons exist.
        if (videoPlayer.getVolume() == 0) {
            adPlayer.setVolume(0.0f);
            muted = true;
            if( playerController.isReady() ) muteButton.setImageDrawable(ContextCompat.getDrawable(context, mutedIcon));
        } else {
            adPlayer.setVolume(0.7f);
            if( playerController.isReady() ) muteButton.setImageDrawable(ContextCompat.getDrawable(context, unmuteIcon));
        }
        // The tracker's callback sends the vi event and sets adPending. From then on the PAUSED
        // case no longer restarts the tracker, and adPending is never set back to false in this
        // class.
        viewabilityTracker = new ViewabilityTracker(bridStyledPlayerView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                analyticsSender.send(new AnalyticData("vi", null));
                adPending = true;
                return null;
            }
        });
        // Registers this controller as the host callback, so that onHostPaused and onHostResumed
        // reach the ad player.
        this.subscription = HostCallbackRegistry.getInstance().setCallback(this);
        if( adsLoader !=null) adsLoader.release();
        // Settings for ads loader
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, displayContainer);
        // Loader errors normally end the ad session and send the ae event with the error number.
        // Error number 900 while the host is fullscreen is the exception: it keeps the session and
        // marks a post-roll instead.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {

            @Override
            public void onAdError(final AdErrorEvent adErrorEvent) {
                if (adErrorEvent.getError().getErrorCode().getErrorNumber() != 900) {
                    handleAdError();
                    int errorCode = adErrorEvent.getError().getErrorCode().getErrorNumber();
                    analyticsSender.send(new AnalyticData("ae", errorCode));
                } else if (playerController.isFullscreen()) {
                    // Nothing is released on this branch. The flag is what ALL_ADS_COMPLETED later
                    // checks, and loading is shown meanwhile.
                    postRollPending = true;
                    playerController.showLoading();
                } else {
                    handleAdError();
                    int errorCode = adErrorEvent.getError().getErrorCode().getErrorNumber();
                    analyticsSender.send(new AnalyticData("ae", errorCode));
                }
            }
        });

        // Each successful request reaches AdsLoadedHandler, which wires up the new ads manager.
        adsLoader.addAdsLoadedListener(new AdsLoadedHandler());

        hostDelegate = (PlayerHost) playerController;

    }

    @Override
    public void onVisibilityChange(int visibility) {
        playerView.setUseController(true);
    }


    /**
     * Ends the session on an ad error. releaseAdPlayer restores the content player, loading is
     * hidden, and only then is the listener told, so it finds content already back in the view.
     */
    public final void handleAdError() {
        TraceLog.log(getClass(), "onAdErrorHappend");
        releaseAdPlayer();
        adHost.hideLoading();
        adCallbacks.onAdError();
    }


    /**
     * Marks the session active again and sends the pa event when the content state is 1. Whenever
     * analyticsSender is present, contentState must have been set through setContentState before
     * this runs.
     */
    public final void onContentPaused() {

        active = true;
        if (analyticsSender != null && contentState.getState() == 1) {
            analyticsSender.send(new AnalyticData("pa", null));
        }
    }

    /**
     * Normal end of the ad break. It uses the same teardown as handleAdError, but notifies
     * onAdCompleted instead.
     */
    public final void completeAdPlayback() {
        TraceLog.log(getClass(), "onAdCompleted");
        releaseAdPlayer();
        adHost.hideLoading();
        adCallbacks.onAdCompleted();
    }





    /**
     * Set once the viewability tracker's callback has fired. After that, PAUSED stops restarting
     * the tracker.
     */
    public boolean adPending = false;

    /**
     * Asks for playback before swapping the view's player. The styled controller is then turned
     * off so that only the ad's own controls appear.
     */
    public final void attachPlayerView() {

        adPlayer.setPlayWhenReady(true);
        playerView.setPlayer(adPlayer);
        playerView.setUseController(false);
    }

    /**
     * The returned listener is kept in playbackListener and reattached for each ad by loadAdMedia.
     * On STATE_READY it records the duration, restores a paused position and starts playback; on
     * STATE_ENDED it reports the end to IMA and detaches itself. All other callbacks only call the
     * defaults.
     */
    public final Player.Listener createPlaybackListener() {
        return new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    case Player.STATE_READY:
                        // getDuration is in milliseconds, so a 30 s ad gives 30000. getAdProgress
                        // then reports that value as the duration.
                        adDuration = (int) adPlayer.getDuration();
                        // resumePosition is saved by pauseAd. While the ad is still paused, seeking
                        // to it here restores the spot once the media is ready again; once it plays
                        // on, the player is past that spot. 0 means play from the start.
                        if (resumePosition > 0 && !adPlayer.getPlayWhenReady()) {
                            adPlayer.seekTo(resumePosition);
                        }
                        // Every READY plays the ad, whether or not it was paused before the media
                        // became ready again.
                        adPlayer.setPlayWhenReady(true);
                        break;
                    case Player.STATE_ENDED:
                        resumePosition = 0;
                        // IMA learns of the end through the registered callback. The listener then
                        // takes itself off, and loadAdMedia adds it back for the next ad.
                        notifyAdEnded();
                        adPlayer.removeListener(this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.Listener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                Player.Listener.super.onPlayerErrorChanged(error);
            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                Player.Listener.super.onDeviceVolumeChanged(volume, muted);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata metadata) {
                Player.Listener.super.onMediaMetadataChanged(metadata);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Player.Listener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
                Player.Listener.super.onTrackSelectionParametersChanged(parameters);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.Listener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.Listener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.Listener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            }


            @Override
            public void onVolumeChanged(float volume) {
                Player.Listener.super.onVolumeChanged(volume);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                Player.Listener.super.onAvailableCommandsChanged(availableCommands);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Player.Listener.super.onMetadata(metadata);
            }

            @Override
            public void onCues(List<Cue> cues) {
                Player.Listener.super.onCues(cues);
            }

            @Override
            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.Listener.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onCues(CueGroup cueGroup) {
                Player.Listener.super.onCues(cueGroup);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
            }
        };
    }




    /**
     * Takes a value from updateAdProgress on the bar's default 0 to 100 scale. Nothing happens
     * when the bar was not found in the view.
     */
    public final void updateProgressBar(int progress) {
        if (adProgressBar != null)
            adProgressBar.setProgress(progress);
    }


    /**
     * Guarded because the constructor builds the loader, but release may be called more than once
     * across the teardown paths.
     */
    public void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
        }
    }

    /**
     * Ad position in milliseconds at the last TAPPED event. The overlay timeout counts from this
     * point.
     */
    public long lastProgressPosition = 0;
    /**
     * Milliseconds of ad playback after a tap before checkOverlayTimeout hides the overlay.
     */
    public final long overlayTimeout = 2700;

    /**
     * Called from getAdProgress only when the host is ready. Example: after a tap at 4000 ms,
     * position 6800 gives 2800, which is more than 2700, so a visible overlay and its controls are
     * hidden. At 6500 ms the difference is 2500, and nothing changes.
     */
    public final void checkOverlayTimeout(long currentPosition) {
        if (currentPosition - lastProgressPosition > overlayTimeout && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.INVISIBLE);
            hideAdControls();
        }
    }

    // Registers the overlay and the ad controls as friendly obstructions of the display container.
    public void registerFriendlyObstructions(ViewGroup overlayContainer,
                                             ProgressBar progressBar, ImageView skipAdView, AdDisplayContainer adDisplayContainer, ImageView buttonFullscreen, ImageView buttonMute) {


        // The overlay is registered as NOT_VISIBLE whenever both it and the container exist, even
        // before the host is ready, so IMA's viewability measurement does not count it as covering
        // the ad.
        if (adDisplayContainer != null && overlayContainer != null)
            adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(overlayContainer,
                    FriendlyObstructionPurpose.NOT_VISIBLE, "This overlay is transparent"));


        // The four controls are registered only when the host is ready. Before that, initAdViews
        // has not run and the buttons are null anyway.
        if (adHost.isReady()) {

            if (adDisplayContainer != null && progressBar != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(progressBar,
                        FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the video player progress bar"));

            if (adDisplayContainer != null && skipAdView != null)

                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(skipAdView,
                        FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the custom layout for skip ad"));

            if (adDisplayContainer != null && buttonFullscreen != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(buttonFullscreen,
                        FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the fullscreen button"));

            if (adDisplayContainer != null && buttonMute != null)
                adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(buttonMute,
                        FriendlyObstructionPurpose.VIDEO_CONTROLS, "This is the mute button"));
        }
    }



    /**
     * Steps in order: active is cleared, the loader and ad player are released, the progress task
     * is cancelled, obstructions are dropped, the earlier host callback is handed back, then the
     * ad views are hidden and the bar reset. It does not put the content player back; revertPlayer
     * does that.
     */
    public final void releaseImaPlayer() {
        TraceLog.log(getClass(), "releaseImaPlayer");
        active = false;
        releaseAdsLoader();

        adPlayer.release();
        stopAdTrackingTimer();
        if (displayContainer != null)
            displayContainer.unregisterAllFriendlyObstructions();
        // Gives the registry back the value returned when this controller registered, so host
        // callbacks stop reaching it.
        HostCallbackRegistry.getInstance().setCallback(subscription);
        hideAdViews();
        if (adProgressBar != null)
            adProgressBar.setProgress(0);
    }


    /**
     * Used when IMA asks for content back, for a null or empty tag, and for most manager errors.
     * Unlike completeAdPlayback and handleAdError, it notifies no AdLifecycleListener.
     */
    public final void resumeContent() {
        Log.i("NIO","resumeContent");
        releaseAdPlayer();

        adHost.hideLoading();
    }


    /**
     * Created once during construction, so removeListener in loadAdMedia always finds the same
     * instance that was added before.
     */
    public final Player.Listener playbackListener = createPlaybackListener();

    /**
     * Builds and prepares the item only. The READY case in playbackListener sets playWhenReady
     * itself, so playback begins once the media is prepared, whether or not playAd has run.
     */
    public final void loadAdMedia(AdMediaInfo adMediaInfo) {
        MediaItem mediaItem = new MediaItem.Builder().setUri(adMediaInfo.getUrl()).build();

        adPlayer.setMediaItem(mediaItem);
        // One listener serves every ad loaded: it is taken off first, in case an earlier ad never
        // reached its end.
        adPlayer.removeListener(playbackListener);
        adPlayer.addListener(playbackListener);
        // FIT letterboxes the ad inside the view's bounds rather than cropping or stretching it.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        adPlayer.prepare();
    }


    /**
     * Forwards to the single callback IMA registered through addCallback, tagged with the ad set
     * in loadAd.
     */
    public final void notifyAdProgress(VideoProgressUpdate videoProgressUpdate) {
        adCallback.onAdProgress(currentAd, videoProgressUpdate);
    }

    /**
     * Clears the saved pause position, so the next ad starts from the beginning, then reports the
     * end for currentAd.
     */
    public final void notifyAdEnded() {
        resumePosition = 0;
        adCallback.onEnded(currentAd);
    }

    /**
     * Second half of releaseAdPlayer. The view gets the content player and its controller back,
     * and content is enabled again after loadAdTag disabled it.
     */
    public void revertPlayer() {
        TraceLog.log(getClass(), "revertPlayer");
        adPlayer.release();
        playerView.setPlayer(contentPlayer);
        playerView.setUseController(true);
        adHost.setContentEnabled(true);
    }

    /**
     * After the overlay flips, the controls follow its new visibility and the play button icon is
     * chosen from adPlayer.isPlaying().
     */
    public final void toggleOverlayVisibility() {
        if (overlayView.getVisibility() != View.VISIBLE) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.INVISIBLE);
        }
        if (overlayView.getVisibility() == View.VISIBLE) {
            showAdControls();
        } else {
            hideAdControls();
        }
        if (adPlayer.isPlaying()) {
            playButton.setImageResource(pauseIcon);
        } else {
            playButton.setImageResource(playIcon);
        }
    }

    /**
     * bringToFront keeps each button above the overlay and the ad surface in its parent.
     * initAdViews must have run first, because the buttons are used here without null checks.
     */
    public final void showAdControls() {
        playButton.setVisibility(View.VISIBLE);
        playButton.bringToFront();
        fullscreenButton.setVisibility(View.VISIBLE);
        fullscreenButton.bringToFront();
        muteButton.setVisibility(View.VISIBLE);
        muteButton.bringToFront();
    }

    /**
     * INVISIBLE keeps the buttons' layout space, so showing them again does not shift the overlay.
     */
    public final void hideAdControls() {
        muteButton.setVisibility(View.INVISIBLE);
        fullscreenButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses GONE so that the views give up their layout space after the session. Each view is
     * null-checked, so this works whether or not initAdViews ran.
     */
    public final void hideAdViews() {

        if (adProgressBar != null) adProgressBar.setVisibility(View.GONE);
        if (playButton != null) playButton.setVisibility(View.GONE);
        if (fullscreenButton != null) fullscreenButton.setVisibility(View.GONE);
        if (muteButton != null) muteButton.setVisibility(View.GONE);
        if (overlayView != null) overlayView.setVisibility(View.GONE);

    }

    @Override
    public void setContentState(ContentState state) {
        contentState = state;
    }

    /**
     * Lets the host set or clear the pending post-roll that ALL_ADS_COMPLETED checks.
     */
    public void updatePostRoll(boolean postRollPending) {
        this.postRollPending = postRollPending;
    }

    /**
     * Single teardown shared by errors, completion, content resume, release() and IMA's
     * VideoAdPlayer.release.
     */
    @Override
    public void releaseAdPlayer() {
        active = false;
        releaseImaPlayer();
        revertPlayer();
        TraceLog.log(getClass(), "releaseAdPlayer");
    }

    @Override
    public void setMuted(Boolean mute) {
        muteAd(mute);
    }

    /**
     * Entry point of the base player API. All request handling is in loadAdTag.
     */
    @Override
    public void requestAds(String adTagUrl) {
        loadAdTag(adTagUrl);

    }

    /**
     * Pauses the ad on the host's request and tracks it with the same event the non-1, non-2
     * resume branch uses.
     */
    @Override
    public void onHostPaused() {
        TraceLog.log(getClass(), "onPauseEvent");
        if (adPlayer == null) return;
        adPlayer.pause();
        if( analytics != null ) analytics.track("adcpreq", adHost.getTitle());

    }

    /**
     * requestType 1 resumes the ad and shows the pause icon, and 2 leaves it as it is. Any other
     * value pauses it, with the play icon and the same tracking as onHostPaused.
     */
    @Override
    public void onHostResumed(int requestType) {
        TraceLog.log(getClass(), "onResumeEvent");
        if (requestType == 1) {
            if (adPlayer == null) return;
            adPlayer.setPlayWhenReady(true);
            if (playButton != null) playButton.setImageResource(pauseIcon);
            if( analytics != null ) analytics.track("ares", adHost.getTitle());

        } else if (requestType == 2) return;
        else {
            adPlayer.pause();
            if (playButton != null) playButton.setImageResource(playIcon);
            if( analytics != null ) analytics.track("adcpreq", adHost.getTitle());
        }
    }



    /**
     * Reads progress from the ads manager, not from adPlayer, and turns it into a percentage by
     * float division: 7.5 s of a 30 s ad gives 0.25 × 100 = 25. The bar is shown only while IMA
     * has a current ad and the host is ready; otherwise it is hidden.
     */
    public final void updateAdProgress() {
        if (adsManager.getCurrentAd() != null && adHost.isReady()) {
            VideoProgressUpdate videoProgressUpdate = adsManager.getAdProgress();
            if (adProgressBar != null) adProgressBar.setVisibility(View.VISIBLE);
            updateProgressBar((int) ((videoProgressUpdate.getCurrentTime() / videoProgressUpdate.getDuration()) * 100));
        } else {
            if (adProgressBar != null) adProgressBar.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void release() {
        releaseAdPlayer();
    }

    /**
     * Each start creates a fresh main-looper handler. The earlier task is removed through the old
     * handler first, so only one progress task stays queued.
     */
    public final void startAdTrackingTimer() {
        Log.i("NIO","startAdTracking");
        // A task from an earlier start (playAd again after a pause) is removed first.
        stopAdTrackingTimer();
        handler = new Handler(Looper.getMainLooper());
        progressTask = new Runnable() {
            @Override
            public void run() {
                VideoProgressUpdate progress = videoAdPlayer.getAdProgress();
                notifyAdProgress(progress);
                // Reposting keeps the task running every 250 ms until stopAdTrackingTimer removes
                // it, which stopAd and releaseImaPlayer both do.
                handler.postDelayed(this, 250);
                updateAdProgress();
            }
        };
        handler.postDelayed(progressTask, 250);
    }

    /**
     * Safe to call before any start, because the handler is still null then.
     */
    public final void stopAdTrackingTimer() {
        if (handler != null) handler.removeCallbacks(progressTask);
    }

    // Content progress reported to IMA, read from the ad player.
    private VideoProgressUpdate getContentProgress() {
        if (adPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(adPlayer.getCurrentPosition(), adPlayer.getDuration());
    }


    /**
     * IMA calls this adapter to load, play, pause and stop ad media. Every call is mapped onto
     * adPlayer and this controller's progress and teardown methods.
     */
    public final VideoAdPlayer createVideoAdPlayer() {
        return new VideoAdPlayer() {
            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                // Keeps only one callback; a later registration replaces the earlier one.
                adCallback = videoAdPlayerCallback;
            }

            @Override
            public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                // currentAd is set before loading, so later progress and end reports name this ad.
                currentAd = adMediaInfo;
                loadAdMedia(adMediaInfo);
            }

            // Puts the ad player on the view and starts the progress timer. stopAd only stops that
            // timer; it does not detach the player. playAd also resumes a paused ad, so the poster is
            // shown only when the ad first comes on the view.
            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                adHost.hideLoading();
                if (playerView.getPlayer() != adPlayer) adHost.showPoster();
                playerView.hideController();
                attachPlayerView();

                startAdTrackingTimer();
            }

            @Override
            public void pauseAd(AdMediaInfo adMediaInfo) {
                // This saved position is what playbackListener seeks back to at the next READY
                // while playWhenReady is false.
                resumePosition = (int) adPlayer.getCurrentPosition();
                if (adPlayer.isPlaying()) {
                    adPlayer.pause();
                } else {
                    adPlayer.play();
                }
            }

            @Override
            public void stopAd(AdMediaInfo adMediaInfo) {
                // Only the progress timer stops here. The player stays on the view until a
                // teardown path runs.
                stopAdTrackingTimer();
            }

            @Override
            public void release() {
                // IMA's release request goes through the same full teardown as every other ending
                // path.
                releaseAdPlayer();
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallback = videoAdPlayerCallback;
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // IMA polls this, and so does the tracking task every 250 ms. When the host is
                // ready, each poll also ticks the overlay timeout.
                long currentPosition = adPlayer.getCurrentPosition();
                if( adHost.isReady()) checkOverlayTimeout(currentPosition);
                return new VideoProgressUpdate(currentPosition,
                        adDuration);
            }

            @Override
            public int getVolume() {
                // Reports the device's stream volume through ExoPlayer, not adPlayer's own 0 to 1
                // volume, so muting through setVolume does not change it.
                return adPlayer.getDeviceVolume();
            }
        };
    }


    @Override
    public void setConfig(tv.brid.domain.Player player, Partner partner) {

    }

    @Override
    public void pause() {

        // Only clears playWhenReady. The ad continues when something sets it again, such as
        // onHostResumed with type 1, the play button, or a later READY.
        TraceLog.log(getClass(), "pause");
        paused = true;
        adPlayer.setPlayWhenReady(false);

    }


    /**
     * Shared IMA factory used for settings, the loader, requests and friendly obstructions.
     */
    public ImaSdkFactory sdkFactory;
    /**
     * Created in the constructor and released by releaseAdsLoader, both on ALL_ADS_COMPLETED and
     * during teardown.
     */
    public AdsLoader adsLoader;
    public String adTagUrl;
    public AdDisplayContainer displayContainer;
    /**
     * IMA's callback from addCallback, used by notifyAdProgress and notifyAdEnded.
     */
    public VideoAdPlayer.VideoAdPlayerCallback adCallback;

    @Override
    public int getPlayerType() {
        return 2;
    }

    /**
     * Must run before any method that touches the buttons without a null check; the constructor
     * calls it only when the host is ready. It picks the fullscreen icon from the host's current
     * state and registers obstructions last, once every control has been found.
     */
    public final void initAdViews() {
        playButton = playerView.findViewById(R.id.ad_play_button);
        muteButton = playerView.findViewById(R.id.ad_mute);
        fullscreenButton = playerView.findViewById(R.id.ad_fullscreen);

        unmuteIcon = R.drawable.exo_controls_brid_mute;
        mutedIcon = R.drawable.exo_controls_brid_muted;
        playIcon = R.drawable.exo_icon_play;
        pauseIcon = R.drawable.exo_icon_pause;

        openFullscreenIcon = R.drawable.exo_controls_brid_open_fullscreen;
        closeFullscreenIcon = R.drawable.exo_controls_brid_close_fullscreen;

        // The host is given the same icon id, so its own fullscreen control matches the ad's.
        if (adHost.isFullscreen()) {
            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context, closeFullscreenIcon));
            adHost.setFullscreenIcon(closeFullscreenIcon);
        } else {
            fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context, openFullscreenIcon));
            adHost.setFullscreenIcon(openFullscreenIcon);
        }

        // Toggles adPlayer directly, bypassing the ads manager. The icon is swapped to the action
        // that is now available.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adPlayer.isPlaying()) {
                    playButton.setImageResource(playIcon);
                    adPlayer.pause();
                    if( analytics != null ) analytics.track("p", adHost.getTitle());
                } else {
                    playButton.setImageResource(pauseIcon);
                    adPlayer.play();
                    if( analytics != null ) analytics.track("res", adHost.getTitle());
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both players get the same volume, so content keeps the level chosen during the
                // ad. The host receives the state after the click.
                if (!muted) {
                    adPlayer.setVolume(0.0f);
                    contentPlayer.setVolume(0.0f);
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, mutedIcon));
                    adHost.updateMuteIcon(!muted);
                    muted = true;
                } else {
                    adPlayer.setVolume(0.7f);
                    contentPlayer.setVolume(0.7f);
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, unmuteIcon));
                    adHost.updateMuteIcon(!muted);
                    muted = false;
                }

            }
        });

        // In fullscreen, the overlay is hidden and fullscreen is left through restoreUi, which
        // acts only while active. Otherwise the host is only asked to show controls and the icon
        // switches; no fullscreen call is made here.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullscreenIcon = R.drawable.exo_controls_brid_open_fullscreen;
                closeFullscreenIcon = R.drawable.exo_controls_brid_close_fullscreen;
                if (adHost.isFullscreen()) {
                    overlayView.setVisibility(View.GONE);
                    restoreUi();
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context, openFullscreenIcon));
                    adHost.setFullscreenIcon(openFullscreenIcon);
                } else {
                    adHost.setShowControls(true);
                    fullscreenButton.setImageDrawable(ContextCompat.getDrawable(context, closeFullscreenIcon));
                    adHost.setFullscreenIcon(closeFullscreenIcon);
                }

            }
        });

        // The play button fills the skipAdView slot, so it is registered with the skip-ad
        // description. All four controls are registered as VIDEO_CONTROLS.
        this.registerFriendlyObstructions(overlayView, adProgressBar, playButton, displayContainer, fullscreenButton, muteButton);
    }

    /**
     * Does nothing once the session is inactive. Otherwise it exits fullscreen without touching
     * the player, hides the controls when the host is ready, and SYSTEM_UI_FLAG_VISIBLE brings
     * back the system bars.
     */
    public final void restoreUi() {
        if (active) {
            hostDelegate.exitFullscreenNoPlayer();
            if (hostDelegate.isReady()) {
                hideAdControls();
                overlayView.setVisibility(View.GONE);
            }
            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * A null or empty tag skips ads and goes straight to resumeContent. Otherwise any earlier ads
     * manager is destroyed and content is disabled until revertPlayer re-enables it, then the
     * request is sent. The answer arrives in AdsLoadedHandler or in the loader's error listener.
     */
    public void loadAdTag(String adTagUrl) {
        if (adTagUrl == null || adTagUrl.isEmpty()) {
            resumeContent();
            return;
        }

        this.adTagUrl = adTagUrl;

        if( adsManager!=null ) adsManager.destroy();
        adHost.setContentEnabled(false);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        // IMA polls this provider while the request is active and gets getContentProgress, based
        // on adPlayer.
        request.setContentProgressProvider(() -> getContentProgress());
        adsLoader.requestAds(request);
        if( analyticsSender != null ) analyticsSender.send(new AnalyticData("r", null));
    }

    /**
     * Unmuting here sets full volume 1.0, while the mute button uses 0.7. Volume and the muted
     * flag are set before the icon update, so they change even when the icon cannot.
     */
    public final void muteAd(boolean muted) {
        TraceLog.log(getClass(), "muteAd");
        if (adPlayer == null) return;
        this.muted = muted;
        adPlayer.setVolume(muted ? 0f : 1f);

        // A missing drawable is caught and leaves the button's previous image in place.
        try {
            if (muted) {
                if (adHost.isReady()) {
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, mutedIcon));
                }
            } else {
                if (adHost.isReady()) {
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, unmuteIcon));
                }
            }

        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    public void onPlayerReleased() {

    }

    /**
     * Receives the ads manager for each request made in loadAdTag, attaches error and event
     * listeners to it, then initialises it. The event switch below is where the session starts,
     * pauses, resumes and ends.
     */
    public class AdsLoadedHandler implements AdsLoader.AdsLoadedListener {

        public AdsLoadedHandler() {
        }

        @Override
        public void onAdsManagerLoaded(final AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Overwrites the field. loadAdTag destroys the previous manager before it sends a new
            // request.
            adsManager = adsManagerLoadedEvent.getAdsManager();

            adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {

                @Override
                public void onAdError(final AdErrorEvent adErrorEvent) {
                    // Error number 403 never ends the session here: in fullscreen it marks a
                    // post-roll as pending, and otherwise it is ignored. Any other error stops
                    // viewability tracking and returns to content without an AdLifecycleListener
                    // call.
                    if (adErrorEvent.getError().getErrorCode().getErrorNumber() == 403) {
                        if( adHost.isFullscreen()) {
                            postRollPending=true;
                        }
                    } else {
                        if (viewabilityTracker != null)
                            viewabilityTracker.stop();

                        resumeContent();

                    }

                }
            });

            adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent event) {
                    // AD_PROGRESS is left out of the trace log because it repeats for as long as
                    // an ad plays.
                    if (event.getType() != AdEvent.AdEventType.AD_PROGRESS) {
                        TraceLog.log(getClass(), "adEvent = " + event.getType());
                    }

                    switch (event.getType()) {
                        // The manager is started as soon as the ad loads. The styled controller is
                        // turned off so that its controls do not show over the ad.
                        case LOADED:
                            adsManager.start();
                            playerView.setUseController(false);
                            if( analytics != null ) analytics.track("r", adHost.getTitle());
                            break;
                        case CONTENT_PAUSE_REQUESTED:
                            // active is true while an ad plays or is paused, and false once content
                            // resumes. restoreUi acts only while it is true.
                            active = true;
                            onContentPaused();

                            if (viewabilityTracker != null)
                                viewabilityTracker.start();
                            if( analytics != null ) analytics.track("adstart", adHost.getTitle());
                            break;
                        // Clearing active first means restoreUi does nothing after content is
                        // back. resumeContent then tears down the ad player.
                        case CONTENT_RESUME_REQUESTED:
                            active = false;
                            resumeContent();
                            if( analytics != null ) analytics.track("ares", adHost.getTitle());
                            break;
                        // When the host is ready, the overlay and the controls open on pause. The
                        // viewability tracker is restarted only while its callback has not yet
                        // fired.
                        case PAUSED:
                            adsManager.pause();
                            if( adHost.isReady() ) {
                                overlayView.setVisibility(View.VISIBLE);

                                showAdControls();
                            }
                            if (!adPending) {
                                if (viewabilityTracker != null) {
                                    viewabilityTracker.stop();
                                    viewabilityTracker.start();
                                }
                            }
                            if( analytics != null ) analytics.track("p", adHost.getTitle());

                            break;
                        // Marks the session active, resumes the manager, and hides the overlay and
                        // controls opened by PAUSED.
                        case RESUMED:
                            active = true;
                            adsManager.resume();

                            if( adHost.isReady()) {
                                overlayView.setVisibility(View.INVISIBLE);
                                hideAdControls();
                            }
                            if( analytics != null ) analytics.track("res", adHost.getTitle());
                            break;
                        // With postRollPending the session stays up and loading is shown.
                        // Otherwise completeAdPlayback releases both players and tells the
                        // listener. The loader is released either way.
                        case ALL_ADS_COMPLETED:
                            if( adsManager != null) {
                                adsManager.destroy();
                                adsManager = null;
                            }
                            if (postRollPending) {
                                adHost.showLoading();
                            } else {
                                completeAdPlayback();
                                if( analytics != null ) analytics.track("v", adHost.getTitle());
                            }

                            if( adHost.isReady() ) {
                                overlayView.setVisibility(View.INVISIBLE);
                                hideAdControls();
                            }
                            releaseAdsLoader();
                            break;
                        // A failed break fetch goes back to content, stops viewability tracking
                        // and records the adbferror event.
                        case AD_BREAK_FETCH_ERROR:
                            active = false;
                            resumeContent();
                            if (viewabilityTracker != null)
                                viewabilityTracker.stop();
                            if( analytics != null ) analytics.track("adbferror", adHost.getTitle());
                            break;
                        case TAPPED:
                            // The tap position starts the overlay timeout: after a tap at 4000 ms,
                            // the overlay hides once playback passes 6700 ms. With the host ready,
                            // the tap shows or hides the overlay; otherwise it pauses or resumes
                            // the ad directly.
                            lastProgressPosition = adPlayer.getCurrentPosition();
                            if( analytics != null ) analytics.track("adtap", adHost.getTitle());
                            if (adHost.isReady()) {
                                toggleOverlayVisibility();
                            } else if (adPlayer.isPlaying()) {
                                if( analytics != null ) analytics.track("p", adHost.getTitle());

                                adPlayer.pause();
                            } else {
                                if( analytics != null ) analytics.track("res", adHost.getTitle());

                                adPlayer.play();
                            }

                            break;
                        case CLICKED:
                            if( analytics != null ) analytics.track("adc", adHost.getTitle());
                            break;
                        case SKIPPED:
                            if( analytics != null ) analytics.track("s", adHost.getTitle());
                            break;
                        // The controller is turned off again here, as well as in LOADED, and both
                        // trackers record the start of the ad.
                        case STARTED:
                            playerView.setUseController(false);
                            if( analytics != null ) analytics.track("adstart", adHost.getTitle());
                            if( analyticsSender != null ) analyticsSender.send(new AnalyticData("i", null));
                            break;
                        case MIDPOINT:
                            if( analytics != null ) analytics.track("admid", adHost.getTitle());
                            break;
                        case COMPLETED:
                            if( analytics != null ) analytics.track("v",adHost.getTitle());
                            if( analyticsSender != null ) analyticsSender.send(new AnalyticData("v", null));
                            break;
                        case AD_PROGRESS:
                            // Tracked only while adPlayer is playing, so progress events during a
                            // pause are not recorded.
                            if( analytics != null && adPlayer.isPlaying()) analytics.track("adprogres", adHost.getTitle());
                            break;
                        case AD_BUFFERING:
                            if( analytics != null ) analytics.track("adbuff", adHost.getTitle());
                            break;
                        case AD_BREAK_ENDED:
                            if( analytics != null ) analytics.track("adbend", adHost.getTitle());
                            break;
                        case AD_BREAK_READY:
                            if( analytics != null ) analytics.track("adbread", adHost.getTitle());
                            break;
                        case FIRST_QUARTILE:
                            if( analytics != null ) analytics.track("adfirstq", adHost.getTitle());
                            break;
                        case THIRD_QUARTILE:
                            if( analytics != null ) analytics.track("adthirdq", adHost.getTitle());
                            break;
                        case AD_PERIOD_ENDED:
                            if( analytics != null ) analytics.track("adperend", adHost.getTitle());
                            break;
                        case  AD_BREAK_STARTED:
                            if( analytics != null ) analytics.track("adbstart", adHost.getTitle());
                            break;
                        case AD_PERIOD_STARTED:
                            if( analytics != null ) analytics.track("adperstart", adHost.getTitle());
                            break;

                    }
                }
            });

            // Preloading is on and a play-after-time of 5000 is set. init runs after both
            // listeners are attached, and the LOADED case is where adsManager.start is called.
            AdsRenderingSettings mAdsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
            mAdsRenderingSettings.setPlayAdsAfterTime(5000);
            mAdsRenderingSettings.setEnablePreloading(true);
            adsManager.init(mAdsRenderingSettings);

        }
    }

}
