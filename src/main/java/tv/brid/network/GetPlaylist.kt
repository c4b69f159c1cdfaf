/*
 * Task that requests one playlist by player and playlist id and sends the reply to the callback
 * with stateSuccess.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetPlaylist(
    private val playerId: Int?,
    private val playlistId: Int,
    private val callback: FetchData?
) : Task {
    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // A null playerId is sent as 0, and the callback must be non-null by the time call runs.
        moduleContainer.getModel(null).getPlaylist(playerId ?: 0, playlistId)
            .enqueue(ApiCallback(callback!!, ApiCallback.stateSuccess))
    }
}
