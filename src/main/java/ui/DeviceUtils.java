/*
 * Static helpers that read system services and view geometry: whether the UI mode is television,
 * what share of a view's area is on screen, and whether the active network uses Wi-Fi. When a
 * service or view is missing, each returns false or 0 rather than throwing.
 */
package ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

/** Device and view helpers: TV check, how much of a view is on screen, Wi-Fi check. */
public final class DeviceUtils {
    private DeviceUtils() {}

    public static boolean isTvDevice(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Percent (0-100) of the view's area that is on screen; 0 when it is not shown. */
    public static int getVisiblePercent(View view) {
        // Zero-size views return here, so the division below never divides by zero.
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return 0;
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(rect)) return 0;
        // Multiplied as long so large views cannot overflow int. For example, a 1000×500 view with
        // a 1000×250 visible rect gives 250000 × 100 / 500000 = 50.
        long visible = (long) rect.width() * rect.height();
        return (int) (visible * 100 / ((long) view.getWidth() * view.getHeight()));
    }

    public static boolean isOnWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // getActiveNetwork exists only from API 23 (M), so older devices check the NetworkInfo
        // type instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        Network network = cm.getActiveNetwork();
        // No active network gives null capabilities, and so false.
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
