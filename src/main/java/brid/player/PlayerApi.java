/*
 * Gathers loading by id with a player id, playback control, state queries, control views with
 * their icons and colors, and analytics hooks into one interface for host apps.
 */
package brid.player;

import android.view.View;

import app.playlist.AnalyticData;
import tracking.EventTracker;

/**
 * The public API of the SDK player for host apps.
 */
public interface PlayerApi {

    void loadVideo(int videoId, int playerId);

    void loadPlaylist(int playlistId, int playerId);

    void play();

    void pause();

    void next();

    void previous();

    void seekTo(long position);

    void seekToPosition(long positionMs);

    void release();

    boolean isPaused();

    long getCurrentPosition();

    long getDuration();

    View createControls(boolean playerOnly);

    void setFullscreen(boolean enable);

    void setMuted(boolean mute);

    void showPoster();

    void hidePoster();

    void showControls();

    void hideControls();

    void setLanguage(String language);

    void setAutoPlay(boolean autoPlay);

    /**
     * In SdkExample, setting this to true before loadPlaylist sends the preroll's tag to the web
     * ad player.
     */
    void setInitialPlay(boolean initialPlay);

    void setOverlayStartPosition(int position);

    boolean isExtraOptionEnabled();

    void setAnalyticsPayload(String payload);

    String getAnalyticsPayload();

    /**
     * SdkExample passes a lambda that receives the event and its payload.
     */
    void setEventTracker(EventTracker tracker);

    void send(AnalyticData data);

    void setPlayButtonVisibility(boolean visible);

    void setStartButtonVisibility(boolean visible);

    void setControlsVisible(boolean visible);

    void setControlsOnStart(boolean visible);

    void setMuteIcon(int resource);

    void setMutedIcon(int resource);

    void setOpenFullscreenIcon(int resource);

    void setCloseFullscreenIcon(int resource);

    void setPlaylistIcon(int resource);

    void setClosePlaylistIcon(int resource);

    void setShareIcon(int resource);

    void setSettingsIcon(int resource);

    void setRewindIcon(int resource);

    void setCircleIcon(int resource);

    void setPlayIconColor(int color);

    void setTimeBarColors(int played, int unplayed, int buffered, int scrubber);

    /**
     * Unlike the other colors, which are int values, this one takes a String.
     */
    void setCreditsTextColor(String color);
}
