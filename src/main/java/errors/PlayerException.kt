package errors

/** A player request that can't be served; code tells which. */
class PlayerException(val code: Int, message: String) : RuntimeException(message)
