/*
 * A holder that cannot be instantiated; each field copies one colour id from the resources
 * module's generated R class.
 */
package res;

/** Colour ids of the project's colours, from the generated R. */
public final class ColorIds {
    public static final int brid = resources.R.color.brid;
    public static final int unplayed_color = resources.R.color.unplayed_color;
    public static final int buffered_color = resources.R.color.buffered_color;
    public static final int scrubber_color = resources.R.color.scrubber_color;

    private ColorIds() {}
}
