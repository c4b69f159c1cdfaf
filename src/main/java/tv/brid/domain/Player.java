/*
 * Holds the player configuration as parsed. The settings are boxed Boolean and Integer, so a
 * missing key stays null rather than false or 0. Callers must treat null as unset. Only
 * playlistPlayback has a setter, so every other value is fixed once parsed.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** Player configuration; keys with underscores are the backend's own. */
@Keep
public class Player {
    /**
     * A primitive int, so it reads 0 when absent, unlike the boxed fields below.
     */
    private int id;
    private Integer owner_id;
    private Integer width;
    private Integer height;
    private Boolean controls;
    private Boolean titleBar;
    private Boolean monetize;
    private Boolean autoplay;
    private Boolean autoplay_on_ad;
    private Boolean autoplay_wifi_only;
    private Boolean volume;
    private Boolean fullscreen;
    private Boolean playlistScreen;
    private Boolean shareScreen;
    private Boolean cogwheel;
    private Boolean unmute_button;
    /**
     * Unboxing any of these Booleans directly in a condition throws when the key was absent.
     * Boolean.TRUE.equals, as WebAdPlayer.setMuted uses it, treats null as false.
     */
    private Boolean dont_stack_midrolls;
    private Boolean autohide_ad_controls;
    private Boolean shuffle;
    private Boolean backfill_monetize;
    /**
     * Unboxing a missing start_volume into an int throws NullPointerException.
     */
    private Integer start_volume;
    private String playlistPlayback;
    private String ad_schedule_id;
    /**
     * The nested watermark settings; null when the response has none.
     */
    private Branding branding;

    public int getId() { return id; }
    public Integer getOwner_id() { return owner_id; }
    public Integer getWidth() { return width; }
    public Integer getHeight() { return height; }
    public Boolean getControls() { return controls; }
    public Boolean getTitleBar() { return titleBar; }
    public Boolean getMonetize() { return monetize; }
    public Boolean getAutoplay() { return autoplay; }
    public Boolean getAutoplay_on_ad() { return autoplay_on_ad; }
    public Boolean getAutoplay_wifi_only() { return autoplay_wifi_only; }
    public Boolean getVolume() { return volume; }
    public Boolean getFullscreen() { return fullscreen; }
    public Boolean getPlaylistScreen() { return playlistScreen; }
    public Boolean getShareScreen() { return shareScreen; }
    public Boolean getCogwheel() { return cogwheel; }
    public Boolean getUnmute_button() { return unmute_button; }
    public Boolean getDont_stack_midrolls() { return dont_stack_midrolls; }
    public Boolean getAutohide_ad_controls() { return autohide_ad_controls; }
    public Boolean getShuffle() { return shuffle; }
    public Boolean getBackfill_monetize() { return backfill_monetize; }
    public Integer getStart_volume() { return start_volume; }
    public String getPlaylistPlayback() { return playlistPlayback; }
    /**
     * The only mutator on the class.
     */
    public void setPlaylistPlayback(String playlistPlayback) { this.playlistPlayback = playlistPlayback; }
    public String getAd_schedule_id() { return ad_schedule_id; }
    public Branding getBranding() { return branding; }
}
