/*
 * Implementations choose the next step inside execute, which takes no arguments and returns
 * nothing.
 */
package playback

/**
 * What the playlist does once a video and its postrolls are over.
 */
interface PlaybackEndStrategy {
    fun execute()
}
