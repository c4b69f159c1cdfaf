/*
 * Listens for playback position events and sends one analytics event at the 25, 50 and 75 quartile
 * marks, each with its own tag.
 */
package app.playlist

import ads.midroll.PositionListener

class QuartileAnalyticsTracker(private val analyticsSender: AnalyticsSender) : PositionListener {

    override fun onPositionReached(position: Long, quartile: Int?) {
        // A null quartile or any other value sends nothing.
        when(quartile) {
            25 -> analyticsSender.send(AnalyticData(
                eventTag= "fq"
            ))
            50 -> analyticsSender.send(AnalyticData(
                eventTag= "sq"
            ))
            75 -> analyticsSender.send(AnalyticData(
                eventTag= "tq"
            ))
        }
    }

}
