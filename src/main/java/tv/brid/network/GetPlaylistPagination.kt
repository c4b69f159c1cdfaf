/*
 * Task that requests one page of a playlist and sends the reply to the callback with stateSuccess,
 * like GetPlaylist.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetPlaylistPagination(
    private val playerId: Int?,
    private val playlistId: Int,
    private val page: Int?,
    private val items: Int?,
    private val callback: FetchData?
) : Task {

    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // Page and items pass through unchanged even when null; only playerId defaults to 0.
        moduleContainer.getModel(null).getPlaylistPage(playerId ?: 0, playlistId, page, items)
            .enqueue(ApiCallback(callback!!, ApiCallback.stateSuccess))

    }
}
