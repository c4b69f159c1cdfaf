/*
 * Task that fetches the videos carrying one tag for a player and delivers them to the callback
 * with stateTag.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetPlaylistByTag(
    private val playerId: Int?,
    val callback: FetchData?,
    private val tag: String
) : Task {
    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // The tag is passed as given, the player id falls back to 0, and 1 and 25 are always
        // fixed.
        moduleContainer.getModel(null).getVideosByTag(
            playerId ?: 0,
            tag,
            1,
            25
        ).enqueue(
            ApiCallback(
                callback!!,
                ApiCallback.stateTag
            )
        )
    }
}
