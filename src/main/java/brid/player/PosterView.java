/*
 * Shows a poster for one video: an inflated layout with an image, a title and a play button whose
 * clicks report the bound video to a listener. bindVideo stores the video and sets the button's
 * visibility from showPlayButton, so setShowPlayButton must come first to have any effect.
 * loadImage then reads that stored video. loadThumbnail takes a video argument and leaves the
 * stored one unchanged.
 */
package brid.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import images.ImageLoader;

import app.res.ResourceIds;
import res.LayoutIds;

import tv.brid.domain.Player;
import tv.brid.domain.Video;

public class PosterView extends FrameLayout implements View.OnClickListener {

    public ImageView posterImage;
    public ImageButton playButton;
    public TextView titleView;
    public boolean showPlayButton;
    public PosterListener listener;
    public Video video;

    public interface PosterListener {
        void onPosterClick(Video video);
    }

    public PosterView(Context context) {
        super(context);
        initViews(context, null);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views to this frame, so the
        // lookups below can find them. If the play-button ID is absent, findViewById returns null
        // and the next call throws.
        View.inflate(context, LayoutIds.brid_poster, this);

        playButton = findViewById(ResourceIds.play_countdown);
        // Only the play button is wired to onClick, so taps elsewhere on the poster do nothing
        // here.
        playButton.setOnClickListener(this);

        posterImage = findViewById(ResourceIds.exo_poster);
        titleView = findViewById(ResourceIds.exo_title);
    }

    public void bindVideo(Player player, Video video) {
        this.video = video;

        // GONE also frees the button's layout space, unlike INVISIBLE.
        if (showPlayButton) playButton.setVisibility(View.VISIBLE);
        else playButton.setVisibility(View.GONE);
    }

    /**
     * bindVideo must run first, or video is null here. Radius values below 1 become 1 (0 -> 1,
     * -2 -> 1). Sources are tried in the order image, thumbnail, then the snapshots' LD image. If
     * all are null, only the title changes.
     */
    public void loadImage(int cornerRadius) {
        int radius = cornerRadius < 1 ? 1 : cornerRadius;
        titleView.setText(video.getName());
        if (video.getImage() != null) {
            new ImageLoader().load(video.getImage(), posterImage, radius);
        }
        else if (video.getThumbnail() != null) {
            new ImageLoader().load(video.getThumbnail(), posterImage, radius);
        }
        else if (video.getSnapshots() != null) {
            new ImageLoader().load(video.getSnapshots().getLd(), posterImage, radius);
        }
    }

    public void loadThumbnail(Video video, int cornerRadius) {
        titleView.setText(video.getName());

        // Glide ties the request to posterImage's lifecycle. The same at-least-1 rule applies to
        // the radius here.
        Glide.with(posterImage)
                .load(video.getThumbnail())
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(cornerRadius < 1 ? 1 : cornerRadius)
                ).into(posterImage);
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is dropped. The video passed is null if bindVideo has not
        // run.
        if (listener != null) listener.onPosterClick(video);
    }

    public void setBridPosterListener(PosterListener listener) {
        this.listener = listener;
    }

    public void setShowPlayButton(boolean showPlayButton) {
        this.showPlayButton = showPlayButton;
    }
}
