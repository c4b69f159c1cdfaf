// Stand-in for the IMA SDK's AdsRenderingSettings (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/**
 * Settings given to AdsManager.init. Both apply to ad schedules and preloading of later ads; the
 * stand-in plays one preroll from a single VAST tag, so they change nothing there.
 */
public final class AdsRenderingSettings {
    AdsRenderingSettings() {
    }

    public void setPlayAdsAfterTime(double time) {
    }

    public void setEnablePreloading(boolean enable) {
    }
}
