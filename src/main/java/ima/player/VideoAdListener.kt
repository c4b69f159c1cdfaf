/*
 * Gives every IMA VideoAdPlayerCallback method a default body that only logs the event name under
 * the AdPlayerListener tag, so implementers can override just the events they care about. Because
 * Logger's flag is off, these defaults have no visible effect.
 */
package ima.player

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

interface VideoAdListener :
    VideoAdPlayer.VideoAdPlayerCallback {

    override fun onBuffering(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onBuffering")
    }

    override fun onContentComplete() {
        Logger.logInfo("AdPlayerListener", "onContentComplete")
    }

    override fun onEnded(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onEnded")
    }

    override fun onError(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onError")
    }

    override fun onLoaded(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onLoaded")
    }

    override fun onPause(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onPause")
    }

    override fun onPlay(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onPlay")
    }

    override fun onResume(adMediaInfo: AdMediaInfo) {
        Logger.logInfo("AdPlayerListener", "onResume")
    }

    /**
     * The percentage is ignored; only the event name is logged.
     */
    override fun onVolumeChanged(
        adMediaInfo: AdMediaInfo,
        percentage: Int
    ) {
        Logger.logInfo("AdPlayerListener", "onVolumeChanged")
    }
}
