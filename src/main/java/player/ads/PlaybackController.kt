/*
 * Contract for playback controllers: seeking, reset, release, timeline changes, start and position
 * updates.
 */
package player.ads

import com.google.android.exoplayer2.Timeline

interface PlaybackController {
    fun seekTo(position: Long)
    fun reset()
    fun release()
    fun onTimelineChanged(timeline: Timeline)
    fun start()
    fun onPosition(position: Long)
}
