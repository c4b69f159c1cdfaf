/*
 * The playlist and ad side call these on the player view. handleWebBridgeEvent receives every
 * event string from the web ad page, unchanged, as MonetizeManager forwards it.
 */
package playlist;

import java.util.ArrayList;

import ads.AdBreak;
import tv.brid.domain.AdTagVO;

/**
 * Callbacks from the playlist and ad engine to the player view.
 */
public interface PlaylistListener {

    void playAd(ArrayList<AdTagVO> adTags, AdBreak adBreak);

    void loadWebAd();

    void killAdPlayer();

    void onAdsCompleted(int type, Boolean completed);

    void handleWebBridgeEvent(String event);

    void showNextVideoCountdown();

    void showPlaylist(boolean showReplay);

    boolean isAdPlaying();

    boolean isAutoplay();

    boolean isInitialPlay();

    boolean isAutoHideAdControls();
}
