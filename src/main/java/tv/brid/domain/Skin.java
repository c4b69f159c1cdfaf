/*
 * Twelve image URLs for control icons, each null when the response leaves it out. Pairs such as
 * playToggle and pause, or muteToggle and muted, cover the two states of one control.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** Remote control icons: each value is an image URL. */
@Keep
public class Skin {
    private String playToggle;
    private String pause;
    private String fullscreenToggle;
    private String fullscreenOff;
    private String muteToggle;
    private String muted;
    private String openShare;
    private String openPlaylist;
    private String next;
    private String previous;
    private String rewind;
    private String repeat;

    public String getPlayToggle() { return playToggle; }
    public String getPause() { return pause; }
    public String getFullscreenToggle() { return fullscreenToggle; }
    public String getFullscreenOff() { return fullscreenOff; }
    public String getMuteToggle() { return muteToggle; }
    public String getMuted() { return muted; }
    public String getOpenShare() { return openShare; }
    public String getOpenPlaylist() { return openPlaylist; }
    public String getNext() { return next; }
    public String getPrevious() { return previous; }
    public String getRewind() { return rewind; }
    public String getRepeat() { return repeat; }
}
