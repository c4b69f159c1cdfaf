/*
 * Shows an error layout inside the player view, filling its whole area, with the message and a
 * retry button. Only one overlay exists at a time: show first removes any earlier one. A retry tap
 * removes the overlay before calling onRetry, so a retry that fails again can show a fresh
 * overlay.
 */
package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import res.LayoutIds;
import tv.brid.sdk.player.BridStyledPlayerView;

/** The error message with a retry button, laid over the player view. Retry removes it, then retries. */
public class ErrorOverlay implements ErrorView {
    private final BridStyledPlayerView playerView;
    private View view;

    public ErrorOverlay(BridStyledPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void show(String message, final Function0<Unit> onRetry) {
        dismiss();
        // The player view is passed as parent only to resolve layout params; the view is not
        // attached until addView below.
        view = LayoutInflater.from(playerView.getContext()).inflate(LayoutIds.error_overlay, playerView, false);
        ((TextView) view.findViewById(resources.R.id.error_text)).setText(message);
        view.findViewById(resources.R.id.error_retry).setOnClickListener(v -> {
            dismiss();
            // A null onRetry still dismisses the overlay.
            if (onRetry != null) onRetry.invoke();
        });
        playerView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dismiss() {
        // Does nothing when no overlay is shown or it was already detached; view is cleared either
        // way.
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }
}
