/*
 * Converts each string from a UriSource into a Uri and returns them in source order. Strings whose
 * parsing throws are logged through ACRA and left out, so the list can be shorter than the source.
 */
package app.uri;

import app.report.UriSource;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

public class StringUriParser implements UriParser {
    @Override
    public List<Uri> parseUris(Context context, UriSource source) {
        List<Uri> uris = new ArrayList<Uri>();
        for (String str : source.getUriStrings()) {
            try {
                uris.add(Uri.parse(str));
            } catch (Exception e) {
                ACRA.log.e(ACRA.LOG_TAG, "Failed to parse Uri " + str, e);
            }
        }

        return uris;
    }
}
