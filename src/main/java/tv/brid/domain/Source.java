/*
 * The field names match the keys getRenditionOptionToName returns. For example, "720p" maps to
 * "hd", which is read with getHd.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** Media URL of each rendition; streaming is the adaptive (HLS) one. */
@Keep
public class Source {
    private String streaming;
    private String ld;
    private String sd;
    private String hsd;
    private String hd;
    private String fhd;

    public String getStreaming() { return streaming; }
    public String getLd() { return ld; }
    public String getSd() { return sd; }
    public String getHsd() { return hsd; }
    public String getHd() { return hd; }
    public String getFhd() { return fhd; }
}
