/*
 * Shows a RenditionPopup on an anchor in a set-up Activity. Checks that it lists every rendition
 * in order, marks the selected one with a visible icon, and reports a clicked row's key to the
 * choice callback. On a choice it must also close itself and run the dismiss callback.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import popup.RenditionPopup;

@RunWith(RobolectricTestRunner.class)
public class SettingsPopupTest {

    @Test
    public void showsMarksSelectedReportsChoiceAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // Idled so the anchor is attached and laid out before the popup uses it.
        ShadowLooper.idleMainLooper();
        // LinkedHashMap keeps insertion order, so positions 0, 1 and 2 are Auto, 720p and 360p;
        // the values are not read here.
        Map<String, String> renditions = new LinkedHashMap<>();
        renditions.put("Auto", "");
        renditions.put("720p", "");
        renditions.put("360p", "");
        List<String> chosen = new ArrayList<>();
        // An array, because the lambda can change only the contents of a captured local, not the
        // local itself.
        boolean[] dismissed = {false};

        RenditionPopup popup = new RenditionPopup(anchor, () -> dismissed[0] = true, chosen::add, renditions, "720p");
        // Idled so the RecyclerView creates and binds its rows before they are looked up.
        ShadowLooper.idleMainLooper();

        assertTrue(popup.popupWindow.isShowing());
        assertEquals(3, popup.recyclerView.getAdapter().getItemCount());
        ItemViewHolder selected = (ItemViewHolder) popup.recyclerView.findViewHolderForAdapterPosition(1);
        ItemViewHolder other = (ItemViewHolder) popup.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("720p", selected.titleView.getText().toString());
        assertEquals(View.VISIBLE, selected.iconView.getVisibility());
        assertNotNull(selected.iconView.getDrawable());
        // Unselected rows keep their icon INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, other.iconView.getVisibility());

        other.container.performClick();

        assertEquals(List.of("360p"), chosen);
        assertFalse(popup.popupWindow.isShowing());
        assertTrue(dismissed[0]);
    }
}
