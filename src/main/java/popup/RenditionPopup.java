/*
 * Adapts SettingsPopup to a rendition map. The map's keys become the list, a chosen key goes to
 * the supplied consumer, and the checked row is found by looking the title up in that list.
 */
package popup;

import android.view.View;
import android.widget.PopupWindow;

import app.popup.SettingsPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Rendition choice: the labels (the map's keys) in a popup above the anchor, the current label
 * checked. The current label travels as the popup title, which the base constructor stores
 * before it asks for the items and the selected index.
 */
public class RenditionPopup extends SettingsPopup<String> {
    private Consumer<String> onRendition;

    public RenditionPopup(View anchorView, PopupWindow.OnDismissListener listener, Consumer<String> onRendition,
                          Map<String, String> renditions, String selected) {
        super(anchorView, listener, renditions, selected);
        this.onRendition = onRendition;
    }

    @Override
    public void onSelect(String key) {
        onRendition.accept(key);
    }

    @Override
    public List<String> buildItems(Map<String, String> items) {
        // Keys come in the map's iteration order, so a LinkedHashMap keeps the caller's order and
        // a HashMap may not.
        return new ArrayList<>(items.keySet());
    }

    /** A label that is not offered checks the first entry. */
    @Override
    public int getSelectedIndex() {
        // indexOf gives -1 for a missing label, which max turns into 0. For example, items [AUTO,
        // 720p] with title 1080p checks AUTO.
        return Math.max(0, items.indexOf(title));
    }
}
