/*
 * Adds no behaviour to RenditionPopup. The constructor passes the anchor, dismiss listener,
 * rendition callback, renditions map and selected value unchanged to the superclass.
 */
package ui;

import android.view.View;
import android.widget.PopupWindow;

import java.util.Map;
import java.util.function.Consumer;

import popup.RenditionPopup;

/**
 * The rendition choice BridPlayer offers for content that is not live: the same list as
 * RenditionPopup.
 */
public class RenditionDialog extends RenditionPopup {
    public RenditionDialog(View anchorView, PopupWindow.OnDismissListener listener, Consumer<String> onRendition,
                           Map<String, String> renditions, String selected) {
        super(anchorView, listener, onRendition, renditions, selected);
    }
}
