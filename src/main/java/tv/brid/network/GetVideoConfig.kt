/*
 * Bundles a player id, a video id, an optional token and a FetchData callback.
 */
package tv.brid.network

import androidx.annotation.Keep

@Keep
data class GetVideoConfig(
    val playerId: Int,
    val callback: FetchData,
    val videoID: Int,
    val token: String?
)
