/*
 * A mutable holder passed between callers and LicenseDatabase. getKeys returns the stored array
 * itself, not a copy, so changes to it show through.
 */
package license;

/**
 * One stored offline licence: the key set id of a video and its expiry in epoch milliseconds.
 */
public class LicenseEntry {
    private int videoId;
    private byte[] keys;
    private long expiry;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public byte[] getKeys() {
        return keys;
    }

    public void setKeys(byte[] keys) {
        this.keys = keys;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
