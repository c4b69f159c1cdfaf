/*
 * Gives one video's fields and picks a playable URL from its Source. getDefaultVideoUrl() and
 * getDefaultRendition() walk RENDITIONS in the same order, and both ask getDefaultVideoUrl(String)
 * for each key. So the URL that one returns and the label that the other returns always belong to
 * the same rendition. A null source, or a source with no URLs, gives null and "" respectively.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** One video: its renditions (source), images, ad flag, duration in seconds and DRM config. */
@Keep
public class Video {
    /** Rendition keys of source in order of preference, with their labels. */
    private static final String[] RENDITIONS = {"streaming", "hd", "sd", "ld", "fhd", "hsd"};
    /**
     * LABELS is index-aligned with RENDITIONS: LABELS[i] names RENDITIONS[i], so the two arrays
     * must change together. For example, a video with only sd and ld stops at index 2, "sd", and
     * gets the label "360p".
     */
    private static final String[] LABELS = {"AUTO", "720p", "360p", "240p", "1080p", "480p"};

    private int id;
    private String name;
    private String image;
    private String thumbnail;
    private Snapshots snapshots;
    private Source source;
    private Integer duration;
    private Boolean monetize;
    private String channel;
    private String credits;
    private String dashUrl;
    private DrmConfigVO drmConfig;
    private String token;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getThumbnail() { return thumbnail; }
    public Snapshots getSnapshots() { return snapshots; }
    public Source getSource() { return source; }
    public Integer getDuration() { return duration; }
    public Boolean getMonetize() { return monetize; }
    public String getChannel() { return channel; }
    public String getCredits() { return credits; }
    public String getDashUrl() { return dashUrl; }
    public DrmConfigVO getDrmConfigVO() { return drmConfig; }
    public void setToken(String token) { this.token = token; }

    /** The URL of one rendition ("streaming", "ld", "sd", "hsd", "hd", "fhd"), or null. */
    public String getDefaultVideoUrl(String rendition) {
        // A null source or key gives null rather than a NullPointerException.
        if (source == null || rendition == null) return null;
        // String switch matching is case-sensitive, so a key such as "HD" falls to the default
        // branch and returns null.
        switch (rendition) {
            case "streaming": return source.getStreaming();
            case "ld": return source.getLd();
            case "sd": return source.getSd();
            case "hsd": return source.getHsd();
            case "hd": return source.getHd();
            case "fhd": return source.getFhd();
            default: return null;
        }
    }

    /** The URL of the preferred rendition that the video has. */
    public String getDefaultVideoUrl() {
        // Keys are tried in RENDITIONS order, so streaming beats everything and fhd is tried only
        // after ld. For example, a video with both hd and fhd gives the hd URL.
        for (String rendition : RENDITIONS) {
            if (getDefaultVideoUrl(rendition) != null) return getDefaultVideoUrl(rendition);
        }
        // Reached when the source is null or none of the six keys has a URL.
        return null;
    }

    /** The label of the preferred rendition that the video has ("" without any). */
    public String getDefaultRendition() {
        for (int i = 0; i < RENDITIONS.length; i++) {
            if (getDefaultVideoUrl(RENDITIONS[i]) != null) return LABELS[i];
        }
        // Empty exactly when getDefaultVideoUrl() would return null, because both use the same
        // loop.
        return "";
    }

    @Keep
    public static class DrmConfigVO {
        private Widevine widevine;

        public Widevine getWidevine() { return widevine; }
    }
}
