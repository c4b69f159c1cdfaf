/*
 * Binds parallel label and icon arrays to settings rows and reports the label of a tapped row to
 * an OptionListener. Position i in each array describes row i, and the labels array sets the row
 * count.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;

public class OptionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
  public final String[] labels;
  public final String[] subtitles;
  public final Drawable[] icons;
  public final OptionListener listener;
  
  public OptionAdapter(String[] labels, Drawable[] icons, OptionListener listener) {
       this.listener = listener;
       this.labels = labels;
       // Left all null, so every row hides its subtitle; the icons array must be at least as long
       // as labels.
       this.subtitles = new String[labels.length];
       this.icons = icons;
  }
  
  private void onItemClick(int position, View view) {
      // The label is reported, not the position, so listeners key on the text.
      listener.onOptionSelected(labels[position]);
  }
  
  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(
            LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.exo_styled_settings_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    holder.titleView.setText(labels[position]);
    if (subtitles[position] == null) {
      holder.subtitleView.setVisibility(View.GONE);
    } else {
      holder.subtitleView.setText(subtitles[position]);
    }
    if (icons[position] == null) {
      // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned with the row
      // that shows a check.
      holder.iconView.setVisibility(View.INVISIBLE);
    } else {
      holder.iconView.setImageDrawable(icons[position]);
      holder.iconView.setVisibility(View.VISIBLE);
    }
    // The lambda captures the position at bind time, and the click is set on the icon's parent
    // view.
    holder.container.setOnClickListener(v -> onItemClick(position, v));
  }

  @Override
  public int getItemCount() {
    return labels.length;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
