/*
 * Shows the up-next countdown starting from SECONDS and runs it with a Handler on the main looper:
 * each tick lowers secondsLeft and then either repaints the count or ends the countdown. Attaching
 * starts a one-second tick and detaching removes it, so the count pauses off screen and resumes
 * where it stopped. end is the only exit and is guarded by done, so the listener hears exactly one
 * of onFinish or onCancel, or nothing if none was set at that moment.
 */
package countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import images.ImageLoader;
import res.LayoutIds;
import tv.brid.domain.Video;
import ui.CountdownListener;

/**
 * The up-next countdown over the player: the next video's poster and title and the seconds left.
 * It counts down on the main looper while attached; at zero the listener's onFinish runs, and the
 * cancel button stops it and runs onCancel.
 */
public class CountdownView extends FrameLayout {
    public static final int SECONDS = 5;

    /**
     * A main-looper handler, so ticks run on the UI thread where the TextView is updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView countText;
    private CountdownListener listener;
    private int secondsLeft = SECONDS;
    private boolean done;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With SECONDS at 5, the text shows 5, 4, 3, 2, 1 a second apart, and the tick that
            // brings it to 0 ends the countdown about 5 s after attaching.
            secondsLeft--;
            if (secondsLeft <= 0) {
                end(false);
            } else {
                showCount();
                // Reposts itself; at most one tick is pending, because attaching removes the tick
                // before posting it and end removes it too.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        inflate(context, LayoutIds.countdown_view, this);
        countText = findViewById(resources.R.id.countdown_text);
        // Cancel goes through end, so a cancel after the count has finished does nothing.
        findViewById(resources.R.id.countdown_cancel).setOnClickListener(v -> end(true));
        // Clickable, so taps on the overlay are taken by it rather than by the views below it.
        setClickable(true);
        showCount();
    }

    public void setCountFinishedListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setPoster(Video video) {
        ((TextView) findViewById(resources.R.id.countdown_title)).setText(video.getName());
        ImageView poster = findViewById(resources.R.id.countdown_poster);
        // Falls back to the thumbnail; with neither image the poster view is left as it is.
        String image = video.getImage() != null ? video.getImage() : video.getThumbnail();
        if (image != null) new ImageLoader().load(image, poster, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!done) {
            // Removing the tick first keeps a second attach from queuing a second tick.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void showCount() {
        countText.setText(getContext().getString(resources.R.string.up_next, secondsLeft));
    }

    private void end(boolean cancelled) {
        if (done) return;
        done = true;
        handler.removeCallbacks(tick);
        // done is set before the listener check, so a countdown that ended with no listener won't
        // fire later, even if a listener is set afterwards.
        if (listener == null) return;
        if (cancelled) listener.onCancel();
        else listener.onFinish();
    }
}
