/*
 * Reads the API level once, when the class loads; the class can't be instantiated.
 */
package app.util;

import android.os.Build;

/** Facts about the device the code runs on. */
public final class DeviceInfo {
    /** The device's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private DeviceInfo() {}
}
