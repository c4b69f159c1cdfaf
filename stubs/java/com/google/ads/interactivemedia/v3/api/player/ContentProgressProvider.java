// Stand-in for the IMA SDK's ContentProgressProvider (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api.player;

/** Reports how far the content has played (used by ad schedules; the stand-in plays prerolls only). */
public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
