/*
 * Routes touches through a GestureDetector only while a player is set, the controller is enabled
 * and a BridPlayerOverlay shares the same parent; otherwise stock StyledPlayerView touch handling
 * runs. A confirmed single tap goes to performClick. A double tap is passed with its x coordinate
 * to the overlay, which decides whether and where to seek.
 */
package tv.brid.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import tv.brid.sdk.player.ui.BridPlayerOverlay;

/**
 * The player's view: ExoPlayer's StyledPlayerView, where (while the controller is in use) a single
 * tap toggles the controls and a double tap is handed to the BridPlayerOverlay beside it (same
 * parent) for a seek.
 */
public class BridStyledPlayerView extends StyledPlayerView {
    private final GestureDetector gestures;

    public BridStyledPlayerView(Context context) {
        this(context, null);
    }

    public BridStyledPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BridStyledPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is required: if it returned false, onTouchEvent would
                // return false and the rest of the gesture, including the tap callbacks, would
                // never arrive.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout, so the two taps of
                // a double tap never also toggle the controls.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                BridPlayerOverlay overlay = findOverlay();
                // False when no sibling overlay exists or the overlay declined to seek.
                return overlay != null && overlay.onDoubleTap(BridStyledPlayerView.this, e.getX());
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay is searched on every touch event, so adding or removing it takes effect at
        // once.
        if (getPlayer() == null || !getUseController() || findOverlay() == null) return super.onTouchEvent(event);
        return gestures.onTouchEvent(event);
    }

    private BridPlayerOverlay findOverlay() {
        // Only siblings are searched, and the first BridPlayerOverlay child wins. A view without a
        // ViewGroup parent gets null.
        if (!(getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BridPlayerOverlay) return (BridPlayerOverlay) child;
        }
        return null;
    }
}
