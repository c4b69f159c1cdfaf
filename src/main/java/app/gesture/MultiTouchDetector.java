/*
 * Turns the MotionEvent stream of a view into a scale gesture and reports it through Listener
 * start, update and end calls. In regular mode it takes the average of the pointer positions as
 * the focus point and uses their spread as the span. After a double tap, or while the stylus
 * primary button is held, it is anchored instead: the focus stays at the anchor point and only
 * vertical distance counts, so one pointer can drag to scale. onTouchEvent must see every event of
 * the stream in order, because current and previous span and time fields carry over between calls.
 * getScaleFactor and getTimeDelta are meant to be read inside listener callbacks.
 */
package app.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MultiTouchDetector {
    public final Context context;
    public final Listener listener;
    public final Handler handler;
    public float focusX;
    public float focusY;
    public float currentSpan;
    public float previousSpan;
    /**
     * Span at the moment the gesture last reset; a new gesture starts only once the span moves
     * more than spanSlop away from it.
     */
    public float initialSpan;
    public float currentSpanX;
    public float currentSpanY;
    public float previousSpanX;
    public float previousSpanY;
    public long currentEventTime;
    public long previousEventTime;
    public boolean inProgress;
    /**
     * Twice the platform's scaled touch slop; set in the constructor.
     */
    public int spanSlop;
    /**
     * Lower span bound in regular mode; a gesture in progress ends below it. Anchored mode uses
     * spanSlop instead.
     */
    public int minSpan;
    public boolean gestureDetectorEnabled;
    public GestureDetector gestureDetector;
    public boolean shoveEnabled;
    /**
     * Anchor point set by a double tap or by a stylus press; it replaces the pointer average as
     * the focus while anchored.
     */
    public float focusStartX;
    public float focusStartY;
    /**
     * True when the first pointer is above the anchor; getScaleFactor uses it to pick the zoom
     * direction.
     */
    public boolean focusMovingUp;
    // 0: regular mode, 1: anchored after a double tap, 2: anchored by the stylus button
    public int state = 0;

    public interface Listener {
        boolean onStart(MultiTouchDetector detector);
        boolean onUpdate(MultiTouchDetector detector);
        void onEnd(MultiTouchDetector detector);
    }

    public MultiTouchDetector(Context context, Listener listener) {
        this(context, listener, null);
    }

    public MultiTouchDetector(Context context, Listener listener, Handler handler) {
        this.context = context;
        this.listener = listener;
        spanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        minSpan = 0;
        this.handler = handler;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Double-tap anchoring is turned on only for target SDK above 18, and stylus anchoring
        // only for target SDK above 22.
        if (targetSdkVersion > 18) {
            setGestureDetectorEnabled(true);
        }

        if (targetSdkVersion > 22) {
            setShoveEnabled(true);
        }
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getCurrentSpan() {
        return currentSpan;
    }

    /**
     * In anchored mode the factor is half the relative span change, and the drag direction decides
     * its sign. Example: previous 200, current 220 with the pointer below the anchor gives 1 +
     * 0.05 = 1.05. Above the anchor, a shrinking span is the valid case, so dragging down zooms in
     * on either side.
     */
    public float getScaleFactor() {
        float scale;
        if (isActive()) {
            boolean validScale = focusMovingUp ? currentSpan < previousSpan
                    : currentSpan > previousSpan;
            scale = Math.abs(1 - (currentSpan / previousSpan)) * 0.5f;

            // Close to the anchor the ratio is erratic, so the factor is held at 1. This also
            // covers a zero previousSpan, whose division result is discarded here.
            if (previousSpan <= spanSlop) {
                scale = 1;
            } else {
                scale = validScale ? 1 + scale : 1 - scale;
            }
        } else {
            scale = previousSpan > 0 ? currentSpan / previousSpan : 1;
        }

        return scale;
    }

    public long getTimeDelta() {
        return currentEventTime - previousEventTime;
    }

    public final boolean isActive() {
        return state != 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        currentEventTime = event.getEventTime();
        int action = event.getActionMasked();

        if (gestureDetectorEnabled) {
            // The gesture detector runs first, so a double tap found in this event sets state 1
            // before the rest of this method reads it.
            gestureDetector.onTouchEvent(event);
        }

        int count = event.getPointerCount();
        boolean isDown = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        // A stylus-anchored gesture ends as soon as the button is no longer held.
        boolean shoveTimeout = state == 2 && !isDown;
        boolean anchoredEnd = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL || shoveTimeout;
        // On ACTION_DOWN the state is reset only if a gesture was in progress, so an anchor just
        // set by a double tap in this same event survives.
        if (action == MotionEvent.ACTION_DOWN || anchoredEnd) {
            if (inProgress) {
                listener.onEnd(this);
                inProgress = false;
                initialSpan = 0;
                state = 0;
            } else if (isActive() && anchoredEnd) {
                inProgress = false;
                initialSpan = 0;
                state = 0;
            }

            if (anchoredEnd) {
                return true;
            }
        }

        // Enters stylus mode only from idle, anchoring at the first pointer's position where the
        // button was seen pressed.
        if (!inProgress && shoveEnabled && !isActive() && !anchoredEnd && isDown) {
            focusStartX = event.getX();
            focusStartY = event.getY();
            state = 2;
            initialSpan = 0;
        }

        boolean configChange = action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_POINTER_UP ||
                action == MotionEvent.ACTION_POINTER_DOWN || shoveTimeout;
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // A lifting pointer is still present in this event, so it is skipped and the divisor drops
        // by one.
        int skipIndex = pointerUp ? event.getActionIndex() : -1;
        float sumX;
        float sumY;
        int div;
        if (isActive()) {
            sumX = focusStartX;
            sumY = focusStartY;
            // Only the first pointer's y is compared, which sets the direction used by
            // getScaleFactor.
            if (event.getY() < sumY) {
                focusMovingUp = true;
            } else {
                focusMovingUp = false;
            }
            div = pointerUp ? count -1 : count;
        } else {
            sumX = 0;
            sumY = 0;
            div = pointerUp ? count -1 : count;
            for (int i = 0; i < count; ++i) {
                if (skipIndex == i) {
                    continue;
                }

                sumX += event.getX(i);
                sumY += event.getY(i);
            }

            sumY /= div;
            sumX /= div;
        }

        float devSumX = 0;
        float devSumY = 0;
        // Deviation is the mean absolute distance from the focus, doubled. Example: pointers at
        // (100,100) and (300,300) give focus (200,200), devX 200 and devY 200, so the regular span
        // is hypot(200,200) ≈ 283, the distance between them.
        for (int i = 0; i < count; ++i) {
            if (skipIndex == i) {
                continue;
            }

            devSumX += Math.abs(event.getX(i) - sumX);
            devSumY += Math.abs(event.getY(i) - sumY);
        }

        float devX = devSumX / div * 2;
        float devY = devSumY / div * 2;
        float span;
        if (isActive()) {
            // Anchored span is twice the vertical distance from the anchor; a single pointer 50 px
            // below it gives 100.
            span = devY;
        } else {
            span = (float)Math.hypot(devX, devY);
        }
        boolean wasInProgress = inProgress;
        focusX = sumX;
        focusY = sumY;
        // Any change in pointer count ends a regular gesture. It may restart in this same call,
        // because wasInProgress lets the start check skip the slop.
        if (!isActive() && inProgress && (span < minSpan || configChange)) {
            listener.onEnd(this);
            inProgress = false;
            initialSpan = span;
        }

        // Setting previous equal to current makes the first ratio after a pointer change exactly
        // 1, so the change in the average does not show up as a scale jump.
        if (configChange) {
            previousSpanX = currentSpanX = devX;
            previousSpanY = currentSpanY = devY;
            previousSpan = currentSpan = span;
            initialSpan = span;
        }

        // This local shadows the field, so the start threshold is spanSlop while anchored and the
        // minSpan field otherwise.
        int minSpan = isActive() ? spanSlop : this.minSpan;
        if (!inProgress && span >= minSpan && (wasInProgress || Math.abs(span - initialSpan) > spanSlop)) {
            previousSpanX = currentSpanX = devX;
            previousSpanY = currentSpanY = devY;
            previousSpan = currentSpan = span;
            previousEventTime = currentEventTime;
            // Previous values are set to the current ones first, so the first update starts from a
            // factor of 1. The listener can refuse the gesture by returning false.
            inProgress = listener.onStart(this);
        }

        if (action == MotionEvent.ACTION_MOVE) {
            currentSpanX = devX;
            currentSpanY = devY;
            currentSpan = span;
            boolean updatePrev = true;
            if (inProgress) {
                updatePrev = listener.onUpdate(this);
            }

            // When onUpdate returns false the previous values are kept, so later factors measure
            // from the last accepted span and changes add up.
            if (updatePrev) {
                previousSpanX = currentSpanX;
                previousSpanY = currentSpanY;
                previousSpan = currentSpan;
                previousEventTime = currentEventTime;
            }
        }

        return true;
    }

    public void setGestureDetectorEnabled(boolean enabled) {
        gestureDetectorEnabled = enabled;
        // The detector is created once and kept; disabling only stops events from being fed to it.
        if (enabled && gestureDetector == null) {
            GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    // The double-tap position becomes the anchor, and state 1 makes the next move
                    // events scale around it.
                    focusStartX = event.getX();
                    focusStartY = event.getY();
                    state = 1;
                    return true;
                }
            };
            gestureDetector = new GestureDetector(context, listener, handler);
        }
    }

    public void setShoveEnabled(boolean enabled) {
        shoveEnabled = enabled;
    }
}
