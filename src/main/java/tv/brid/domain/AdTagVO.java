/*
 * The same type appears in slot sources and in Partner.Program's mobile list.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** One ad tag: its id and the VAST URL (with macros). */
@Keep
public class AdTagVO {
    private String id;
    private String url;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
