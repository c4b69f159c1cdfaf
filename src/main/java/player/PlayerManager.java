/*
 * Adds to PlayerController the view-level operations the playlist side calls: loader, poster,
 * controls, timeline and end card visibility, the rendition menu, track choice, ad state and
 * playback restarts. getPlayer and getPlayerView expose the underlying controller and the styled
 * view.
 */
package player;

import java.util.ArrayList;
import java.util.Map;

import brid.player.PlayerController;
import tv.brid.domain.Video;
import tv.brid.sdk.player.BridStyledPlayerView;

/**
 * The view side of the player as the playlist controller drives it.
 */
public interface PlayerManager extends PlayerController {

    void logDebug(String message);

    PlayerController getPlayer();

    BridStyledPlayerView getPlayerView();

    void resetAdState();

    void setLoading(boolean loading);

    void setControlsEnabled(boolean enabled);

    void setCloseVisible(boolean visible);

    void setPosterVisible(boolean visible);

    void showControllerForVisibility(boolean visible);

    void setTimelineVisibility(boolean visible);

    void showEndCard(boolean show);

    void playVideo();

    void releaseAdPlayer();

    void showPosterForVideo(ArrayList<Video> videos, int index);

    void hideReplayShowPlay();

    void setRenditionLabel(String label);

    void showPlayButton();

    void notifyPlay();

    /**
     * The map and current label have the same shape that RenditionPopup takes: the keys are the
     * labels shown, and current is the one checked.
     */
    void showRenditionOptions(Map<String, String> renditions, String current);

    void showLoaderView();

    void playTrack(int index, int width, int height, int bitrateKbps, int height1);

    void restorePosition(long position);

    boolean isDontStackMidrolls();

    boolean isAdPlaying();

    void removeOfflineView();

    void restoreControls();

    void hideAdLoading();

    void restartPlayback();

    void setAdActive(boolean active);

    void hideControlsForAd();
}
