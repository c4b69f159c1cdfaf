/*
 * Turns the digits in the cuepoint text into ScheduledAd entries in the shared registry and into
 * player position callbacks to adProvider. adTimeType picks how the numbers are read: as a percent
 * of videoDuration, as seconds, or as a repeating interval. Any other type schedules nothing.
 * Cuepoints and videoDuration are compared as seconds and multiplied by 1000 for positions. Each
 * call clears the registry first, but callbacks already sent to the player are not removed.
 */
package ads.midroll

import common.TraceLog
import tv.brid.domain.AdSlot
import tv.brid.domain.MidrollData
import com.google.android.exoplayer2.ExoPlayer

class MidrollScheduler(
    private val adProvider: AdProvider,
    private val videoDuration: Long,
    _player: ExoPlayer,
    private val midrolls: List<AdSlot>,
    private val midrollData: MidrollData?
) : AbstractPlayerTrigger<AdProvider>(_player) {

    fun schedule() {
        TraceLog.log(MidrollScheduler::class.java, "go", midrollData?.cuepoints)
        val cuepointsList = AdScheduleRegistry.getRegistry()
        cuepointsList.clear()
        // Only digit runs are kept, so "10, 50.5" yields 10, 50 and 5.
        val numericRegEx = "[0-9]+".toRegex()
        val cuepoints = midrollData?.cuepoints ?: ""
        var rawCuepoints = numericRegEx
            .findAll(cuepoints)
            .map { it.value }
            .toList()

        val timeFormat = midrollData?.adTimeType

        when (timeFormat) {
            "%" -> {
                // With a videoDuration of 600 and the cuepoint "25", this gives 150.
                rawCuepoints = rawCuepoints.map {
                    ((videoDuration * it.toInt()) / 100).toInt().toString()
                }
            }
            "s" -> {
                // Ничего не делаем, обрабатываем позже!
            }
            // Without cuepoints there is no interval, and nothing is scheduled.
            "i" -> if (rawCuepoints.isNotEmpty()) {
                // The first number is both the start and the step. For example, "300" with a
                // duration of 900 gives 300, 600 and 900. A step of 0 makes step throw
                // IllegalArgumentException.
                val secondsInterval = rawCuepoints[0].toLong()
                val intervalStartTime = rawCuepoints[0].toInt().toLong()
                val list = ArrayList<String>()
                (intervalStartTime..videoDuration step secondsInterval).mapTo(list) {
                    it.toString()
                }
                TraceLog.log(MidrollScheduler::class.java, "intervals list", list.toString())
                rawCuepoints = list.toList()
            }
            else -> {
                rawCuepoints = emptyList()
            }
        }

        if (rawCuepoints.isNotEmpty()) {
            for (i in rawCuepoints.indices) {

                // Cuepoints past videoDuration get no registry entry and no callback.
                if (rawCuepoints[i].toInt() <= videoDuration) {

                    val midRoll = midrolls.map { it.mobile.adSources.map { it.ad } }

                    for (j in midRoll.indices) {
                        val list = midRoll[j]

                        if (list != null) {
                            // Taking cuepointsList.size before add numbers the entries 0, 1, 2 in
                            // insertion order. Each cuepoint adds one entry per midroll slot.
                            val scheduledAd = ScheduledAd(
                                0,
                                1,
                                list,
                                cuepointsList.size,
                                rawCuepoints[i].toInt() * 1000L
                            )

                            cuepointsList.add(scheduledAd)
                        }
                    }

                    // A cuepoint of 0, or one at the end (its seconds equal videoDuration), stays in
                    // the registry but gets no position callback.
                    if (rawCuepoints[i].toInt() != 0 &&
                        rawCuepoints[i].toLong() != videoDuration)
                        scheduleCallback(
                            rawCuepoints[i].toInt() * 1000L,
                            adProvider,
                            null
                        )
                }
            }
            // This runs only when some cuepoint was parsed, so an empty result leaves the earlier
            // count in place.
            AdScheduleRegistry.setAdCount(cuepointsList.size)
        }
    }
}
