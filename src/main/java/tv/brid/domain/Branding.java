/*
 * All three strings come straight from the response and may be null; none is parsed here.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** Watermark of a player: position, image URL and click-through URL. */
@Keep
public class Branding {
    private String pos;
    private String img;
    private String url;

    public String getPos() { return pos; }
    public String getImg() { return img; }
    public String getUrl() { return url; }
}
