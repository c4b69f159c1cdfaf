// Stand-in for the IMA SDK's AdPodInfo (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** The ad's place in its ad break; the stand-in's breaks hold one ad, and nothing reads this. */
public interface AdPodInfo {
}
