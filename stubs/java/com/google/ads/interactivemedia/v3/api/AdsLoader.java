// Stand-in for the IMA SDK's AdsLoader (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code. Its ads managers show the ad in the
// display container's view: a tap there sends TAPPED, the "Learn more" label CLICKED (see AdsManager).
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.impl.VastLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Requests ads: fetches the request's VAST tag and gives the loaded listeners an AdsManager for
 * its first media file, or gives the error listeners the load error. Results come on the main
 * looper; after release() none come.
 */
public final class AdsLoader {
    private static final int VAST_LOAD_TIMEOUT_MS = 8000;

    private final AdDisplayContainer displayContainer;
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private boolean released;

    AdsLoader(AdDisplayContainer displayContainer) {
        this.displayContainer = displayContainer;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        VastLoader.load(request.getAdTagUrl(), VAST_LOAD_TIMEOUT_MS, new VastLoader.Callback() {
            @Override
            public void onLoaded(String mediaFileUrl) {
                if (released) return;
                // Only one ad, from the first media file, is built here; the IMA SDK's AdsManager
                // plays every ad of a VAST response as a pod.
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(displayContainer.player, displayContainer.container, mediaFileUrl));
                for (AdsLoadedListener listener : loadedListeners) listener.onAdsManagerLoaded(event);
            }

            @Override
            public void onError(AdError error) {
                if (released) return;
                AdErrorEvent event = new AdErrorEvent(error);
                for (AdErrorEvent.AdErrorListener listener : errorListeners) listener.onAdError(event);
            }
        });
    }

    /** Drops the results of requests still loading; ads managers already given out go on. */
    public void release() {
        released = true;
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
