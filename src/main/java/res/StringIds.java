/*
 * A holder that cannot be instantiated for the one string id copied from the generated R.
 */
package res;

/** String ids of the project's strings, from the generated R. */
public final class StringIds {
    public static final int share_video = resources.R.string.share_video;

    private StringIds() {}
}
