/*
 * A holder that cannot be instantiated; each field copies one layout id from the resources
 * module's generated R class under the same name.
 */
package res;

/** Layout ids of the project's and ExoPlayer UI's layouts, from the generated R. */
public final class LayoutIds {
    public static final int exo_player_holder = resources.R.layout.exo_player_holder;
    public static final int player_credits_holder = resources.R.layout.player_credits_holder;
    public static final int brid_poster = resources.R.layout.brid_poster;
    public static final int exo_styled_settings_list = resources.R.layout.exo_styled_settings_list;
    public static final int exo_styled_settings_list_item = resources.R.layout.exo_styled_settings_list_item;
    public static final int player_layout = resources.R.layout.player_layout;
    /**
     * Its views carry the two ids that Ids exposes.
     */
    public static final int time_box = resources.R.layout.time_box;
    public static final int error_overlay = resources.R.layout.error_overlay;
    public static final int countdown_view = resources.R.layout.countdown_view;
    public static final int playlist_item = resources.R.layout.playlist_item;
    public static final int offline_view = resources.R.layout.offline_view;

    private LayoutIds() {}
}
