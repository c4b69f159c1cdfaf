/*
 * The two content controls that PlaylistEventListener builds on.
 */
package app.playlist

/**
 * Starts or holds the content of the current video (pause holds it so that ads play first).
 */
interface PlaybackEngine {
    fun play()
    fun pause()
}
