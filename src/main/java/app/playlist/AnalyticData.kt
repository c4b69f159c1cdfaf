/*
 * Carries one analytics event as a required tag and an optional numeric code.
 */
package app.playlist

data class AnalyticData(
    val eventTag: String,
    val eventCode: Int? = null
)
