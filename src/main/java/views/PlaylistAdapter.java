/*
 * Feeds a list of videos to an AdapterView, one row each with title and thumbnail, and marks the
 * row at selectedIndex as selected with the brid colour. The adapter keeps the caller's list
 * itself, not a copy, so changes to that list show after the next notify. setSelectedIndex does
 * not redraw on its own; the caller must call notifyDataSetChanged.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import images.ImageLoader;
import res.ColorIds;
import res.LayoutIds;
import tv.brid.domain.Video;

/** The in-player playlist: one row per video (thumbnail, title); the selected row is highlighted. */
public class PlaylistAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Video> videos;
    private int selectedIndex;

    public PlaylistAdapter(Context context, ArrayList<Video> videos, int selectedIndex) {
        this.context = context;
        this.videos = videos;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView asks for no items from it.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The video's id serves as the row id.
        return videos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set on each call, including the
        // clearing branches.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(LayoutIds.playlist_item, parent, false);
        Video video = getItem(position);
        ((TextView) row.findViewById(resources.R.id.playlist_title)).setText(video.getName());
        ImageView thumb = row.findViewById(resources.R.id.playlist_thumb);
        // Without a thumbnail the image is cleared, because a recycled row may still show another
        // video's picture.
        if (video.getThumbnail() != null) new ImageLoader().load(video.getThumbnail(), thumb, 1);
        else thumb.setImageDrawable(null);
        row.setSelected(position == selectedIndex);
        // Both the selected state and the background are set every time, so a recycled row loses a
        // highlight it had before.
        row.setBackgroundColor(position == selectedIndex ? ContextCompat.getColor(context, ColorIds.brid) : Color.TRANSPARENT);
        return row;
    }
}
