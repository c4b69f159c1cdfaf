// Stand-in for the IMA SDK's AdsRequest (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/** One request for ads: the VAST tag URL. */
public final class AdsRequest {
    private String adTagUrl;

    AdsRequest() {
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /** Content progress matters for ad schedules only; the stand-in plays one preroll. */
    public void setContentProgressProvider(ContentProgressProvider provider) {
    }
}
