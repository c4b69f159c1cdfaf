/*
 * Holds only an id and a name, filled when the response is parsed.
 */
package tv.brid.domain;

import androidx.annotation.Keep;

/** A playlist's own data; its videos come in Api.video. */
@Keep
public class Playlist {
    private int id;
    private String name;
}
