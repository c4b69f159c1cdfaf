/*
 * Result callback that also receives a playback handle to act on.
 */
package app.callbacks

interface PlaybackCallback : ResultCallback {
    fun handlePlayback(controller: PlaybackHandle)
}
