/*
 * Schedules three callbacks to the analytics tracker, at 25, 50 and 75 percent of duration, with
 * the percent passed as origin.
 */
package ads.midroll

import app.playlist.QuartileAnalyticsTracker
import com.google.android.exoplayer2.ExoPlayer

class QuartileTracker(
    _player: ExoPlayer,
    val duration: Long,
    receiver: QuartileAnalyticsTracker
) : AbstractPlayerTrigger<QuartileAnalyticsTracker>(_player) {

    init {
        // duration is treated as seconds, so 200 gives 50000 ms.
        scheduleCallback((.25 * duration).toLong() * 1000, receiver, 25)
        scheduleCallback((.5 * duration).toLong() * 1000, receiver, 50)
        scheduleCallback((.75 * duration).toLong() * 1000, receiver, 75)
    }

}
