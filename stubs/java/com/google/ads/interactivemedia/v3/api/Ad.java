// Stand-in for the IMA SDK's Ad (the IMA SDK is not served here): a plain replacement written
// from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** The ad that is playing (AdsManager.getCurrentAd); the project only tests it against null. */
public interface Ad {
}
