/*
 * Bundles a player id, a callback, a video id and an optional token.
 */
package tv.brid.network

import androidx.annotation.Keep

@Keep
data class GetPlaylistByChannelConfig(
    val playerId: Int,
    val callback: FetchData,
    val videoID: Int,
    val token: String?
)
