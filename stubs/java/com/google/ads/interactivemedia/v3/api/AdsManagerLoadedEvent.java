// Stand-in for the IMA SDK's AdsManagerLoadedEvent (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** Tells an AdsLoader's listeners that the ads of a request are ready in an AdsManager. */
public final class AdsManagerLoadedEvent {
    private final AdsManager adsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }
}
