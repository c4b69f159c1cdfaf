/*
 * Maps a single field, ld, read as a plain string.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** Still images of a video. */
@Keep
public class Snapshots {
    private String ld;

    public String getLd() { return ld; }
}
