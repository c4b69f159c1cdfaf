/*
 * Inputs for GetLatest: the player id and the callback that receives the result.
 */
package tv.brid.network

import androidx.annotation.Keep

@Keep
data class GetLatestConfig(
    val playerId: Int,
    val callback: FetchData
)
