/*
 * Chooses between two calls on the playlist player. On the last video it reports completion with
 * -1 and false, the same call StopPlaybackStrategy makes; otherwise it asks for the next video.
 */
package strategies

import app.playlist.PlaylistPlayer
import player.PlayerManager
import player.SdkContainer
import playback.PlaybackEndStrategy
import tv.brid.domain.Player
import tv.brid.domain.Video

/**
 * Playback goes on with the next video ("continuous"); after the last one the end card shows.
 */
class ContinuousPlaybackStrategy(
    private val sdkContainer: SdkContainer,
    private val videoVO: Video,
    private val playerVO: Player,
    private val bridPlayer: PlayerManager,
    private val playlistPlayer: PlaylistPlayer,
    private val isLastVideo: Boolean
) : PlaybackEndStrategy {
    override fun execute() {
        // isLastVideo is fixed at construction, so each instance is tied to one position in the
        // playlist.
        if (isLastVideo) {
            playlistPlayer.onAdsCompleted(-1, false)
        } else {
            playlistPlayer.onNextVideoCalled()
        }
    }
}
