/*
 * One envelope for every response. When getError is non-null, the content fields are left unset.
 * Each part is filled only if the response carried it, so any getter may return null. The nested
 * Error carries only a type string.
 */
package tv.brid.domain;

import androidx.annotation.Keep;
import java.util.List;

/** Root of every services response; error is set instead of the content when a request fails. */
@Keep
public class Api {
    private Player player;
    private Partner partner;
    private Playlist playlist;
    private AdSchedule adSchedule;
    private Skin skin;
    private List<Video> video;
    private List<Video> related;
    private Error error;

    public Player getPlayer() { return player; }
    public Partner getPartner() { return partner; }
    public Playlist getPlaylist() { return playlist; }
    public AdSchedule getAdSchedule() { return adSchedule; }
    public Skin getSkin() { return skin; }
    public List<Video> getVideo() { return video; }
    public List<Video> getRelated() { return related; }
    public Error getError() { return error; }

    @Keep
    public static class Error {
        private String type;

        public String getType() { return type; }
    }
}
