/*
 * Applies player configuration to the controls inside a holder layout. Each visibility setter
 * toggles one view, and a null flag leaves that view unchanged. setControlsEnabled treats null as
 * enabled and can hide the centre group but never shows it again. showBranding creates a single
 * ImageView lazily and reuses it: it moves the view to a corner of the holder, loads the image and
 * wires a tap to open the link. hideBranding only hides the view.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.res.ResourceIds;
import images.ImageLoader;

/**
 * Applies the player config to the controls: which buttons show, whether the controls are usable,
 * and the branding watermark (image at a corner, opening its link when tapped).
 */
public class ControlsStyler {
    private final Context context;
    private final FrameLayout holder;
    private final ViewGroup centerControls;
    private ImageView branding;

    public ControlsStyler(Context context, FrameLayout holder, ViewGroup centerControls) {
        this.context = context;
        this.holder = holder;
        this.centerControls = centerControls;
    }

    /** Without controls the centre group and the bottom buttons go; with them the buttons come back. */
    public void setControlsEnabled(Boolean enabled) {
        // Null counts as enabled here, unlike the show(...) setters, where null changes nothing.
        boolean on = enabled == null || enabled;
        View basic = holder.findViewById(ResourceIds.exo_basic_controls);
        if (basic != null) basic.setVisibility(on ? View.VISIBLE : View.GONE);
        // Enabling again does not make the centre group visible; only the basic controls are
        // restored.
        if (!on) centerControls.setVisibility(View.GONE);
    }

    public void setMuteVisible(Boolean visible, ImageButton button) {
        show(button, visible);
    }

    public void setFullscreenVisible(Boolean visible, ImageButton button) {
        show(button, visible);
    }

    public void setPlaylistVisible(Boolean visible, ImageButton button) {
        show(button, visible);
    }

    public void setShareVisible(Boolean visible, ImageButton button) {
        show(button, visible);
    }

    /** The cogwheel is the quality (rendition) selector. */
    public void setSettingsVisible(Boolean visible) {
        // Looked up by id inside the holder. If the view is absent, show receives null and does
        // nothing.
        show(holder.findViewById(ResourceIds.exo_resolution_SD), visible);
    }

    public void setTitleVisible(Boolean visible) {
        show(holder.findViewById(ResourceIds.txtTitleTV), visible);
    }

    /** pos: "tl", "tr", "bl" or "br" (top/bottom, left/right); other values give bottom right. */
    public void showBranding(String pos, String img, final String url) {
        // Without an image nothing changes, so a watermark placed by an earlier call stays as it
        // was.
        if (img == null || img.isEmpty()) return;
        if (branding == null) {
            branding = new ImageView(context);
            branding.setAdjustViewBounds(true);
        }
        // Only the first and last letters count. "TR" works because of the lowercasing, null gives
        // bottom-right, and "left" (starting with l, ending with t) also lands at bottom-right.
        String p = pos == null ? "" : pos.toLowerCase();
        int vertical = p.startsWith("t") ? Gravity.TOP : Gravity.BOTTOM;
        int horizontal = p.endsWith("l") ? Gravity.START : Gravity.END;
        // 48 dp converted to pixels. At density 2.0 this is a 96 px square with a 24 px margin on
        // each side.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, vertical | horizontal);
        int margin = size / 4;
        lp.setMargins(margin, margin, margin, margin);
        // A view may have only one parent and addView throws on an attached view, so the watermark
        // is detached first; this also lets a repeated call move it.
        if (branding.getParent() != null) ((ViewGroup) branding.getParent()).removeView(branding);
        holder.addView(branding, lp);
        branding.setVisibility(View.VISIBLE);
        new ImageLoader().load(img, branding, 1);
        // A null or empty link sets a null listener, which drops any link wired by an earlier
        // call.
        branding.setOnClickListener(url == null || url.isEmpty() ? null : v -> {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
            // starting an activity from a non-activity context requires it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    public void hideBranding() {
        if (branding != null) branding.setVisibility(View.GONE);
    }

    private static void show(View view, Boolean visible) {
        // Only an explicit true or false changes a view; null, or a missing view, leaves
        // everything as it is.
        if (view != null && visible != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
