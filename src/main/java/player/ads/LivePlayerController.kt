package player.ads

import brid.player.PlayerController
import com.google.android.exoplayer2.Timeline

class LivePlayerController(private val player: PlayerController): PlaybackController{

    private val delegate: PositionController
    private var isLive = false

    init {
        // Durations under one minute (60000 ms) get the default controller; longer ones get the
        // live button.
        delegate = if(player.duration < 1000*60) {
            isLive = false;
            DefaultPositionController(player)
        } else {
            isLive = true
            LiveStreamButton(player)
        }
    }

    override fun seekTo(position: Long) {
        // The player seek is skipped when already at the end, but the delegate is always told so
        // its UI can update.
        if(!isAtEnd(player.currentPosition)) {
            player.seekTo(position)
        }
        delegate.seekTo(position)
    }

    override fun reset() {
        delegate.reset()
    }

    override fun release() {
    }

    override fun onTimelineChanged(timeline: Timeline) {
        // Do nothing
    }

    /**
     * Sets up the live views for the stream that starts, with the label at the current position.
     */
    override fun start() {
        delegate.reset()
        delegate.onPosition(player.currentPosition)
    }

    /**
     * The player reports a new position (after a seek); only the label follows it.
     */
    override fun onPosition(position: Long) {
        delegate.onPosition(position)
    }

    fun isAtEnd(position: Long): Boolean {
        return  position == player.duration
    }

    fun seekToStart() {
        player.setPreviewPosition(0)
    }

    fun seekToEnd() {
        seekTo(player.duration)
    }
}
