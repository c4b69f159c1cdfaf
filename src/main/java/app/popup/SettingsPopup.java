/*
 * Base class for a popup list of choices shown just above an anchor view. Its constructor does all
 * the work: it asks the subclass for item titles and the selected index, puts a check icon on the
 * selected row, builds the list and shows it at once. Tapping a row calls the subclass's onSelect
 * with its title and then dismisses the popup, which fires the given dismiss listener.
 */
package app.popup;

import static java.lang.Math.min;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.Dimens;
import app.util.DeviceInfo;
import res.DrawableIds;
import res.LayoutIds;

import java.util.List;
import java.util.Map;

abstract public class SettingsPopup <T> {
    public Context context;
    public String title;
    public List<String> items;

    public PopupWindow popupWindow;
    public RecyclerView recyclerView;
    public View anchorView;
    public int verticalMargin;

    public SettingsPopup(View anchorView, PopupWindow.OnDismissListener listener, Map<String, T> items, String popupTitle) {
        this.title = popupTitle;
        this.anchorView = anchorView;
        // This abstract call runs from the base constructor, before any subclass field
        // initializers, so buildItems and getSelectedIndex may only use their arguments or state
        // that already exists.
        this.items = buildItems(items);
        final Resources resources = anchorView.getContext().getResources();
        context = anchorView.getContext();
        final OptionListener listener2 = this::onItemSelected;
        String[] titles = new String[this.items.size()];
        Drawable[] icons = new Drawable[this.items.size()];
        for (int i = 0; i < this.items.size(); i++) {
            titles[i] = this.items.get(i);
        }
        // The index must lie in 0 to size minus 1. Only this row gets an icon, and all other rows
        // keep null and show an empty icon slot.
        icons[getSelectedIndex()] = resources.getDrawable(DrawableIds.exo_ic_check);
        final OptionAdapter optionAdapter = new OptionAdapter(titles, icons,  listener2);
        verticalMargin = context.getResources().getDimensionPixelSize(
                Dimens.exo_settings_offset);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(LayoutIds.exo_styled_settings_list,
                null);
        recyclerView.setAdapter(optionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        popupWindow = new PopupWindow(recyclerView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, /* focusable= */ false);
        if (DeviceInfo.SDK_INT < 23) {
            // Transparent background below API level 23.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        popupWindow.setOnDismissListener(listener);
        // showPopup sets the same adapter again, then measures and positions the window.
        showPopup(optionAdapter);
    }

    private void onItemSelected(String key) {
        onSelect(key);
        dismissPopup();
    }

    public abstract void onSelect(String key);

    public abstract List<String> buildItems(Map<String, T> items);

    public abstract int getSelectedIndex();

    /**
     * Accepts an optional leading minus followed only by digits valid for the radix: "-12" with
     * radix 10 passes, while "", "-" and "1-2" fail. Length is not limited, so a passing string
     * may still be too large for a numeric type.
     */
    public static boolean isValidNumber(String number, int radix) {
        if (number.isEmpty()) return false;
        for (int i = 0; i < number.length(); i++) {
            if (i == 0 && number.charAt(i) == '-') {
                if (number.length() == 1) {
                    return false;
                }
                continue;
            }
            if (Character.digit(number.charAt(i), radix) < 0) return false;
        }
        return true;
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * The size is set before the offsets are computed, because they use the popup's width and
     * height. Dismissing first lets a popup that is already showing be placed again.
     */
    public final void showPopup(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        updateSize();

        popupWindow.dismiss();

        // showAsDropDown measures from the anchor's bottom-left corner. Example: anchor 1000 wide,
        // popup 400, margin 20 gives xOffset 580, so the right edges sit 20 px apart. The negative
        // yOffset lifts the popup's bottom 20 px above the anchor's bottom.
        int xOffset = anchorView.getWidth() - popupWindow.getWidth() - verticalMargin;
        int yOffset = -popupWindow.getHeight() - verticalMargin;
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
    }

    public final void updateSize() {
        // Measured with no limits to get the list's natural size, which is then clamped to the
        // anchor size minus a margin on each side. Example: natural height 900 in a 600-high
        // anchor with margin 20 gives height 560.
        recyclerView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int maxWidth = anchorView.getWidth() - verticalMargin * 2;
        int width = min(recyclerView.getMeasuredWidth(), maxWidth);
        popupWindow.setWidth(width);

        int maxHeight = anchorView.getHeight() - verticalMargin * 2;
        int height = min(maxHeight, recyclerView.getMeasuredHeight());

        popupWindow.setHeight(height);
    }
}
