// Stand-in for the IMA SDK's FriendlyObstructionPurpose (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** Why a view may cover the ad. */
public enum FriendlyObstructionPurpose {
    /**
     * No CLOSE_AD or OTHER here, unlike the IMA SDK's enum.
     */
    VIDEO_CONTROLS,
    NOT_VISIBLE
}
