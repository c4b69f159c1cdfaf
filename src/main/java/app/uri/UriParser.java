/*
 * Contract for turning a UriSource into a list of Uri values.
 */
package app.uri;

import app.report.UriSource;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public interface UriParser {
    public List<Uri> parseUris(Context context, UriSource source);
}
