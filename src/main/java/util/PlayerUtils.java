/*
 * Static helpers used around playback: forwarding logs to TraceLog, cutting a language tag to its
 * base code, localising the playback error text, URL-encoding, filling ad-tag macros, and fetching
 * a drawable with a timeout. encodeUrl and applyMacros share the private encode, which
 * form-encodes in UTF-8.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import common.TraceLog;
import tv.brid.domain.Player;
import tv.brid.domain.Video;
import tv.brid.network.location.Location;

/** Logging, language, error text, ad-tag macros and remote icons for the player. */
public final class PlayerUtils {
    /**
     * Shared source of the cache-busting numbers in applyMacros.
     */
    private static final Random RANDOM = new Random();

    private PlayerUtils() {}

    public static void log(Class<?> cls, String message, String... extra) {
        TraceLog.log(cls, message, extra);
    }

    /** "de-AT", "DE_at" and "de" all give "de"; no language gives "en". */
    public static String normalizeLanguage(String language) {
        if (language == null || language.trim().isEmpty()) return "en";
        String lang = language.trim().toLowerCase(Locale.ROOT);
        // A hyphen is looked for before an underscore. "pt_BR" cuts at 2 and gives "pt". A cut of
        // 0, as in "-de", returns the whole lower-cased string.
        int cut = lang.indexOf('-') >= 0 ? lang.indexOf('-') : lang.indexOf('_');
        return cut > 0 ? lang.substring(0, cut) : lang;
    }

    /** The user-facing error text in the given language, with the technical message after it. */
    public static String getErrorMessage(Context context, String message, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // A copy of the current configuration with only the locale changed, so the string resolves
        // in that language while the app's own configuration stays untouched.
        config.setLocale(new Locale(normalizeLanguage(language)));
        String text = context.createConfigurationContext(config).getString(resources.R.string.error_playback);
        // For example, message "404" gives the localised text followed by " (404)"; a null or
        // empty message gives the text alone.
        return message == null || message.isEmpty() ? text : text + " (" + message + ")";
    }

    /** Encodes the whole URL as one query value; URLDecoder.decode gives it back. */
    public static String encodeUrl(String url) {
        return url == null ? "" : encode(url);
    }

    /**
     * Fills the ad tag's [MACRO]s: [TIMESTAMP] (start time, s), [CACHEBUSTING], [WIDTH], [HEIGHT],
     * [VIDEO_ID], [VIDEO_TITLE], [CHANNEL], [PLAYER_ID], [APP_BUNDLE], [LATITUDE], [LONGITUDE], and
     * [key] for each custom parameter. Values are URL-encoded; unknown macros stay as they are.
     */
    public static String applyMacros(Context context, String url, HashMap<String, String> customParams, long startTime,
                                     Integer width, Integer height, Video video, Player player, Location location) {
        if (url == null) return null;
        Map<String, String> values = new HashMap<>();
        values.put("TIMESTAMP", String.valueOf(startTime));
        // Always eight digits: 10000000 plus 0..89999999 spans 10000000..99999999.
        values.put("CACHEBUSTING", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
        values.put("WIDTH", width == null ? "" : String.valueOf(width));
        values.put("HEIGHT", height == null ? "" : String.valueOf(height));
        values.put("VIDEO_ID", video == null ? "" : String.valueOf(video.getId()));
        values.put("VIDEO_TITLE", video == null ? "" : video.getName());
        values.put("CHANNEL", video == null ? "" : video.getChannel());
        values.put("PLAYER_ID", player == null ? "" : String.valueOf(player.getId()));
        values.put("APP_BUNDLE", context == null ? "" : context.getPackageName());
        values.put("LATITUDE", location == null || location.getLatitude() == null ? "" : String.valueOf(location.getLatitude()));
        values.put("LONGITUDE", location == null || location.getLongitude() == null ? "" : String.valueOf(location.getLongitude()));
        // Custom parameters go in last, so a custom key such as WIDTH overrides the built-in
        // value.
        if (customParams != null) values.putAll(customParams);
        String result = url;
        // Each [KEY] is replaced wherever it occurs. Encoding turns "[" into %5B, so a substituted
        // value cannot create a new macro, and the HashMap's iteration order does not change the
        // result.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value, such as a video without a name or channel, becomes an empty string.
            String value = entry.getValue() == null ? "" : encode(entry.getValue());
            result = result.replace("[" + entry.getKey() + "]", value);
        }
        return result;
    }

    /** Downloads an image (skin icon) off the main thread and waits for it. */
    public static Drawable loadDrawable(final String url) throws Exception {
        // The download runs on a new thread. get blocks the caller for up to 10 s and then throws
        // TimeoutException; a failure inside the task surfaces as ExecutionException.
        FutureTask<Drawable> task = new FutureTask<>(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return Drawable.createFromStream(in, url);
            }
        });
        new Thread(task, "skin-icon").start();
        return task.get(10, TimeUnit.SECONDS);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
