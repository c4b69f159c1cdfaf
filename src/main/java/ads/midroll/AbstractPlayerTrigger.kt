package ads.midroll

import android.os.Looper
import ya.t_2

/**
 * The receiver gets back the same value and origin that were passed to scheduleCallback.
 */
abstract class AbstractPlayerTrigger<T : PositionListener>(val player: t_2) {

    // value is the playback position in milliseconds at which the receiver is notified
    fun scheduleCallback(value: Long, receiver: T, origin: Int?) {
        player
            .D { _, _ ->
                receiver.onPositionReached(value, origin)
            }
            .n(Looper.getMainLooper())
            .p(0, value)
            .m(false)
            .l()
    }

}
