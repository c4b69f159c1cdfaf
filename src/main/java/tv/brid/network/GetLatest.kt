/*
 * Task that asks the model for the latest videos of the configured player and sends the reply to
 * the config's callback with ApiCallback.stateFailure.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetLatest(private val getLatestConfig: GetLatestConfig) : Task {
    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // Fixed arguments 1 and 25 follow the player id on every call.
        moduleContainer.getModel(null).getLatestVideos(
            getLatestConfig.playerId, 1, 25
        ).enqueue(
            ApiCallback(
                getLatestConfig.callback,
                ApiCallback.stateFailure
            )
        )
    }
}
