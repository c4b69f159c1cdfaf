/*
 * Immutable holder of the texts and icon resource id that OfflineView reads into its layout; any
 * of the three texts may be null.
 */
package util;

/** What the offline view shows; null texts are left out (the title defaults to "no network"). */
public class OfflineMessage {
    public final String title;
    public final String message;
    public final String detail;
    public final int iconRes;

    public OfflineMessage(String title, String message, String detail, int iconRes) {
        this.title = title;
        this.message = message;
        this.detail = detail;
        this.iconRes = iconRes;
    }
}
