// Stand-in for the IMA SDK's AdEvent (the IMA SDK is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api;

/** One step of an ad session, given to the AdEvent listeners. */
public final class AdEvent {
    private final AdEventType type;

    public AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AdEvent[" + type + "]";
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    /** The event types; the stand-in sends those of a preroll session (see AdsManager). */
    public enum AdEventType {
        AD_BREAK_ENDED,
        AD_BREAK_FETCH_ERROR,
        AD_BREAK_READY,
        AD_BREAK_STARTED,
        AD_BUFFERING,
        AD_PERIOD_ENDED,
        AD_PERIOD_STARTED,
        AD_PROGRESS,
        ALL_ADS_COMPLETED,
        CLICKED,
        COMPLETED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        FIRST_QUARTILE,
        LOADED,
        MIDPOINT,
        PAUSED,
        RESUMED,
        SKIPPED,
        STARTED,
        TAPPED,
        THIRD_QUARTILE
    }
}
