/*
 * Lists the causes that can switch or alter the playing video.
 */
package app.playlist

enum class PlaybackChangeReason {
    REASON_VIDEO_DURATION_EXCEEDED,
    REASON_VIDEO_PREVIOUS_CALLED,
    REASON_RENDITION_CHANGED,
    REASON_PLAYLIST_VIDEO_CALLED,
    REASON_VIDEO_NEXT_CALLED,
}
