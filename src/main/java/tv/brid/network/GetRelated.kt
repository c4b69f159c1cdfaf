/*
 * Task that fetches a single video by player and video id and sends the reply to the callback with
 * stateTimeout.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetRelated(
    private val playerId: Int?,
    private val callback: FetchData?,
    private val videoId: Int
) : Task {
    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // A null player id is sent as 0, and the callback must be set before call runs.
        moduleContainer.getModel(null).getVideo(playerId ?: 0, videoId).enqueue(
            ApiCallback(
                callback!!,
                ApiCallback.stateTimeout
            )
        )
    }
}
