/*
 * Task that fetches the ad schedule for a player and sends the reply to the callback with
 * ApiCallback.stateRetry.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetPlayersConfig(private val playerId: Int?, private val callback: FetchData?) :
    Task {
    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // A null player id is sent as 0, and a null callback throws when call runs.
        moduleContainer.getModel(null).getAdSchedule(playerId ?: 0).enqueue(
            ApiCallback(
                callback!!,
                ApiCallback.stateRetry
            )
        )
    }
}
