/*
 * Contract for delivering a single analytics event to wherever the implementation sends it.
 */
package app.playlist

interface AnalyticsSender {
    fun send(analyticData: AnalyticData)
}
