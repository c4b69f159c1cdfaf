package errors

/** An illegal move in the playlist; code tells which. */
class PlaylistException(val code: Int, message: String) : RuntimeException(message)
