/*
 * Runs three steps in order: show the controller, show the play button, then report completion to
 * the playlist player with -1 and false. It never moves on to the next video.
 */
package strategies

import app.playlist.PlaylistPlayer
import player.PlayerManager
import player.SdkContainer
import playback.PlaybackEndStrategy
import tv.brid.domain.Player
import tv.brid.domain.Video

/**
 * Playback stops after the video ("single"/"stop"): the controls come back with the play button,
 * and the last video of the playlist shows the end card.
 */
class StopPlaybackStrategy(
    private val sdkContainer: SdkContainer,
    private val videoVO: Video,
    private val playerVO: Player,
    private val bridPlayer: PlayerManager,
    private val playlistPlayer: PlaylistPlayer
) : PlaybackEndStrategy {
    override fun execute() {
        bridPlayer.showControllerForVisibility(true)
        bridPlayer.showPlayButton()
        playlistPlayer.onAdsCompleted(-1, false)
    }
}
