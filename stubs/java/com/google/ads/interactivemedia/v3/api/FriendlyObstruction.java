// Stand-in for the IMA SDK's FriendlyObstruction (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;

/** A view over the ad that viewability measurement should not count as hiding it. */
public final class FriendlyObstruction {
    /**
     * Only package-private fields and no getters here, unlike the IMA SDK's FriendlyObstruction,
     * which exposes getView, getPurpose and getDetailedReason.
     */
    final View view;
    final FriendlyObstructionPurpose purpose;
    final String reason;

    FriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        this.view = view;
        this.purpose = purpose;
        this.reason = reason;
    }
}
