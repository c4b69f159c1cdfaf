// Stand-in for ExoPlayer's extension-ima ImaAdsLoader (com.google.android.exoplayer:extension-ima
// is not served here): a plain replacement written from this project's callers, not the vendor's
// code. It implements ExoPlayer 2.19.1's real AdsLoader and plays the tag's ad as a preroll.
// While the ad plays, a tap on the AdViewProvider's ad view group sends TAPPED and a plain
// "Learn more" label shown over the ad (the click-through) sends CLICKED; the label goes at the ad's end.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.impl.AdUi;
import com.google.ads.interactivemedia.v3.impl.VastLoader;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * On start, fetches the VAST tag and publishes one ad group at 0 holding the first media file
 * (LOADED), or the group marked failed (to the error listener). While the player plays that ad it
 * sends CONTENT_PAUSE_REQUESTED, STARTED and AD_PROGRESS (with the callback's onPlay and
 * onAdProgress); when the player moves on to the content it marks the ad played and sends
 * onEnded, COMPLETED, CONTENT_RESUME_REQUESTED and ALL_ADS_COMPLETED. All on the main looper.
 */
public final class ImaAdsLoader implements AdsLoader {
    private static final long POLL_MS = 200;

    public static final class Builder {
        /**
         * Defaults to 8000 ms here, while ExoPlayer's builder leaves the timeout unset so the IMA
         * SDK's own default applies.
         */
        private int vastLoadTimeoutMs = 8000;
        @Nullable private AdEvent.AdEventListener adEventListener;
        @Nullable private AdErrorEvent.AdErrorListener adErrorListener;
        @Nullable private VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback;

        /** The stand-in needs no context: its one label takes the ad view group's. */
        public Builder(Context context) {
        }

        /** The settings (UI language) concern the ad UI; the stand-in's one label stays "Learn more". */
        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            return this;
        }

        public Builder setVastLoadTimeoutMs(int vastLoadTimeoutMs) {
            this.vastLoadTimeoutMs = vastLoadTimeoutMs;
            return this;
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            this.adErrorListener = adErrorListener;
            return this;
        }

        public Builder setVideoAdPlayerCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            this.videoAdPlayerCallback = videoAdPlayerCallback;
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(this);
        }
    }

    private final int vastLoadTimeoutMs;
    @Nullable private final AdEvent.AdEventListener adEventListener;
    @Nullable private final AdErrorEvent.AdErrorListener adErrorListener;
    @Nullable private final VideoAdPlayer.VideoAdPlayerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::pollProgress;
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) maybeStartAd();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            if (oldPosition.adGroupIndex != C.INDEX_UNSET && newPosition.adGroupIndex == C.INDEX_UNSET) {
                adEnded(oldPosition.adGroupIndex, oldPosition.adIndexInAdGroup);
            }
        }
    };

    @Nullable private Player player;
    @Nullable private EventListener eventListener;
    @Nullable private Object adsId;
    @Nullable private AdPlaybackState adPlaybackState;
    @Nullable private AdMediaInfo adMediaInfo;
    @Nullable private ViewGroup adViewGroup;
    @Nullable private TextView learnMore;
    private boolean adPlaying;
    private int requestCount;

    private ImaAdsLoader(Builder builder) {
        vastLoadTimeoutMs = builder.vastLoadTimeoutMs;
        adEventListener = builder.adEventListener;
        adErrorListener = builder.adErrorListener;
        callback = builder.videoAdPlayerCallback;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        // No looper checks here, unlike ExoPlayer's ImaAdsLoader, which requires the player to use
        // the loader's looper.
        if (this.player != null) this.player.removeListener(playerListener);
        this.player = player;
        if (player != null) player.addListener(playerListener);
    }

    /** Ends the ad session: a load in progress is dropped and an ad not yet played is skipped. */
    @Override
    public void release() {
        handler.removeCallbacks(poll);
        requestCount++;
        if (eventListener != null && adsId != null) {
            AdPlaybackState state = adPlaybackState != null ? adPlaybackState : new AdPlaybackState(adsId, 0).withAdCount(0, 1);
            eventListener.onAdPlaybackState(state.withSkippedAdGroup(0));
        }
        eventListener = null;
        adsId = null;
        adPlaybackState = null;
        adMediaInfo = null;
        adPlaying = false;
        AdUi.hide(learnMore);
    }

    /** Ads are the tag's media files, whatever the content type. */
    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        // Does not check that setPlayer was called first, unlike ExoPlayer's ImaAdsLoader, which
        // throws when no player was set before start.
        this.eventListener = eventListener;
        adViewGroup = adViewProvider.getAdViewGroup();
        if (adPlaybackState != null && adsId.equals(this.adsId)) {
            eventListener.onAdPlaybackState(adPlaybackState);
            return;
        }
        this.adsId = adsId;
        adPlaybackState = null;
        adMediaInfo = null;
        adPlaying = false;
        int request = ++requestCount;
        VastLoader.load(adTagDataSpec.uri.toString(), vastLoadTimeoutMs, new VastLoader.Callback() {
            @Override
            public void onLoaded(String mediaFileUrl) {
                if (request != requestCount) return;
                if (mediaFileUrl == null) {
                    onError(new AdError(AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH, "The VAST ad has no media file"));
                    return;
                }
                adMediaInfo = new AdMediaInfo(mediaFileUrl);
                // Always one ad group at position 0 with one ad, unlike ExoPlayer's loader, which
                // builds its groups from the ads manager's cue points.
                update(new AdPlaybackState(adsId, 0).withAdCount(0, 1).withAvailableAdUri(0, 0, Uri.parse(mediaFileUrl)));
                if (callback != null) callback.onLoaded(adMediaInfo);
                send(AdEvent.AdEventType.LOADED);
            }

            @Override
            public void onError(AdError error) {
                if (request != requestCount) return;
                update(new AdPlaybackState(adsId, 0).withAdCount(0, 1).withAdLoadError(0, 0));
                if (ImaAdsLoader.this.eventListener != null) {
                    ImaAdsLoader.this.eventListener.onAdLoadError(AdsMediaSource.AdLoadException.createForAllAds(error), adTagDataSpec);
                }
                if (adErrorListener != null) adErrorListener.onAdError(new AdErrorEvent(error));
            }
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        handler.removeCallbacks(poll);
        this.eventListener = null;
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    /** The ad's media failed to load: the ad is marked failed and the content plays. */
    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
        if (adPlaybackState == null) return;
        update(adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup));
        if (callback != null && adMediaInfo != null) callback.onError(adMediaInfo);
        if (adErrorListener != null) {
            adErrorListener.onAdError(new AdErrorEvent(new AdError(AdError.AdErrorCode.VIDEO_PLAY_ERROR, "Ad media failed to load: " + exception)));
        }
    }

    private void update(AdPlaybackState state) {
        adPlaybackState = state;
        if (eventListener != null) eventListener.onAdPlaybackState(state);
    }

    private void maybeStartAd() {
        if (player == null || adMediaInfo == null || adPlaying || !player.isPlayingAd()) return;
        adPlaying = true;
        send(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        if (callback != null) callback.onPlay(adMediaInfo);
        learnMore = AdUi.show(adViewGroup, () -> send(AdEvent.AdEventType.TAPPED), () -> send(AdEvent.AdEventType.CLICKED));
        send(AdEvent.AdEventType.STARTED);
        pollProgress();
    }

    private void pollProgress() {
        if (player == null || !adPlaying) return;
        if (player.isPlayingAd()) {
            VideoProgressUpdate progress = new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
            if (callback != null) callback.onAdProgress(adMediaInfo, progress);
            send(AdEvent.AdEventType.AD_PROGRESS);
        }
        handler.postDelayed(poll, POLL_MS);
    }

    private void adEnded(int adGroupIndex, int adIndexInAdGroup) {
        if (!adPlaying || adPlaybackState == null) return;
        adPlaying = false;
        handler.removeCallbacks(poll);
        update(adPlaybackState.withPlayedAd(adGroupIndex, adIndexInAdGroup));
        AdMediaInfo ended = adMediaInfo;
        adMediaInfo = null;
        AdUi.hide(learnMore);
        if (callback != null) callback.onEnded(ended);
        send(AdEvent.AdEventType.COMPLETED);
        send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void send(AdEvent.AdEventType type) {
        if (adEventListener != null) adEventListener.onAdEvent(new AdEvent(type));
    }
}
