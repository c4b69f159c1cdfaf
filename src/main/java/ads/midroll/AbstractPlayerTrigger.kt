package ads.midroll

import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer

/**
 * The receiver gets back the same value and origin that were passed to scheduleCallback.
 */
abstract class AbstractPlayerTrigger<T : PositionListener>(val player: ExoPlayer) {

    // value is the playback position in milliseconds at which the receiver is notified
    fun scheduleCallback(value: Long, receiver: T, origin: Int?) {
        player
            .createMessage { _, _ ->
                receiver.onPositionReached(value, origin)
            }
            .setLooper(Looper.getMainLooper())
            .setPosition(0, value)
            .setDeleteAfterDelivery(false)
            .send()
    }

}
