/*
 * Builds a tracking URL by appending eighteen named query parameters to a base read from the
 * brid.stats.url system property, or DEFAULT_STATS_URL when the property is unset. The parameter
 * order is fixed by the array below.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Builds the analytics beacon URL on the stats server (setting brid.stats.url). */
public class AnalyticsUrlBuilder {
    public static final String DEFAULT_STATS_URL = "https://stats-dev.videoplatform.example/";

    public String build(String partnerId, String ownerId, String playerId, String videoId, String event, String size,
                        String adLayer, String adOffset, String detail, String adType, String device, String visible,
                        String adIndex, String tagIndex, String drm, String attempt, int playlistId, String channel)
            throws UnsupportedEncodingException {
        String base = System.getProperty("brid.stats.url", DEFAULT_STATS_URL);
        StringBuilder url = new StringBuilder(base.endsWith("/") ? base : base + "/").append("track?");
        // Flat name-value array: even indexes hold names and odd indexes hold values. Every name
        // must be followed by its value, or the loop pairs the wrong items.
        String[] pairs = {
                "partner", partnerId, "owner", ownerId, "player", playerId, "video", videoId, "event", event,
                "size", size, "adLayer", adLayer, "adOffset", adOffset, "detail", detail, "adType", adType,
                "device", device, "visible", visible, "adIndex", adIndex, "tagIndex", tagIndex, "drm", drm,
                "attempt", attempt, "playlist", String.valueOf(playlistId), "channel", channel};
        for (int i = 0; i < pairs.length; i += 2) {
            // "&" goes before every pair except the first, so the URL never ends with a stray
            // separator.
            if (i > 0) url.append('&');
            // A null value becomes an empty parameter such as "drm=", so every name is always
            // present. Values are UTF-8 form-encoded, so a space becomes "+".
            url.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
        return url.toString();
    }
}
