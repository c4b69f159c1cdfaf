/*
 * A FrameLayout that inflates the player layout, holds properties set from React Native, and sends
 * events back to JavaScript. Each send method builds a map payload and hands it to sendEvent,
 * which delivers it through the event emitter tagged with this view's id. Every requestLayout also
 * posts a manual measure and layout pass at the view's current size.
 */
package ima.player

import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import res.LayoutIds

class VideoPlayerView(context: ThemedReactContext) : FrameLayout(context) {

    var videoUri: String? = null
    var videoUriWithSession: String? = null
    var adUri: String? = null
    var forceCleanup = false
    var currentPortal: String? = null
    var localization: String? = null
    var bridEnabled = false;
    var paused = true;
    var bridInfoUrl = "";

    /**
     * Created once, so every post in requestLayout queues this same runnable.
     */
    private val layoutRunnable = Runnable {
        measureAndLayout(this)
    }

    init {
        inflate(context, LayoutIds.player_layout, this)
    }

    override fun requestLayout() {
        super.requestLayout()
        // The pass runs later from the view's message queue, after the current layout request
        // returns.
        post(layoutRunnable)
    }

    fun sendAdError(code: String?, errorMessage: String, errorReason: String, isAdError: Boolean) {
        val payload = Arguments.createMap()
        payload.putString("message", errorMessage)
        payload.putString("code", code)
        payload.putString("reason", errorReason)
        // The flag lets one onAdError event carry both ad failures and other failures.
        payload.putBoolean("isAdError", isAdError)

        sendEvent("onAdError", payload)
    }

    fun sendFullscreenChange(event: Boolean) {
        val payload = Arguments.createMap()
        payload.putBoolean("event", event)

        sendEvent("onFullscreenChange", payload)
    }

    fun sendVideoError(code: String?, errorMessage: String, errorReason: String) {
        val payload = Arguments.createMap()
        payload.putString("message", errorMessage)
        payload.putString("code", code)
        payload.putString("reason", errorReason)


        sendEvent("onVideoError", payload)
    }

    fun sendPlayerStateChange(event: Boolean) {
        val payload = Arguments.createMap()
        payload.putBoolean("event", event)
        sendEvent("onPlayerStateChange", payload)
    }

    fun sendEvent(eventName: String, params: WritableMap) {
        // When the context is not a ReactContext, or no emitter is returned, the event is dropped
        // without any error.
        val reactContext = context as? ReactContext
        reactContext?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(
            id,
            eventName,
            params
        )
    }

    companion object {
        // Forces a measure and layout pass with the view's current bounds.
        fun measureAndLayout(view: VideoPlayerView) {
            // EXACTLY specs pin the view to its current size, so a 1080 by 608 view measures as
            // 1080 by 608.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
            )
            // Re-applies the same bounds, which runs the layout pass over the children without
            // moving the view.
            view.layout(
                view.left,
                view.top,
                view.right,
                view.bottom
            )
        }

    }
}
