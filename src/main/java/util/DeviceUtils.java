/*
 * Reports whether the device runs API level 21 (Lollipop) or later; a null context gives false.
 */
package util;

import android.content.Context;
import android.os.Build;

/** What the device supports. */
public final class DeviceUtils {
    private DeviceUtils() {}

    /** Crop ratio and audio-track choice need Android 5.0 or later. */
    public static boolean isSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
