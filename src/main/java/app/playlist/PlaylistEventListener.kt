/*
 * Calls through which the player tells the controller about playlist moves, video end, ad
 * completion, seeks, renditions, network recovery, errors and the first frame.
 */
package app.playlist

/**
 * The playlist controller that BridPlayer drives.
 */
interface PlaylistEventListener : PlaybackEngine {
    fun start()
    fun startPlay()
    fun playCurrentVideo()
    fun onVideoEnded(position: Long)
    /**
     * videoIsPlaying is nullable, so a caller may pass no value.
     */
    fun onAdsCompleted(adType: Int, videoIsPlaying: Boolean?)
    fun onVideoSeeked(index: Int)
    fun onNextVideoCalled()
    fun onPreviousVideoCalled()
    fun onPlayPauseChanged()
    fun getRenditionOptions()
    fun changeRendition(option: String, position: Long)
    fun onPositionSeeked(position: Long)
    fun onNetworkConnectionSuccess()
    fun onPlaybackError()
    fun restart()
    fun onFirstFrameRendered()
    fun onPlayAdsRequested()
    fun onPlayerPaused()
}
