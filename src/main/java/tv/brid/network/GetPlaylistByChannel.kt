/*
 * Task that fetches a channel's videos for a player and passes the reply to the callback with
 * stateChannel.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetPlaylistByChannel(
    private val playerId: Int?,
    val callback: FetchData?,
    private val channelID: Int
) : Task {


    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()


    override fun call() {

        // Sends 0 for a null player id and the fixed values 1 and 25 after the channel id, and a
        // null callback throws.
        moduleContainer.getModel(null).getChannelVideos(
            playerId ?: 0,
            channelID, 1, 25
        ).enqueue(
            ApiCallback(
                callback!!, ApiCallback.stateChannel
            )
        )

    }
}
