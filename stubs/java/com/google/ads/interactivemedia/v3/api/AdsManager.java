// Stand-in for the IMA SDK's AdsManager (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code. While its ad plays, a tap on the
// display container's view sends TAPPED and a plain "Learn more" label shown over the ad (the
// click-through) sends CLICKED; the label goes at the ad's end.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.impl.AdUi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the one ad of a loaded VAST tag on the app's VideoAdPlayer, on the main looper:
 * init() sends LOADED; start() sends CONTENT_PAUSE_REQUESTED, has the player load and play the
 * ad, sends STARTED, then polls the player's progress (AD_PROGRESS and the quartiles) until the
 * player's callback reports the end: COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED.
 * An ad without a media file (error 403 at start) or a player error (400) goes to the error
 * listeners, then ALL_ADS_COMPLETED. Nothing is sent after destroy().
 */
public final class AdsManager {
    private static final long POLL_MS = 200;
    private static final AdEvent.AdEventType[] QUARTILES = {
            AdEvent.AdEventType.FIRST_QUARTILE, AdEvent.AdEventType.MIDPOINT, AdEvent.AdEventType.THIRD_QUARTILE};

    private final VideoAdPlayer player;
    private final ViewGroup container;
    private final AdMediaInfo media;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Runnable poll = this::pollProgress;
    private Ad currentAd;
    private TextView learnMore;
    private VideoProgressUpdate progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    private int quartilesSent;
    private boolean paused;
    private boolean destroyed;

    private final VideoAdPlayer.VideoAdPlayerCallback playerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onEnded(AdMediaInfo adMediaInfo) {
            handler.post(() -> finish(null));
        }

        @Override
        public void onError(AdMediaInfo adMediaInfo) {
            handler.post(() -> finish(new AdError(AdError.AdErrorCode.VIDEO_PLAY_ERROR, "The ad player failed")));
        }

        @Override
        public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {
        }

        // The player's other reports are ignored in this stub; the IMA SDK answers onBuffering
        // with an AD_BUFFERING event.
        @Override
        public void onBuffering(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void onContentComplete() {
        }

        @Override
        public void onLoaded(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void onPause(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void onPlay(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void onResume(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void onVolumeChanged(AdMediaInfo adMediaInfo, int percentage) {
        }
    };

    AdsManager(VideoAdPlayer player, ViewGroup container, String mediaFileUrl) {
        this.player = player;
        this.container = container;
        this.media = mediaFileUrl == null ? null : new AdMediaInfo(mediaFileUrl);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init(AdsRenderingSettings settings) {
        player.addCallback(playerCallback);
        handler.post(() -> send(AdEvent.AdEventType.LOADED));
    }

    public void start() {
        handler.post(() -> {
            if (destroyed || currentAd != null) return;
            if (media == null) {
                finish(new AdError(AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH, "The VAST ad has no media file"));
                return;
            }
            currentAd = new Ad() {
            };
            send(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
            if (destroyed) return;
            player.loadAd(media, new AdPodInfo() {
            });
            player.playAd(media);
            // No skip button is shown here, so SKIPPED never comes; the IMA SDK shows one for
            // skippable ads and sends SKIPPED when it is used.
            learnMore = AdUi.show(container, () -> send(AdEvent.AdEventType.TAPPED), () -> send(AdEvent.AdEventType.CLICKED));
            send(AdEvent.AdEventType.STARTED);
            pollProgress();
        });
    }

    public void pause() {
        if (currentAd == null || paused || destroyed) return;
        paused = true;
        handler.removeCallbacks(poll);
        player.pauseAd(media);
        send(AdEvent.AdEventType.PAUSED);
    }

    public void resume() {
        if (currentAd == null || !paused || destroyed) return;
        paused = false;
        player.playAd(media);
        send(AdEvent.AdEventType.RESUMED);
        handler.postDelayed(poll, POLL_MS);
    }

    /** Stops the ad, if one plays, and ends the session: no more events. */
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (currentAd != null) player.stopAd(media);
        AdUi.hide(learnMore);
        player.removeCallback(playerCallback);
        currentAd = null;
    }

    /** The playing ad, or null before start and after its end. */
    public Ad getCurrentAd() {
        return currentAd;
    }

    /** The ad's progress as last read from the player. */
    public VideoProgressUpdate getAdProgress() {
        return currentAd == null ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : progress;
    }

    private void pollProgress() {
        if (destroyed || currentAd == null || paused) return;
        progress = player.getAdProgress();
        send(AdEvent.AdEventType.AD_PROGRESS);
        long duration = progress.getDurationMs();
        while (duration > 0 && quartilesSent < QUARTILES.length
                && progress.getCurrentTimeMs() * 4 >= duration * (quartilesSent + 1)) {
            send(QUARTILES[quartilesSent++]);
        }
        if (!destroyed && currentAd != null && !paused) handler.postDelayed(poll, POLL_MS);
    }

    /** Ends the ad: normally (error null) or with the error; then the break is over. */
    private void finish(AdError error) {
        if (destroyed) return;
        handler.removeCallbacks(poll);
        boolean played = currentAd != null;
        currentAd = null;
        AdUi.hide(learnMore);
        if (error != null) {
            AdErrorEvent event = new AdErrorEvent(error);
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                if (!destroyed) listener.onAdError(event);
            }
        } else if (played) {
            send(AdEvent.AdEventType.COMPLETED);
            send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        }
        send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void send(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : eventListeners) {
            if (!destroyed) listener.onAdEvent(event);
        }
    }
}
