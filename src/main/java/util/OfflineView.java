/*
 * Inflates the offline layout and fills it from an OfflineMessage. The icon is always set, the
 * title only when it is non-null, and the message and detail views are filled and made visible
 * only when their text is present. Each createView call inflates a fresh, unattached view.
 */
package util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import res.LayoutIds;

/** Builds the view shown over the player while the network is gone. */
public abstract class OfflineView {
    private final Context context;
    private final OfflineMessage message;

    public OfflineView(Context context, OfflineMessage message) {
        this.context = context;
        this.message = message;
    }

    public View createView() {
        // With a null root, the caller must attach the returned view, and the XML root's layout
        // params are not applied until then.
        View view = LayoutInflater.from(context).inflate(LayoutIds.offline_view, null);
        ((ImageView) view.findViewById(resources.R.id.offline_icon)).setImageResource(message.iconRes);
        if (message.title != null) ((TextView) view.findViewById(resources.R.id.offline_title)).setText(message.title);
        setText(view.findViewById(resources.R.id.offline_text), message.message);
        setText(view.findViewById(resources.R.id.offline_detail), message.detail);
        return view;
    }

    private static void setText(TextView view, String text) {
        // A null text leaves the view in its layout's default state, so a view hidden in the
        // layout stays hidden.
        if (text == null) return;
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
