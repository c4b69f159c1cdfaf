/*
 * Pause and play engine actions, kept as function values so callers can pass them around.
 */
package app.playlist

val pauseAction: (PlaybackEngine) -> Unit = { engine ->
    engine.pause()
}

val playAction: (PlaybackEngine) -> Unit = { engine ->
    engine.play()
}
