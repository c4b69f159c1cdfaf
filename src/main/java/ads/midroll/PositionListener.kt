/*
 * Notified with the scheduled position and origin when playback reaches it.
 */
package ads.midroll

interface PositionListener {

    fun onPositionReached(value: Long, origin: Int?)

}
