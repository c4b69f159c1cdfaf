/*
 * Performs double-tap seeks. onDoubleTap asks the GestureListener for a direction, seeks the
 * attached ExoPlayer, and places the running total on that side. The first seek of a streak calls
 * onShow. Every seek reposts the hide runnable, so onHide and the reset of total happen
 * HIDE_DELAY_MS after the last tap. Once a double tap has remembered the player view, any down
 * event that reaches the overlay seeks again. Without a listener and a player, onDoubleTap returns
 * false.
 */
package tv.brid.sdk.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import tv.brid.sdk.player.BridStyledPlayerView;

/**
 * The double-tap seek overlay above the player. A double tap on the player view asks the listener
 * for a direction (true: forward, false: back, null: no seek); the overlay then seeks by the step,
 * shows "+N s" or "-N s" on that side, and hides itself 650 ms after the last tap. While it is
 * shown, every further tap seeks again.
 */
public class BridPlayerOverlay extends FrameLayout {
    static final long HIDE_DELAY_MS = 650;

    public interface GestureListener {
        Boolean getSeekDirection(Player player, BridStyledPlayerView playerView, float touchX);

        void onShow();

        void onHide();
    }

    private final TextView label;
    private GestureListener listener;
    private ExoPlayer player;
    private BridStyledPlayerView playerView;
    /**
     * Seek step in seconds, default 10, changed by setStartPosition. Zero or less makes
     * onDoubleTap return false.
     */
    private int seekSeconds = 10;
    /**
     * Signed running total in seconds shown in the label: positive means forward, negative means
     * back. The hide runnable resets it to 0.
     */
    private int total;
    private boolean shown;

    /**
     * Ends the streak, so the next tap starts a new total and triggers onShow again.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            shown = false;
            total = 0;
            if (listener != null) listener.onHide();
        }
    };

    public BridPlayerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(18);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    /** The seek step of one tap, in seconds. */
    public void setStartPosition(int seconds) {
        seekSeconds = seconds;
    }

    public void attachPlayer(ExoPlayer player) {
        this.player = player;
    }

    /** Returns whether the tap seeked. */
    public boolean onDoubleTap(BridStyledPlayerView view, float touchX) {
        if (listener == null || player == null || seekSeconds <= 0) return false;
        playerView = view;
        Boolean forward = listener.getSeekDirection(player, view, touchX);
        if (forward == null) return false;
        long step = seekSeconds * 1000L;
        // For example, at 5000 ms going back 10 s gives a target of -5000, which the max below
        // clamps to 0.
        long target = forward ? player.getCurrentPosition() + step : player.getCurrentPosition() - step;
        long duration = player.getDuration();
        // A forward target past the end is capped only when the duration is known, that is, when
        // it is positive.
        if (duration > 0) target = Math.min(target, duration);
        player.seekTo(Math.max(0, target));
        // A change of direction restarts the count. For example, a total of 20 followed by a back
        // tap gives min(20, 0) - 10 = -10, so the label reads "-10 s".
        total = forward ? Math.max(total, 0) + seekSeconds : Math.min(total, 0) - seekSeconds;
        // Only positive totals get a "+"; negative totals already carry their "-".
        label.setText((total > 0 ? "+" : "") + total + " s");
        ((LayoutParams) label.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | (forward ? Gravity.END : Gravity.START);
        // The gravity was changed on the existing params, so a new layout pass is needed to move
        // the label to the tapped side.
        label.requestLayout();
        if (!shown) {
            shown = true;
            listener.onShow();
        }
        // Removing before reposting keeps a single pending hide and restarts the 650 ms from this
        // tap.
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY_MS);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down action seeks, so each tap counts once. Before a first double tap sets
        // playerView, touches here do nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && playerView != null) {
            onDoubleTap(playerView, event.getX());
        }
        // Every touch is consumed, so none reach the views beneath the overlay.
        return true;
    }
}
