/*
 * Task that fetches one video described by a GetVideoConfig and hands the callback, stateLoading
 * and the optional token to ApiCallback.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiCallback
import zn.Task

@Keep
internal class GetVideo(
    private val getVideoConfig: GetVideoConfig
) : Task {

    override var moduleContainer: NetworkModuleContainer = NetworkModuleContainer()

    override fun call() {
        // Only this task passes a token to ApiCallback, and its config fields are non-null, so no
        // defaults apply.
        moduleContainer.getModel(null).getVideo(
            getVideoConfig.playerId,
            getVideoConfig.videoID
        ).enqueue(
            ApiCallback(
                getVideoConfig.callback,
                ApiCallback.stateLoading,
                getVideoConfig.token
            )
        )

    }
}
