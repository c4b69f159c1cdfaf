/*
 * Copies three dimension resource ids from resources.R into constants so other code can refer to
 * them through this class; the private constructor prevents instances.
 */
package app.res;

/** Dimension ids of the project's and ExoPlayer UI's dimens, from the generated R. */
public final class Dimens {
    public static final int exo_settings_offset = resources.R.dimen.exo_settings_offset;
    public static final int timeBoxWidth = resources.R.dimen.timeBoxWidth;
    public static final int scrubberDraggedSize = resources.R.dimen.scrubberDraggedSize;

    private Dimens() {}
}
