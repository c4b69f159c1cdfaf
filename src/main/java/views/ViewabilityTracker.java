/*
 * Polls a view's on-screen share on the main looper every CHECK_MS. It calls onViewable once the
 * view has stayed at or above MIN_VISIBLE_PERCENT for MIN_VISIBLE_MS without a break. After
 * firing, polling ends and start() does nothing from then on. stop() pauses polling, and a later
 * start() counts again from zero.
 */
package views;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.DeviceUtils;

/**
 * Fires the callback once, when the view has been at least half on screen for two seconds in a
 * row. Checked every 200 ms on the main looper between start() and stop().
 */
public class ViewabilityTracker {
    static final int MIN_VISIBLE_PERCENT = 50;
    static final long MIN_VISIBLE_MS = 2000;
    static final long CHECK_MS = 200;

    private final View view;
    private final Function0<Unit> onViewable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long visibleMs;
    private boolean fired;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // One check below the threshold resets the count to 0. Ten checks in a row (10 × 200
            // ms = 2000 ms) are needed to fire.
            visibleMs = DeviceUtils.getVisiblePercent(view) >= MIN_VISIBLE_PERCENT ? visibleMs + CHECK_MS : 0;
            if (visibleMs >= MIN_VISIBLE_MS) {
                fired = true;
                onViewable.invoke();
            } else {
                handler.postDelayed(this, CHECK_MS);
            }
        }
    };

    public ViewabilityTracker(View view, Function0<Unit> onViewable) {
        this.view = view;
        this.onViewable = onViewable;
    }

    public void start() {
        if (fired) return;
        // A pending check is removed first, so repeated start() calls never run two polling
        // chains.
        handler.removeCallbacks(check);
        visibleMs = 0;
        handler.postDelayed(check, CHECK_MS);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }
}
