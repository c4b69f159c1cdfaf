/*
 * A holder that cannot be instantiated; each field copies one drawable id from the resources
 * module's generated R class under the same name.
 */
package res;

/** Drawable ids of the project's and ExoPlayer UI's drawables, from the generated R. */
public final class DrawableIds {
    public static final int circle = resources.R.drawable.circle;
    public static final int circle_gray = resources.R.drawable.circle_gray;
    /**
     * The fullscreen open and close pair; PlayerHost.setFullscreenIcon takes a drawable id such as
     * these.
     */
    public static final int exo_controls_brid_open_fullscreen = resources.R.drawable.exo_controls_brid_open_fullscreen;
    public static final int exo_controls_brid_close_fullscreen = resources.R.drawable.exo_controls_brid_close_fullscreen;
    /**
     * The mute icon pair.
     */
    public static final int exo_controls_brid_mute = resources.R.drawable.exo_controls_brid_mute;
    public static final int exo_controls_brid_muted = resources.R.drawable.exo_controls_brid_muted;
    /**
     * The playlist open and close pair.
     */
    public static final int exo_controls_brid_open_playlist = resources.R.drawable.exo_controls_brid_open_playlist;
    public static final int exo_controls_brid_close_playlist = resources.R.drawable.exo_controls_brid_close_playlist;
    public static final int exo_controls_brid_open_share = resources.R.drawable.exo_controls_brid_open_share;
    public static final int exo_controls_brid_next = resources.R.drawable.exo_controls_brid_next;
    public static final int exo_controls_brid_previous = resources.R.drawable.exo_controls_brid_previous;
    public static final int exo_styled_controls_settings = resources.R.drawable.exo_styled_controls_settings;
    public static final int exo_icon_play = resources.R.drawable.exo_icon_play;
    public static final int exo_ic_check = resources.R.drawable.exo_ic_check;
    public static final int rewind_tv = resources.R.drawable.rewind_tv;
    public static final int wifi_off = resources.R.drawable.wifi_off;
    public static final int pause_tv_focused = resources.R.drawable.pause_tv_focused;
    public static final int play_tv_focused = resources.R.drawable.play_tv_focused;

    private DrawableIds() {}
}
