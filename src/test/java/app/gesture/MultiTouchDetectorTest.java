/*
 * Feeds MultiTouchDetector synthetic two-finger MotionEvents and records what its listener sees:
 * the span when the gesture starts, the scale factor of each update, and the end. The listener
 * returns true from onStart and onUpdate to accept the gesture.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchDetectorTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Makes one pointer per x value, with an id equal to its index and every pointer at y 100, so
     * the span is purely horizontal. Every event shares downTime 0 and eventTime 10.
     */
    private static MotionEvent event(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 10, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchReportsStartUpdatesWithScaleFactorAndEnd() {
        MultiTouchDetector detector = new MultiTouchDetector(RuntimeEnvironment.getApplication(),
                new MultiTouchDetector.Listener() {
                    @Override public boolean onStart(MultiTouchDetector d) {
                        calls.add("start " + d.getCurrentSpan());
                        return true;
                    }

                    @Override public boolean onUpdate(MultiTouchDetector d) {
                        calls.add("update " + d.getScaleFactor());
                        return true;
                    }

                    @Override public void onEnd(MultiTouchDetector d) {
                        calls.add("end");
                    }
                });

        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // The start span 200.0 matches the gap here, 250 minus 50, and not the gap of 100 at
        // pointer-down. So the gesture starts on this move, and its first update has the factor
        // 200 over 200, which is 1.0.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 250));
        // A gap of 300 over the previous 200 gives the factor 1.5.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 300));
        // Lifting the second pointer ends the pinch.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300));

        // (With minSpan 0 the one finger left may start a new gesture; only the pinch is checked.)
        assertEquals(List.of("start 200.0", "update 1.0", "update 1.5", "end"), calls.subList(0, 4));
    }
}
