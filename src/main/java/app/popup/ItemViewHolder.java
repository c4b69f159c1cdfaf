/*
 * Holds the title, subtitle and icon views of one inflated settings row, looked up once by id,
 * plus the icon's parent group, which the adapter uses as the row's click target.
 */
package app.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.util.DeviceInfo;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;
    public final ViewGroup container;

    public ItemViewHolder(View view) {
        super(view);
        if (DeviceInfo.SDK_INT < 26) {
            // Items are made focusable explicitly below API level 26.
            view.setFocusable(true);
        }
        titleView = view.findViewById(ResourceIds.exo_main_text);
        subtitleView = view.findViewById(ResourceIds.exo_sub_text);
        iconView = view.findViewById(ResourceIds.exo_icon);
        // The row layout must contain the icon view; the click container is reached through it
        // rather than by an id of its own.
        container = (ViewGroup) iconView.getParent();
    }
}
