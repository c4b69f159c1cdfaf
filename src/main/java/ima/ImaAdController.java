package ima;

import ab.e_2;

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

import host.HostCallback;
import host.HostCallbackRegistry;

import java.util.List;

import kc.f_2;

import playback.AdLifecycleListener;
import playback.ContentState;

import brid.player.PlayerController;
import player.PlayerHost;

import resources.R;

import tracking.EventTracker;

import tv.brid.domain.Partner;
import tv.brid.domain.Player;
import tv.brid.sdk.player.BridStyledPlayerView;

import uc.z_2;

import uk.w_2;

import util.Logger;

import viewability.ViewabilityTracker;

import ya.a2_2;
import ya.d3_2;
import ya.e4_2;
import ya.f2_2;
import ya.g3_2;
import ya.h3_2;
import ya.j3_2;
import ya.j4_2;
import ya.n_2;
import ya.p_2;
import ya.t_2;

import yc.a0_2;

/**
 * Plays IMA ads on its own player, adPlayer, inside the shared BridStyledPlayerView. It takes the
 * view from contentPlayer for the ad and gives it back in revertPlayer. One instance covers one ad
 * session.
 */
public class ImaAdController extends BaseAdPlayer implements HostCallback, com.google.android.exoplayer2.ui.c_2.m_2 {

    final public t_2 adPlayer;

    public Runnable progressTask;
    public Handler handler;
    public BridStyledPlayerView playerView;
    public a2_2 contentMedia;
    public AdsManager adsManager;
    public t_2 contentPlayer;
    public int adIndex;
    public int adDuration;
    public ContentState contentState;
    public boolean postRollPending = false;

    //UI
    public ViewGroup adOverlayContainer;
    public RelativeLayout overlayView;
    public ProgressBar adProgressBar;
    public ProgressBar loadingBar;
    public TextView titleView;
    public AudioManager audioManager;
    public int unmuteIcon;
    public int mutedIcon;
    public int playIcon;
    public int pauseIcon;
    public ImageView muteButton;
    public ImageView playButton;
    public ImageView fullscreenButton;
    public int openFullscreenIcon;
    public int closeFullscreenIcon;
    public boolean muted;

    public AnalyticsSender adListener;
    public EventTracker analytics;

    public VideoAdPlayer videoAdPlayer;
    public AdMediaInfo currentAd;
    public PlayerHost adHost;
    public int resumePosition;
    public boolean paused = false;

    public ViewabilityTracker adOverlayHelper;

    public AdLifecycleListener adCallbacks;
    public Context context;
    public Player domainPlayer;
    public HostCallback subscription;
    public PlayerHost hostDelegate;
    public boolean active = true;

    public ImaAdController(t_2 videoPlayer, BridStyledPlayerView bridStyledPlayerView, AdLifecycleListener adCallback, AnalyticsSender listener, int adIndex, PlayerController playerController, EventTracker analytics, Player player, String adsLang) {

        // playerController must also be a PlayerHost, or this cast throws.
        this.adHost = (PlayerHost) playerController;
        this.analytics = analytics;
        this.adIndex = adIndex;
        this.adListener = listener;
        this.titleView = bridStyledPlayerView.findViewById(R.id.exo_title);
        titleView.setVisibility(View.INVISIBLE);
        this.adCallbacks = adCallback;
        contentPlayer = videoPlayer;
        this.context = bridStyledPlayerView.getContext();
        playerView = bridStyledPlayerView;
        domainPlayer = player;

        if (videoPlayer.h() != null) {
            contentMedia = videoPlayer.h();
        }
        this.adOverlayContainer = bridStyledPlayerView.findViewById(R.id.exo_ad_overlay);
        this.overlayView = bridStyledPlayerView.findViewById(R.id.overlay);
        this.adProgressBar = bridStyledPlayerView.findViewById(R.id.ad_progress_bar);
        this.loadingBar = bridStyledPlayerView.findViewById(R.id.exo_loading);

        // The ad controls exist only when the host is ready, and later code checks isReady before
        // touching them.
        if (playerController.isReady()) {
            initAdViews();
        }

        n_2 trackSelector = new n_2(context);
        trackSelector.j(true);
        sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings sdkSettings = sdkFactory.createImaSdkSettings();
        // adsLang must not be null. Codes "bs" and "me" are sent to IMA as "sr"; every other code
        // is passed unchanged.
        if(adsLang.equals("bs") || adsLang.equals("me")){
            adsLang = "sr";
        }
        sdkSettings.setLanguage(adsLang);

        adPlayer = new t_2.b_2(context).p(trackSelector).g();

        videoAdPlayer = createVideoAdPlayer();
        displayContainer = ImaSdkFactory.createAdDisplayContainer(adOverlayContainer, videoAdPlayer);

        // Of these callbacks only i0 does more than forward to j3_2: it tears the ad session down
        // through handleAdError.
        adPlayer.o(new h3_2.d_2() {
            @Override
            public void i0(d3_2 error) {
                j3_2.r(this, error);
                handleAdError();
            }

            @Override
            public void A(boolean isLoading) {
                j3_2.j(this, isLoading);
            }

            @Override
            public void C(h3_2 player, h3_2.c_2 events) {
                j3_2.g(this, player, events);
            }

            @Override
            public void E(int playbackState) {
                j3_2.p(this, playbackState);
            }

            @Override
            public void G(j4_2 parameters) {
                j3_2.E(this, parameters);
            }

            @Override
            public void I(boolean playWhenReady) {
                j3_2.z(this, playWhenReady);
            }

            @Override
            public void J(d3_2 error) {
                j3_2.s(this, error);
            }

            @Override
            public void L(int repeatMode, boolean shuffleModeEnabled) {
                j3_2.f(this, repeatMode, shuffleModeEnabled);
            }

            @Override
            public void O() {
                j3_2.w(this);
            }

            @Override
            public void R(f2_2 metadata) {
                j3_2.l(this, metadata);
            }

            @Override
            public void S(int width, int height) {
                j3_2.B(this, width, height);
            }

            @Override
            public void T(p_2 mediaMetadata) {
                j3_2.e(this, mediaMetadata);
            }

            @Override
            public void U(z_2 videoSize) {
                j3_2.D(this, videoSize);
            }

            @Override
            public void W(a2_2 mediaItem, int reason) {
                j3_2.k(this, mediaItem, reason);
            }

            @Override
            public void X(int reason) {
                j3_2.u(this, reason);
            }

            @Override
            public void Z(boolean playing) {
                j3_2.h(this, playing);
            }

            @Override
            public void a(boolean isLoading) {
                j3_2.A(this, isLoading);
            }

            @Override
            public void a0() {
                j3_2.y(this);
            }

            @Override
            public void c0(float volume) {
                j3_2.G(this, volume);
            }

            @Override
            public void e(g3_2 playbackParameters) {
                j3_2.o(this, playbackParameters);
            }

            @Override
            public void g0(h3_2.b_2 events) {
                j3_2.b(this, events);
            }

            @Override
            public void h0(h3_2.e_2 oldPosition, h3_2.e_2 newPosition, int reason) {
                j3_2.v(this, oldPosition, newPosition, reason);
            }

            @Override
            public void i(Metadata metadata) {
                j3_2.m(this, metadata);
            }

            @Override
            public void j(List cues) {
                j3_2.c(this, cues);
            }

            @Override
            public void k0(e_2 audioAttributes) {
                j3_2.a(this, audioAttributes);
            }

            @Override
            public void l0(boolean playWhenReady, int playbackState) {
                j3_2.t(this, playWhenReady, playbackState);
            }

            @Override
            public void n0(boolean isPlaying, int playbackState) {
                j3_2.n(this, isPlaying, playbackState);
            }

            @Override
            public void p0(e4_2 timeline, int reason) {
                j3_2.C(this, timeline, reason);
            }

            @Override
            public void q0(boolean loading) {
                j3_2.i(this, loading);
            }

            @Override
            public void r(int state) {
                j3_2.x(this, state);
            }

            @Override
            public void u(a0_2 trackSelections) {
                j3_2.F(this, trackSelections);
            }

            @Override
            public void v(f_2 deviceInfo) {
                j3_2.d(this, deviceInfo);
            }

            @Override
            public void z(int state) {
                j3_2.q(this, state);
            }
        });
        if( analytics != null ) analytics.track("r", playerController.getTitle());
        adPlayer.i0(e_2.h, true);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ad starts muted only when the content volume is exactly 0, and otherwise at 0.7. The
        // icon is set only when the host is ready, because initAdViews has not run otherwise and
        // muteButton is still null.
        if (videoPlayer.getVolume() == 0) {
            adPlayer.setVolume(0.0f);
            if( playerController.isReady() ) muteButton.setImageDrawable(s1.a_2.getDrawable(context, mutedIcon));
        } else {
            adPlayer.setVolume(0.7f);
            if( playerController.isReady() ) muteButton.setImageDrawable(s1.a_2.getDrawable(context, unmuteIcon));
        }
        // The callback reports "vi" and sets adPending, which stops the PAUSED handler from
        // restarting the tracker.
        adOverlayHelper = new ViewabilityTracker(bridStyledPlayerView, new fl.a_2<w_2>() {
            @Override
            public w_2 c() {
                listener.send(new AnalyticData("vi", null));
                adPending = true;
                return null;
            }
        });
        // The callback returned here is kept and passed back to setCallback when releaseImaPlayer
        // runs.
        this.subscription = HostCallbackRegistry.getInstance().setCallback(this);
        if( adsLoader !=null) adsLoader.release();
        // Settings for ads loader
        adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, displayContainer);
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {

            @Override
            public void onAdError(final AdErrorEvent adErrorEvent) {
                // Error number 900 in fullscreen is the only case that skips teardown: it sets
                // postRollPending and shows loading. Any other number, or 900 outside fullscreen,
                // releases the ad player through handleAdError and reports the number as "ae".
                if (adErrorEvent.getError().getErrorCode().getErrorNumber() != 900) {
                    handleAdError();
                    int errorCode = adErrorEvent.getError().getErrorCode().getErrorNumber();
                    listener.send(new AnalyticData("ae", errorCode));
                } else if (playerController.isFullscreen()) {
                    postRollPending = true;
                    playerController.showLoading();
                } else {
                    handleAdError();
                    int errorCode = adErrorEvent.getError().getErrorCode().getErrorNumber();
                    listener.send(new AnalyticData("ae", errorCode));
                }
            }
        });

        adsLoader.addAdsLoadedListener(new AdsLoadedHandler());

        hostDelegate = (PlayerHost) playerController;

    }

    /**
     * Any visibility value turns the player controller back on.
     */
    @Override
    public void B(int visibility) {
        playerView.setUseController(true);
    }


    public final void handleAdError() {
        Logger.log(getClass(), "onAdErrorHappend");
        releaseAdPlayer();
        adHost.hideLoading();
        adCallbacks.onAdError();
    }


    /**
     * contentState must be set through setContentState before the first CONTENT_PAUSE_REQUESTED,
     * or reading its state throws. Only state 1 sends the "pa" event.
     */
    public final void onContentPaused() {

        active = true;
        if (adListener != null && contentState.getState() == 1) {
            adListener.send(new AnalyticData("pa", null));
        }
    }

    public final void completeAdPlayback() {
        Logger.log(getClass(), "onAdCompleted");
        releaseAdPlayer();
        adHost.hideLoading();
        adCallbacks.onAdCompleted();
    }





    public boolean adPending = false;

    public final void attachPlayerView() {

        adPlayer.r(true);
        playerView.setPlayer(adPlayer);
        playerView.setUseController(false);
    }

    public final h3_2.d_2 createPlaybackListener() {
        return new h3_2.d_2() {
            @Override
            public void E(int playbackState) {
                j3_2.p(this, playbackState);
                // 3: ready, 4: ended
                switch (playbackState) {
                    case 3:
                        // Duration is captured on the ready state and cast to int. getAdProgress
                        // reports it, so until the first ready state IMA sees 0 or the previous
                        // ad's value.
                        adDuration = (int) adPlayer.getDuration();
                        // resumePosition is saved by pauseAd. Seeking to it here restores the spot
                        // once the media is ready again; 0 means play from the start.
                        if (resumePosition > 0) {
                            adPlayer.U(resumePosition);
                        }
                        adPlayer.r(true);
                        break;
                    case 4:
                        resumePosition = 0;
                        notifyAdEnded();
                        adPlayer.S(this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void i0(d3_2 error) {
                j3_2.r(this, error);
            }

            @Override
            public void A(boolean isLoading) {
                j3_2.j(this, isLoading);
            }

            @Override
            public void C(h3_2 player, h3_2.c_2 events) {
                j3_2.g(this, player, events);
            }

            @Override
            public void G(j4_2 parameters) {
                j3_2.E(this, parameters);
            }

            @Override
            public void I(boolean playWhenReady) {
                j3_2.z(this, playWhenReady);
            }

            @Override
            public void J(d3_2 error) {
                j3_2.s(this, error);
            }

            @Override
            public void L(int repeatMode, boolean shuffleModeEnabled) {
                j3_2.f(this, repeatMode, shuffleModeEnabled);
            }

            @Override
            public void O() {
                j3_2.w(this);
            }

            @Override
            public void R(f2_2 metadata) {
                j3_2.l(this, metadata);
            }

            @Override
            public void S(int width, int height) {
                j3_2.B(this, width, height);
            }

            @Override
            public void T(p_2 mediaMetadata) {
                j3_2.e(this, mediaMetadata);
            }

            @Override
            public void U(z_2 videoSize) {
                j3_2.D(this, videoSize);
            }

            @Override
            public void W(a2_2 mediaItem, int reason) {
                j3_2.k(this, mediaItem, reason);
            }

            @Override
            public void X(int reason) {
                j3_2.u(this, reason);
            }

            @Override
            public void Z(boolean playing) {
                j3_2.h(this, playing);
            }

            @Override
            public void a(boolean isLoading) {
                j3_2.A(this, isLoading);
            }

            @Override
            public void a0() {
                j3_2.y(this);
            }

            @Override
            public void c0(float volume) {
                j3_2.G(this, volume);
            }

            @Override
            public void e(g3_2 playbackParameters) {
                j3_2.o(this, playbackParameters);
            }

            @Override
            public void g0(h3_2.b_2 events) {
                j3_2.b(this, events);
            }

            @Override
            public void h0(h3_2.e_2 oldPosition, h3_2.e_2 newPosition, int reason) {
                j3_2.v(this, oldPosition, newPosition, reason);
            }

            @Override
            public void i(Metadata metadata) {
                j3_2.m(this, metadata);
            }

            @Override
            public void j(List cues) {
                j3_2.c(this, cues);
            }

            @Override
            public void k0(e_2 audioAttributes) {
                j3_2.a(this, audioAttributes);
            }

            @Override
            public void l0(boolean playWhenReady, int playbackState) {
                j3_2.t(this, playWhenReady, playbackState);
            }

            @Override
            public void n0(boolean isPlaying, int playbackState) {
                j3_2.n(this, isPlaying, playbackState);
            }

            @Override
            public void p0(e4_2 timeline, int reason) {
                j3_2.C(this, timeline, reason);
            }

            @Override
            public void q0(boolean loading) {
                j3_2.i(this, loading);
            }

            @Override
            public void r(int state) {
                j3_2.x(this, state);
            }

            @Override
            public void u(a0_2 trackSelections) {
                j3_2.F(this, trackSelections);
            }

            @Override
            public void v(f_2 deviceInfo) {
                j3_2.d(this, deviceInfo);
            }

            @Override
            public void z(int state) {
                j3_2.q(this, state);
            }
        };
    }




    public final void updateProgressBar(int progress) {
        if (adProgressBar != null)
            adProgressBar.setProgress(progress);
    }


    public void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
        }
    }

    public long lastProgressPosition = 0;
    public final long overlayTimeout = 2700;

    public final void checkOverlayTimeout(long currentPosition) {
        // Positions are milliseconds, the unit VideoProgressUpdate takes. After a tap at 4000 ms
        // the overlay hides at the first check past 6700 ms. Checks come from getAdProgress, about
        // every 250 ms while the tracking timer runs.
        if (currentPosition - lastProgressPosition > overlayTimeout && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.INVISIBLE);
            hideAdControls();
        }
    }

    // Registers the overlay and the ad controls as friendly obstructions of the display container.
    public void registerFriendlyObstructions(ViewGroup overlayContainer,
                                             ProgressBar progressBar, ImageView skipAdView, AdDisplayContainer adDisplayContainer, ImageView buttonFullscreen, ImageView buttonMute) {


        // The transparent overlay is registered even when the host is not ready. The controls are
        // registered only when it is, because only initAdViews fills them in. Each view is skipped
        // when it or the container is null.
        if (adDisplayContainer != null && overlayContainer != null)
            adDisplayContainer.registerFriendlyObstruction(sdkFactory.createFriendlyObstruction(overlayContainer,
                    FriendlyObstructionPurpose.NOT_VISIBLE, "This overlay is transparent"));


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
     * Tears down IMA state and the ad views. It does not give the view back to content;
     * releaseAdPlayer calls revertPlayer for that.
     */
    public final void releaseImaPlayer() {
        Logger.log(getClass(), "releaseImaPlayer");
        active = false;
        releaseAdsLoader();

        adPlayer.release();
        stopAdTrackingTimer();
        if (displayContainer != null)
            displayContainer.unregisterAllFriendlyObstructions();
        if (subscription != null) HostCallbackRegistry.getInstance().setCallback(subscription);
        hideAdViews();
        if (adProgressBar != null)
            adProgressBar.setProgress(0);
    }


    public final void resumeContent() {
        Log.i("NIO","resumeContent");
        releaseAdPlayer();

        adHost.hideLoading();
    }


    public final void loadAdMedia(AdMediaInfo adMediaInfo) {
        a2_2 mediaItem = new a2_2.c_2().m(adMediaInfo.getUrl()).a();

        adPlayer.s(mediaItem);
        // A new listener is added for every ad loaded.
        adPlayer.o(createPlaybackListener());
        playerView.setResizeMode(0);

        adPlayer.d();
    }


    public final void notifyAdProgress(VideoProgressUpdate videoProgressUpdate) {
        adCallback.onAdProgress(currentAd, videoProgressUpdate);
    }

    public final void notifyAdEnded() {
        resumePosition = 0;
        adCallback.onEnded(currentAd);
    }

    /**
     * Puts the content player back on the view and re-enables content, which loadAdTag disabled.
     */
    public void revertPlayer() {
        Logger.log(getClass(), "revertPlayer");
        adPlayer.release();
        playerView.setPlayer(contentPlayer);
        playerView.setUseController(true);
        adHost.setContentEnabled(true);
    }

    /**
     * After the overlay flips, the controls follow its new visibility and the play button icon is
     * chosen from adPlayer.Z().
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
        if (adPlayer.Z()) {
            playButton.setImageResource(pauseIcon);
        } else {
            playButton.setImageResource(playIcon);
        }
    }

    public final void showAdControls() {
        playButton.setVisibility(View.VISIBLE);
        playButton.bringToFront();
        fullscreenButton.setVisibility(View.VISIBLE);
        fullscreenButton.bringToFront();
        muteButton.setVisibility(View.VISIBLE);
        muteButton.bringToFront();
    }

    public final void hideAdControls() {
        muteButton.setVisibility(View.INVISIBLE);
        fullscreenButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE removes the views from layout at teardown, while hideAdControls uses INVISIBLE during
     * the ad. The null checks cover hosts that never ran initAdViews.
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

    public void updatePostRoll(boolean postRollPending) {
        this.postRollPending = postRollPending;
    }

    /**
     * Error, completion, resumeContent and release all end here. adPlayer is final and is released
     * on this path, so this instance cannot play another ad afterwards. releaseImaPlayer stops the
     * timer and hides the ad views before revertPlayer puts contentPlayer back on the view and
     * re-enables content.
     */
    @Override
    public void releaseAdPlayer() {
        active = false;
        releaseImaPlayer();
        revertPlayer();
        Logger.log(getClass(), "releaseAdPlayer");
    }

    @Override
    public void setAdMuted(Boolean mute) {
        muteAd(mute);
    }

    @Override
    public void requestAds(String adTagUrl) {
        loadAdTag(adTagUrl);

    }

    @Override
    public void onHostPaused() {
        Logger.log(getClass(), "onPauseEvent");
        if (adPlayer == null) return;
        adPlayer.pause();
        if( analytics != null ) analytics.track("adcpreq", adHost.getTitle());

    }

    @Override
    public void onHostResumed(int requestType) {
        Logger.log(getClass(), "onResumeEvent");
        // Request type 1 resumes, 2 is ignored, and any other value pauses as onHostPaused does.
        if (requestType == 1) {
            if (adPlayer == null) return;
            adPlayer.r(true);
            if (playButton != null) playButton.setImageResource(pauseIcon);
            if( analytics != null ) analytics.track("ares", adHost.getTitle());

        } else if (requestType == 2) return;
        else {
            adPlayer.pause();
            if (playButton != null) playButton.setImageResource(playIcon);
            if( analytics != null ) analytics.track("adcpreq", adHost.getTitle());
        }
    }



    public final void updateAdProgress() {
        if (adsManager.getCurrentAd() != null && adHost.isReady()) {
            VideoProgressUpdate videoProgressUpdate = adsManager.getAdProgress();
            if (adProgressBar != null) adProgressBar.setVisibility(View.VISIBLE);
            // IMA reports times as float seconds, so the ratio is a fraction: 7.5 s of 30 s gives
            // 0.25, shown as 25.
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
     * Runs on the main looper because the task updates views and calls the IMA callback.
     */
    public final void startAdTrackingTimer() {
        Log.i("NIO","startAdTracking");
        handler = new Handler(Looper.getMainLooper());
        progressTask = new Runnable() {
            @Override
            public void run() {
                VideoProgressUpdate progress = videoAdPlayer.getAdProgress();
                notifyAdProgress(progress);
                // Reschedules itself every 250 ms until stopAdTrackingTimer removes progressTask.
                handler.postDelayed(this, 250);
                updateAdProgress();
            }
        };
        handler.postDelayed(progressTask, 250);
    }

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
     * The player IMA drives. loadAd prepares the media, playAd shows it, pauseAd keeps the
     * position, and stopAd only stops the progress timer.
     */
    public final VideoAdPlayer createVideoAdPlayer() {
        return new VideoAdPlayer() {
            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallback = videoAdPlayerCallback;
            }

            @Override
            public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                currentAd = adMediaInfo;
                loadAdMedia(adMediaInfo);
            }

            // Puts the ad player on the view and starts the progress timer. stopAd only stops that
            // timer; it does not detach the player.
            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                adHost.hideLoading();
                adHost.showPoster();
                playerView.w();
                attachPlayerView();

                startAdTrackingTimer();
            }

            @Override
            public void pauseAd(AdMediaInfo adMediaInfo) {
                // The position is saved before pausing so the ready handler can seek back to it.
                resumePosition = (int) adPlayer.getCurrentPosition();
                if (adPlayer.Z()) {
                    adPlayer.pause();
                } else {
                    adPlayer.e();
                }
            }

            @Override
            public void stopAd(AdMediaInfo adMediaInfo) {
                stopAdTrackingTimer();
            }

            @Override
            public void release() {
                releaseAdPlayer();
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallback = videoAdPlayerCallback;
            }

            // IMA polls this for ad progress, and the tracking timer calls it every 250 ms. While
            // the host is ready, these calls also drive the overlay timeout.
            @Override
            public VideoProgressUpdate getAdProgress() {
                long currentPosition = adPlayer.getCurrentPosition();
                if( adHost.isReady()) checkOverlayTimeout(currentPosition);
                return new VideoProgressUpdate(currentPosition,
                        adDuration);
            }

            @Override
            public int getVolume() {
                return adPlayer.H();
            }
        };
    }


    @Override
    public void onPlayerChanged(Player player, Partner partner) {

    }

    @Override
    public void pauseAdPlayback() {

        Logger.log(getClass(), "pause");
        paused = true;
        adPlayer.r(false);

    }


    public ImaSdkFactory sdkFactory;
    public AdsLoader adsLoader;
    public String adTagUrl;
    public AdDisplayContainer displayContainer;
    public VideoAdPlayer.VideoAdPlayerCallback adCallback;

    @Override
    public int getPlayerType() {
        return 2;
    }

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

        if (adHost.isFullscreen2()) {
            fullscreenButton.setImageDrawable(s1.a_2.getDrawable(context, closeFullscreenIcon));
            adHost.setFullscreenIcon(closeFullscreenIcon);
        } else {
            fullscreenButton.setImageDrawable(s1.a_2.getDrawable(context, openFullscreenIcon));
            adHost.setFullscreenIcon(openFullscreenIcon);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adPlayer.Z()) {
                    playButton.setImageResource(playIcon);
                    adPlayer.pause();
                    if( analytics != null ) analytics.track("p", adHost.getTitle());
                } else {
                    playButton.setImageResource(pauseIcon);
                    adPlayer.e();
                    if( analytics != null ) analytics.track("res", adHost.getTitle());
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both players get the same volume, so content keeps the level chosen during the
                // ad. The flag is flipped after updateMuteIcon, so the host receives the value
                // from before the click.
                if (muted) {
                    adPlayer.setVolume(0.0f);
                    contentPlayer.setVolume(0.0f);
                    muteButton.setImageDrawable(s1.a_2.getDrawable(context, mutedIcon));
                    adHost.updateMuteIcon(muted);
                    muted = false;
                } else {
                    adPlayer.setVolume(0.7f);
                    contentPlayer.setVolume(0.7f);
                    muteButton.setImageDrawable(s1.a_2.getDrawable(context, unmuteIcon));
                    adHost.updateMuteIcon(muted);
                    muted = true;
                }

            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullscreenIcon = R.drawable.exo_controls_brid_open_fullscreen;
                closeFullscreenIcon = R.drawable.exo_controls_brid_close_fullscreen;
                if (adHost.isFullscreen2()) {
                    overlayView.setVisibility(View.GONE);
                    restoreUi();
                    fullscreenButton.setImageDrawable(s1.a_2.getDrawable(context, openFullscreenIcon));
                    adHost.setFullscreenIcon(openFullscreenIcon);
                } else {
                    adHost.setShowControls(true);
                    fullscreenButton.setImageDrawable(s1.a_2.getDrawable(context, closeFullscreenIcon));
                    adHost.setFullscreenIcon(closeFullscreenIcon);
                }

            }
        });

        this.registerFriendlyObstructions(overlayView, adProgressBar, playButton, displayContainer, fullscreenButton, muteButton);
    }

    /**
     * Acts only while an ad session is active. Leaving fullscreen also hides the ad controls when
     * the host is ready.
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

    public void loadAdTag(String adTagUrl) {
        // A null or empty tag makes no request. It releases the ad player and hands control back
        // to content at once.
        if (adTagUrl == null || adTagUrl.isEmpty()) {
            resumeContent();
            return;
        }

        this.adTagUrl = adTagUrl;

        // A manager from an earlier request is destroyed first. Content stays disabled until
        // revertPlayer re-enables it.
        if( adsManager!=null ) adsManager.destroy();
        adHost.setContentEnabled(false);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        // IMA polls this provider during the request. It reads the ad player and reports
        // VIDEO_TIME_NOT_READY while that player's duration is 0 or less.
        request.setContentProgressProvider(() -> getContentProgress());
        adsLoader.requestAds(request);
        if( adListener != null ) adListener.send(new AnalyticData("r", null));
    }

    public final void muteAd(boolean muted) {
        Logger.log(getClass(), "muteAd");
        if (adPlayer == null) return;
        this.muted = muted;
        // Unmuting here sets full volume 1.0, unlike the 0.7 used by the constructor and the mute
        // button.
        adPlayer.setVolume(muted ? 0f : 1f);

        try {
            if (muted) {
                if (adHost.isReady()) {
                    muteButton.setImageDrawable(s1.a_2.getDrawable(context, mutedIcon));
                }
            } else {
                if (adHost.isReady()) {
                    muteButton.setImageDrawable(s1.a_2.getDrawable(context, unmuteIcon));
                }
            }

        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    public void onPlayerReleased() {

    }

    /**
     * Receives the AdsManager for a request, wires its error and event listeners, then initialises
     * it.
     */
    public class AdsLoadedHandler implements AdsLoader.AdsLoadedListener {

        public AdsLoadedHandler() {
        }

        @Override
        public void onAdsManagerLoaded(final AdsManagerLoadedEvent adsManagerLoadedEvent) {
            adsManager = adsManagerLoadedEvent.getAdsManager();

            adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {

                @Override
                public void onAdError(final AdErrorEvent adErrorEvent) {
                    // Error number 403 never resumes content from here. In fullscreen it only sets
                    // postRollPending, so ALL_ADS_COMPLETED later keeps the loading indicator up
                    // instead of completing. Every other number stops the viewability tracker and
                    // resumes content.
                    if (adErrorEvent.getError().getErrorCode().getErrorNumber() == 403) {
                        if( adHost.isFullscreen()) {
                            postRollPending=true;
                        }
                    } else {
                        if (adOverlayHelper != null)
                            adOverlayHelper.stop();

                        resumeContent();

                    }

                }
            });

            adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent event) {
                    if (event.getType() != AdEvent.AdEventType.AD_PROGRESS) {
                        Logger.log(getClass(), "adEvent = " + event.getType());
                    }

                    switch (event.getType()) {
                        case LOADED:
                            // init below leads to LOADED, and only then is the ad started.
                            adsManager.start();
                            playerView.setUseController(false);
                            if( analytics != null ) analytics.track("r", adHost.getTitle());
                            break;
                        case CONTENT_PAUSE_REQUESTED:
                            // active is true while an ad plays and false once content resumes or
                            // the ad pauses. restoreUi acts only while it is true.
                            active = true;
                            onContentPaused();

                            if (adOverlayHelper != null)
                                adOverlayHelper.start();
                            if( analytics != null ) analytics.track("adstart", adHost.getTitle());
                            break;
                        case CONTENT_RESUME_REQUESTED:
                            active = false;
                            resumeContent();
                            if( analytics != null ) analytics.track("ares", adHost.getTitle());
                            break;
                        case PAUSED:
                            active = false;
                            adsManager.pause();
                            if( adHost.isReady() ) {
                                overlayView.setVisibility(View.VISIBLE);

                                showAdControls();
                            }
                            // If the viewability callback has already set adPending, the tracker
                            // is left as it is. Otherwise it is stopped and started again from the
                            // pause.
                            if (!adPending) {
                                if (adOverlayHelper != null) {
                                    adOverlayHelper.stop();
                                    adOverlayHelper.start();
                                }
                            }
                            if( analytics != null ) analytics.track("p", adHost.getTitle());

                            break;
                        case RESUMED:
                            active = true;
                            adsManager.resume();

                            if( adHost.isReady()) {
                                overlayView.setVisibility(View.INVISIBLE);
                                hideAdControls();
                            }
                            if( analytics != null ) analytics.track("res", adHost.getTitle());
                            break;
                        case ALL_ADS_COMPLETED:
                            // The manager is destroyed and cleared so a later loadAdTag does not
                            // destroy it again. The loader is released at the end of this case on
                            // both branches.
                            if( adsManager != null) {
                                adsManager.destroy();
                                adsManager = null;
                            }
                            // With postRollPending set, completeAdPlayback is skipped. The ad
                            // player is not released here, content is not re-enabled and the
                            // loading indicator stays up.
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
                        case AD_BREAK_FETCH_ERROR:
                            active = false;
                            resumeContent();
                            if (adOverlayHelper != null)
                                adOverlayHelper.start();
                            if( analytics != null ) analytics.track("adbferror", adHost.getTitle());
                            break;
                        case TAPPED:
                            // The tap position opens the timeout window that checkOverlayTimeout
                            // measures from.
                            lastProgressPosition = adPlayer.getCurrentPosition();
                            if( analytics != null ) analytics.track("adtap", adHost.getTitle());
                            // Without the ad views, a tap toggles playback directly instead of
                            // showing the overlay.
                            if (adHost.isReady()) {
                                toggleOverlayVisibility();
                            } else if (adPlayer.Z()) {
                                if( analytics != null ) analytics.track("p", adHost.getTitle());

                                adPlayer.pause();
                            } else {
                                if( analytics != null ) analytics.track("res", adHost.getTitle());

                                adPlayer.e();
                            }

                            break;
                        case CLICKED:
                            if( analytics != null ) analytics.track("adc", adHost.getTitle());
                            break;
                        case SKIPPED:
                            if( analytics != null ) analytics.track("s", adHost.getTitle());
                            break;
                        case STARTED:
                            playerView.setUseController(false);
                            if( analytics != null ) analytics.track("adstart", adHost.getTitle());
                            if( adListener != null ) adListener.send(new AnalyticData("i", null));
                            break;
                        case MIDPOINT:
                            if( analytics != null ) analytics.track("admid", adHost.getTitle());
                            break;
                        case COMPLETED:
                            if( analytics != null ) analytics.track("v",adHost.getTitle());
                            if( adListener != null ) adListener.send(new AnalyticData("v", null));
                            break;
                        case AD_PROGRESS:
                            if( analytics != null && adPlayer.Z()) analytics.track("adprogres", adHost.getTitle());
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

            AdsRenderingSettings mAdsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
            mAdsRenderingSettings.setPlayAdsAfterTime(5000);
            mAdsRenderingSettings.setEnablePreloading(true);
            // Both listeners are attached before init, so events raised after init reach them.
            adsManager.init(mAdsRenderingSettings);

        }
    }

}
