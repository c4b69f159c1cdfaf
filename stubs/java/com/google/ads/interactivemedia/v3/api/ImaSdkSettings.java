// Stand-in for the IMA SDK's ImaSdkSettings (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** SDK settings: the UI language (the stand-in shows no ad UI of its own). */
public final class ImaSdkSettings {
    private String language = "en";

    ImaSdkSettings() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
