/*
 * Contract for position handling; onPosition does nothing unless an implementer overrides it.
 */
package player.ads

interface PositionController {
    fun seekTo(position: Long)
    fun reset()
    fun onPosition(position: Long) {}
}
