// Part of the IMA SDK stand-in (the IMA SDK and ExoPlayer's extension-ima are not served here):
// the ad's own UI while an ad plays, shared by the stand-in AdsManager and the stand-in
// ImaAdsLoader: a tap on the ad container sends TAPPED, and a plain "Learn more" label (the
// click-through) sends CLICKED. Written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.impl;

import android.view.ViewGroup;
import android.widget.TextView;

/** Shows and removes the tap listener and the "Learn more" label on an ad container. */
public final class AdUi {
    private AdUi() {
    }

    /** Listens for taps on the container and adds the label; returns the label for hide(). */
    public static TextView show(ViewGroup container, Runnable tapped, Runnable clicked) {
        container.setOnClickListener(v -> tapped.run());
        TextView learnMore = new TextView(container.getContext());
        learnMore.setText("Learn more");
        learnMore.setOnClickListener(v -> clicked.run());
        container.addView(learnMore, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return learnMore;
    }

    /** Removes the label and the container's tap listener; nothing to do for null or a removed label. */
    public static void hide(TextView learnMore) {
        ViewGroup container = learnMore == null ? null : (ViewGroup) learnMore.getParent();
        if (container == null) return;
        container.setOnClickListener(null);
        container.setClickable(false);
        container.removeView(learnMore);
    }
}
