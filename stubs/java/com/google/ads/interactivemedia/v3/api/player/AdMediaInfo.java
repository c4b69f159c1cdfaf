// Stand-in for the IMA SDK's AdMediaInfo (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api.player;

/** The media file of one ad that the VideoAdPlayer is told to load and play. */
public final class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "AdMediaInfo[" + url + "]";
    }
}
