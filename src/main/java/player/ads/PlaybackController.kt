package player.ads

import media.PlaybackTimeline

/**
 * Player-facing operations that LivePlayerController implements over a PositionController.
 */
interface PlaybackController {
    fun seekTo(position: Long)
    fun reset()
    fun release()
    fun onTimelineChanged(timeline: PlaybackTimeline)
}
