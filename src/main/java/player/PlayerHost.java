/*
 * A narrow view of the content player: ad code reads readiness, fullscreen state and title, and
 * toggles loading, poster, controls, icons and content through it.
 */
package player;

/**
 * The content player as the ad side sees it.
 */
public interface PlayerHost {

    void hideLoading();

    void showLoading();

    void showPoster();

    boolean isReady();

    boolean isFullscreen();

    /**
     * Takes a drawable resource id, such as the fullscreen icons in DrawableIds.
     */
    void setFullscreenIcon(int drawableRes);

    String getTitle();

    void updateMuteIcon(boolean muted);

    void setShowControls(boolean showControls);

    void setContentEnabled(boolean enabled);

    void exitFullscreenNoPlayer();
}
