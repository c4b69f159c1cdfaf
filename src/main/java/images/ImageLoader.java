/*
 * Starts an asynchronous Glide request that fills the view once the image arrives. Glide ties the
 * request to the view's lifecycle.
 */
package images;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Loads an image URL into a view with Glide, centre-cropped with rounded corners. */
public class ImageLoader {
    public void load(String url, ImageView view, int radius) {
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap. RoundedCorners
        // requires a positive radius, so 0 or a negative value becomes 1.
        Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(view);
    }
}
