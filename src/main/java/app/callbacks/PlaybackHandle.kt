package app.callbacks

/**
 * The playback that a [PlaybackCallback] is handed.
 */
interface PlaybackHandle
