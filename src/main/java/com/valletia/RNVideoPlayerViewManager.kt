/*
 * Exposes VideoPlayerView to React Native, copying props onto the view and keeping one controller
 * per view in a map keyed by view id. After each prop batch, a controller is created if none
 * exists and forceCleanup is off. Setting forceCleanup to true releases and drops the controller,
 * and unmounting always releases it. The paused and back props are forwarded to the controller
 * when one exists. Four direct events are exported.
 */
package com.valletia

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import ima.player.ImaPlayerController
import ima.player.VideoPlayerView
import java.util.UUID

@Suppress("DEPRECATION")
class RNVideoPlayerViewManager() : ViewGroupManager<VideoPlayerView>()  {
  /**
   * A null value and a missing key both mean the view currently has no controller.
   */
  private val imaControllerMap = mutableMapOf<Int, ImaController?>()

  private fun getViewController(view: VideoPlayerView) = imaControllerMap[view.id]

  private fun setViewController(view: VideoPlayerView, controller: ImaController?) {
    imaControllerMap[view.id] = controller
  }

  @ReactProp(name = PROP_CLEAN_UP, defaultBoolean = true)
  fun forceCleanup(player: VideoPlayerView, doIt: Boolean) {
    player.forceCleanup = doIt
    // When false, only the flag is stored, so the next onAfterUpdateTransaction can create a
    // controller again.
    if (!doIt) return

    getViewController(player)?.release()
    setViewController(player, null)
  }

  /**
   * Each event's registration name equals its event name, so JS handler props use the same names.
   */
  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
    MapBuilder.builder<String, Any>()
      .put(EVENT_ERROR, MapBuilder.of("registrationName", EVENT_ERROR))
      .put(EVENT_AD_ERROR, MapBuilder.of("registrationName", EVENT_AD_ERROR))
      .put(EVENT_ON_PLAYER_STATE_CHANGE, MapBuilder.of("registrationName", EVENT_ON_PLAYER_STATE_CHANGE))
      .put(EVENT_FULLSCREEN_CHANGE, MapBuilder.of("registrationName", EVENT_FULLSCREEN_CHANGE)).build()


  @ReactProp(name = PROP_IS_BACK)
  fun onBackPressed(player: VideoPlayerView, isBack: Boolean) {
    // Only true triggers handleBack; false is ignored.
    if (isBack) getViewController(player)?.handleBack()
  }

  @ReactProp(name = PROP_BRID_INFO_URL)
  fun setBridInfoURL(player: VideoPlayerView, bridInfoUrl: String) {
    player.bridInfoUrl = bridInfoUrl
  }

  @ReactProp(name = PROP_CURRENT_PORTAL)
  fun setCurrentPortal(player: VideoPlayerView, currentPortal: String) {
    player.currentPortal = currentPortal
  }

  @ReactProp(name = PROP_IS_BRID)
  fun setIsBrid(player: VideoPlayerView, isBrid: Boolean) {
    player.bridEnabled = isBrid
  }

  @ReactProp(name = PROP_LOCALIZATION)
  fun setLocalization(player: VideoPlayerView, localization: String) {
    player.localization = localization
  }

  @ReactProp(name = PROP_PAUSED, defaultBoolean = true)
  fun setPaused(player: VideoPlayerView, paused: Boolean) {
    player.paused = paused
    // Until the first transaction completes no controller exists, so the initial paused state,
    // true by default, lives only on the view.
    getViewController(player)?.playMedia(paused, null)
  }

  @ReactProp(name = PROP_IMA_URI)
  fun setUri(player: VideoPlayerView, source: ReadableMap) {
    // If either key is missing, the method returns before writing anything and the view keeps its
    // previous URIs.
    val videoUri = source.getString(PROP_KEY_VIDEO_URI) ?: return
    // Each load gets its own random session id
    val videoUriWithSession = "$videoUri&session=${UUID.randomUUID()}"
    val adUri = source.getString(PROP_KEY_AD_URI) ?: return

    player.videoUriWithSession = videoUriWithSession
    player.videoUri = videoUri
    player.adUri = adUri
  }

  override fun getName(): String = COMPONENT_NAME

  override fun createViewInstance(context: ThemedReactContext): VideoPlayerView = VideoPlayerView(context)

  override fun onDropViewInstance(player: VideoPlayerView) {
    super.onDropViewInstance(player)
    // An unmounted view's controller is released and dropped, whatever forceCleanup is.
    imaControllerMap.remove(player.id)?.release()
  }

  override fun onAfterUpdateTransaction(player: VideoPlayerView) {
    // Runs after every prop batch, so a controller is built once; later batches reuse it until
    // cleanup or unmount removes it.
    if (getViewController(player) != null || player.forceCleanup) return
    // Controllers are created only here.
    setViewController(player, ImaPlayerController(player))
  }

  /**
   * Covers the operations this manager invokes on a view's controller: release on cleanup or
   * unmount, playMedia on pause changes, handleBack on back.
   */
  interface ImaController {
    fun release()
    fun playMedia(paused: Boolean, url: String?)
    fun handleBack()
  }

  companion object {
    private const val COMPONENT_NAME = "RNVideoPlayerView"

    private const val PROP_IMA_URI = "source"
    private const val PROP_KEY_VIDEO_URI = "videoURI"
    private const val PROP_KEY_AD_URI = "adURI"
    private const val PROP_PAUSED = "isPaused"
    private const val PROP_IS_BACK = "isBack"
    private const val PROP_CLEAN_UP = "forceCleanup"

    private const val PROP_BRID_INFO_URL = "bridInfoUrl"
    private const val PROP_CURRENT_PORTAL = "currentPortal"
    private const val PROP_LOCALIZATION = "localization"
    private const val PROP_IS_BRID = "isBrid"

    const val EVENT_ON_PLAYER_STATE_CHANGE = "onPlayerStateChange"
    const val EVENT_ERROR = "onVideoError"
    const val EVENT_AD_ERROR = "onAdError"
    const val EVENT_FULLSCREEN_CHANGE = "onFullscreenChange"
  }
}
