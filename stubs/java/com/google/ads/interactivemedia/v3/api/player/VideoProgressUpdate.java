// Stand-in for the IMA SDK's VideoProgressUpdate (the IMA SDK is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.google.ads.interactivemedia.v3.api.player;

/** A position and a duration, given in milliseconds and read in milliseconds or seconds. */
public final class VideoProgressUpdate {
    /** The media's time is not known yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    public long getCurrentTimeMs() {
        return currentTimeMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    /** Seconds. */
    public float getCurrentTime() {
        return currentTimeMs / 1000f;
    }

    /** Seconds. */
    public float getDuration() {
        return durationMs / 1000f;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate[" + currentTimeMs + "/" + durationMs + " ms]";
    }
}
