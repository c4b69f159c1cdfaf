/*
 * Runs an ExoPlayer with IMA ad insertion inside a React Native video view. It wires custom
 * play/pause, mute, fullscreen and scrub controls, and reports state and errors back through
 * playerView. The player and ads loader are built when the styled view attaches, or on the next
 * play after a release. They are torn down on detach outside fullscreen or on host destroy.
 * Without brid, each play first sends an HTTP info request, and its JSON status decides whether to
 * resume, reset ads or switch to a fresh session URL, with the work posted to the main thread.
 * Non-ad player errors start a background thread that polls info URLs on eleven randomized delays
 * and replays through postPlayMedia once a 2xx status arrives.
 */
package ima.player

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.valletia.FontIconView
import com.valletia.RNVideoPlayerViewManager
import com.valletia.TimeBox
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlin.random.Random
import java.io.IOException
import java.net.URL
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance receives scrub, player, ad event, ad error, ad playback and host lifecycle
 * callbacks, so all of them share the fields below.
 */
class ImaPlayerController(private val playerView: VideoPlayerView) : RNVideoPlayerViewManager.ImaController,
    TimeBar.OnScrubListener, Player.Listener, AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener, VideoAdListener, LifecycleEventListener {
    /**
     * Every view is looked up once at construction, so playerView's layout must already be
     * inflated when the controller is created.
     */
    private val rootLayout = playerView.findViewById<LinearLayout>(R.id.rootView)
    private val styledPlayerView = playerView.findViewById<StyledPlayerView>(R.id.playerView)
    private val playPauseButton = playerView.findViewById<FontIconView>(R.id.exo_play_pause_internal)
    private val volumeButton = playerView.findViewById<FontIconView>(R.id.exo_volume_internal)
    private val fullscreenButton = playerView.findViewById<FontIconView>(R.id.exo_fullscreen_internal)
    private val timeLayout = playerView.findViewById<LinearLayout>(R.id.exo_time)
    private val progressBar = playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
    private val liveIndicator = playerView.findViewById<TextView>(R.id.liveIndicator)
    private val adProgressBar = playerView.findViewById<ProgressBar>(R.id.exo_progress_ads)
    private val timeBox = playerView.findViewById<TimeBox>(R.id.exo_time_box)
    /**
     * Many methods use player directly, so they rely on initializePlayer having run. The attach
     * listener and playMedia check isInitialized before using it.
     */
    private lateinit var player: SimpleExoPlayer
    /**
     * Set true by release and false by initializePlayer. Together with the isInitialized check, it
     * decides whether a new player must be built.
     */
    private var released = false

    /**
     * The view's context must be a ThemedReactContext, or construction fails with a
     * ClassCastException.
     */
    private val reactContext = playerView.context as ThemedReactContext
    /**
     * Captured once. When it is null, the orientation changes and view lookups for fullscreen do
     * nothing.
     */
    private val activity = reactContext.currentActivity

    /**
     * Starts as the session URI. It is replaced in the non-ready branch of requestInfoAndPlay and
     * in postPlayMedia.
     */
    private var currentVideoUri = playerView.videoUriWithSession
    private val sessionTimeout = SessionTimeout()

    /**
     * Also guards onViewDetachedFromWindow, because moving the styled view between parents
     * detaches it from the window.
     */
    private var fullscreen = false
    private var decorView: View? = null
    private var contentView: ViewGroup? = null
    /**
     * Set by handlePlayerError, consumed by setSourceAndSeek inside playMedia, and cleared by
     * startPlayback.
     */
    private var savedPosition: Long? = null

    private lateinit var adsLoader: ImaAdsLoader
    private val httpClient = OkHttpClient()
    /**
     * OkHttp callbacks run off the main thread, so their player and view work is posted through
     * this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Counts non-ad player errors when brid is off. Errors one to five start recovery, and from
     * the sixth on the error is reported directly.
     */
    private var errorCount = 0
    /**
     * When true, polls request the new-session info URL and replay the new-session stream URL.
     * Each successful start resets it to false.
     */
    private var usingSessionUrl = false
    /**
     * The last integer code read from an info response. It takes precedence over every other code
     * in reported video errors.
     */
    private var errorCode: String? = null
    /**
     * Set when a poll response has retry_at 0. The next delayed check then quits the polling
     * thread and reports the error.
     */
    private var retryPending = false

    /**
     * False until the first info response is handled. Only after that does a ready response rewind
     * live content or reset ads for VOD.
     */
    private var adsRequested = false
    /**
     * Only the first brid play, when playCount is still 0, calls fetchBridInfo.
     */
    private var playCount = 0

    init {
        initControls()

        findDecorViews()

        styledPlayerView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                // The player is created on the first attach, and again on an attach after release.
                if (!::player.isInitialized || released) {
                    initializePlayer()
                }
            }

            // Entering and leaving fullscreen removes the styled view from its parent, which fires
            // this callback. The fullscreen flag keeps that move from releasing the player.
            override fun onViewDetachedFromWindow(view: View) {
                if (!fullscreen) release()
            }
        })
    }

    /**
     * The play/pause handler reads player.playWhenReady, so it depends on initializePlayer having
     * run before the first click.
     */
    private fun initControls() {
        timeBox.setPlayPauseIcon(playPauseButton)
        setIconTypeface(playPauseButton, volumeButton, fullscreenButton)

        playPauseButton.setOnClickListener {
            if (player.playWhenReady) pausePlayback() else startPlayback()
        }

        volumeButton.setOnClickListener {
            toggleMute()
        }

        fullscreenButton.setOnClickListener {
            toggleFullscreen()
        }

        // The time controls stay hidden until STATE_READY calls updateControls.
        setControlsVisible(false)
        setLiveIndicatorVisible(false)
    }


    /**
     * The ads loader is built before the media source factory, because the factory's provider
     * returns whatever adsLoader holds. The player is handed to the loader before prepare.
     */
    private fun initializePlayer() {
        Logger.logDebug("ImaPlayerController", "Initializing player")

        val userAgent = Util.getUserAgent(playerView.context, "react-native-video-player")
        val dataSourceFactory = DefaultDataSourceFactory(playerView.context, userAgent)

        val adsLoaderSettings = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
            language = playerView.localization
        }

        // VAST loading times out after 3000 ms. This controller is the event, error and video ad
        // player callback, so onAdProgress, onPlay and onEnded arrive here.
        adsLoader = ImaAdsLoader.Builder(playerView.context)
            .setImaSdkSettings(adsLoaderSettings)
            .setVastLoadTimeoutMs(3000)
            .setAdEventListener(this)
            .setAdErrorListener(this)
            .setVideoAdPlayerCallback(this)
            .build()

        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(styledPlayerView)

        player = SimpleExoPlayer.Builder(playerView.context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        released = false

        player.addListener(this)
        // Each initialization adds the lifecycle listener again, and release removes it.
        reactContext.addLifecycleEventListener(this)
        progressBar.addListener(this)

        styledPlayerView.setPlayer(player)
        adsLoader.setPlayer(player)

        // The starting play state comes from playerView.paused, and the play/pause button's
        // selection mirrors it.
        player.playWhenReady = !playerView.paused
        playPauseButton.isSelected = player.playWhenReady
        volumeButton.isSelected = isMuted()
        // With brid the plain URI is used, otherwise the session URI. buildMediaItem throws if the
        // chosen URI is null.
        player.setMediaItem(buildMediaItem(getCurrentVideoUri(), playerView.adUri))
        player.prepare()
    }

    /**
     * On play, an existing player is re-prepared at its current position. setSourceAndSeek swaps
     * the media only when savedPosition was set by an error, and then startPlayback runs.
     * postPlayMedia reuses this path with the new-session URL.
     */
    override fun playMedia(paused: Boolean, url: String?) {
        Logger.logDebug("ImaPlayerController", "playMedia - isPaused: $paused")

        if (paused) {
            pausePlayback()
        } else {
            if (!::player.isInitialized || released) {
                initializePlayer()
            } else {
                seekPlayer(player.currentPosition)
            }

            setSourceAndSeek(url)
            startPlayback()
        }
    }

    /**
     * fetchBridInfo runs only while playCount is 0, so brid info is fetched once per controller,
     * while playCount keeps counting.
     */
    private fun incrementPlayCount() {
        if (playCount < 1) fetchBridInfo()
        playCount++
    }

    /**
     * Stops, seeks and prepares again. The default of 0 is used at STATE_ENDED to rewind.
     */
    fun seekTo(positionMs: Long = 0) {
        player.stop()
        seekPlayer(positionMs)
    }

    private fun findDecorViews() {
        decorView = activity?.window?.decorView
        contentView = activity?.findViewById(android.R.id.content)
    }

    /**
     * Reports false during an ad, even when the content itself is live.
     */
    private fun isLiveContent() = player.isCurrentMediaItemLive && !player.isPlayingAd
    /**
     * Muted means a volume of exactly 0. toggleMute only ever sets 0 or 1.
     */
    private fun isMuted() = player.volume == 0f



    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        timeBox.setTimePositionMs(position)
    }

    /**
     * Resumes or pauses according to playerView.paused, not the state before the scrub, and then
     * clears the time preview.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (playerView.paused) pausePlayback() else startPlayback()

        timeBox.reset()
    }

    /**
     * The position, bar width and duration let the time box place its preview along the bar.
     */
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        pausePlayback()

        timeBox.updateTimes(position, progressBar.width, player.duration)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> updateControls()
            // At the end of content, playback is paused and rewound to 0 with stop, seek and
            // prepare, so the item is ready to play again from the start.
            Player.STATE_ENDED -> {
                pausePlayback()
                seekTo()
            }
        }
    }

    /**
     * Errors raised while an ad plays are dropped here, because ad failures arrive through
     * onAdError. The reported code falls back from errorCode, to the resolver's code, to "0".
     * Without brid, the count going from 5 to 6 is the first error reported directly.
     */
    override fun onPlayerError(error: PlaybackException) {
        PlayerErrorResolver(error) { message, code, reason ->
            Logger.logDebug("ImaPlayerController", "onPlayerError message: $message ; reason: $reason")

            if (!player.isPlayingAd) {
                if (playerView.bridEnabled) {
                    playerView.sendVideoError(errorCode ?: code ?: "0", message, reason)
                } else {
                    errorCount++
                    if (errorCount > 5) playerView.sendVideoError(errorCode ?: code ?: "0", message, reason)
                    else handlePlayerError(message, reason)
                }
            }
        }.handleSourceError()
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Logger.logDebug("ImaPlayerController", "on AD error")
        // The IMA numeric code is sent as a string, and a null message becomes empty. The last
        // argument passed is always true.
        val errorCode = adErrorEvent.error.errorCodeNumber.toString()
        val message = adErrorEvent.error.message ?: ""

        playerView.sendAdError(errorCode, message, ErrorReason.AdError.reasonName, true)
    }

    /**
     * A tap toggles the controller and a click-through pauses playback. Every other ad event is
     * ignored.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.TAPPED -> toggleControllerVisibility()
            AdEvent.AdEventType.CLICKED -> pausePlayback()
            else -> Unit
        }
    }

    /**
     * The maximum is set before the progress. Both setters skip values that are non-positive or
     * unchanged, and the millisecond values are truncated to Int.
     */
    override fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate) {
        setAdProgressMax(videoProgressUpdate.durationMs.toInt())
        updateAdProgress(videoProgressUpdate.currentTimeMs.toInt())
    }

    /**
     * After an ad ends the controls are restored and startPlayback runs, which without brid sends
     * a new info request.
     */
    override fun onEnded(adMediaInfo: AdMediaInfo) {
        super.onEnded(adMediaInfo)
        restoreControlsAfterAd()
    }

    override fun onPlay(adMediaInfo: AdMediaInfo) {
        super.onPlay(adMediaInfo)
        setupControlsForAdStart()
    }

    override fun onHostDestroy() = releaseResources()

    override fun onHostPause() {
        Logger.logDebug("ImaPlayerController", "onHostPause")

        // Pauses only while playing. onHostResume does not resume playback.
        if (player.playWhenReady) pausePlayback()
    }

    override fun onHostResume() {
        Logger.logDebug("ImaPlayerController", "onHostResume")
    }

    /**
     * Returns early if no player was ever built. adsLoader is assigned before player in
     * initializePlayer, so it is initialized whenever player is. The player reference is kept, and
     * the released flag lets attach or playMedia rebuild it.
     */
    override fun release() {
        if (!::player.isInitialized) return
        player.release()
        adsLoader.release()
        reactContext.removeLifecycleEventListener(this)
        released = true
    }

    // region Main Controls for VOD
    private fun toggleFullscreen() {
        // The new state is reported only after the view has been moved, and the button's selection
        // mirrors it. handleBack also routes here.
        if (fullscreen) exitFullscreen() else enterFullscreen()
        playerView.sendFullscreenChange(fullscreen)

        fullscreenButton.isSelected = fullscreen
    }

    private fun toggleControllerVisibility() {
        if (styledPlayerView.isControllerFullyVisible) {
            styledPlayerView.hideController()
        } else {
            styledPlayerView.showController()
        }
    }

    private fun toggleMute() {
        player.volume = if (isMuted()) 1f else 0f

        volumeButton.isSelected = isMuted()
    }

    /**
     * The session timeout is refreshed on every pause. Live content is stopped rather than only
     * paused, so resuming must re-prepare it, as requestInfoAndPlay does with
     * seekToDefaultPosition and prepare.
     */
    private fun pausePlayback() {
        Logger.logDebug("ImaPlayerController", "pause")

        sessionTimeout.refresh()

        if (isLiveContent()) {
            player.stop()
        }

        playerView.sendPlayerStateChange(false)
        playPauseButton.isSelected = false
        player.playWhenReady = false
    }

    private fun startPlayback() {
        Logger.logDebug("ImaPlayerController", "play()")
        Logger.logDebug("ImaPlayerController", "currentVideoUri is: $currentVideoUri")

        // Without brid, every play first waits for a JSON info response. A network failure is
        // sent as a video error, and playback then does not start from this call.
        if (!playerView.bridEnabled) {
            requestInfoAndPlay()
        } else {
            // With brid, the state is reported and playback starts right away, with no network
            // round trip.
            incrementPlayCount()

            usingSessionUrl = false
            playerView.sendPlayerStateChange(true)
            playPauseButton.isSelected = true
            player.playWhenReady = true
        }

        // Cleared after playMedia's setSourceAndSeek has consumed it, so a later plain play does
        // not seek again.
        savedPosition = null
    }

    /**
     * A null URI, or one that is not http or https, returns with only a println. No error is
     * reported and playback does not start.
     */
    private fun requestInfoAndPlay() {
        val checkedUrlInfoWithInitialSession = currentVideoUri?.toHttpUrlOrNull()
        val isCheckedUrlValid = checkedUrlInfoWithInitialSession?.scheme == "http" || checkedUrlInfoWithInitialSession?.scheme == "https"

        if (!isCheckedUrlValid) {
            println("Invalid URL in infoRequestAndHandlePlay")

            return
        }

        // The flag is joined with '&', so it extends the query already present in the URI.
        val urlWithInfoInitialSession = "$currentVideoUri&info=true"
        val infoRequestInitialSession = Request.Builder().url(urlWithInfoInitialSession).build()

        val call = httpClient.newCall(infoRequestInitialSession)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.logDebug("ImaPlayerController", "e.message : ${e.message}")
                e.printStackTrace()
                playerView.sendVideoError(errorCode ?: "0", "$e", ErrorReason.StreamingError.reasonName)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // The body is read once into a string. The "json" subtype check accepts types
                    // such as application/json.
                    val body = response.body?.string()
                    val mediaType = response.body?.contentType()

                    if (body != null && mediaType?.subtype == "json") {
                        Logger.logDebug("ImaPlayerController", "Response body in onResponse is : $body")
                        val json: JSONObject


                        try {
                            json = JSONObject(body)
                        } catch (e: JSONException) {
                            Logger.logError("ImaPlayerController", "Failed to parse response body as JSON.")

                            // A parse failure ends the callback with nothing reported and playback
                            // not started.
                            return
                        }

                        val status = json.opt("status")

                        // Only a numeric 200 matches. Each response keeps its own result for the
                        // main-thread post below.
                        val ready = status == 200

                        // Switch to main thread before accessing player instance
                        mainHandler.post {
                            // Only after the first response, and outside an ad: live content is
                            // re-prepared at its default position, and VOD drops its ads if it is
                            // still in its first second.
                            if (ready) {
                                if (!player.isPlayingAd && adsRequested) {
                                    if (player.isCurrentMediaItemLive) {
                                        player.seekToDefaultPosition()
                                        player.prepare()
                                    } else {
                                        checkAndResetAds()
                                        adProgressBar.visibility = View.GONE
                                    }
                                }

                                usingSessionUrl = false
                                playerView.sendPlayerStateChange(true)
                                playPauseButton.isSelected = true
                                player.playWhenReady = true
                            } else {
                                // When not ready, live content is re-prepared. VOD gets a fresh
                                // session URI and its media item is replaced while keeping the
                                // position (resetPosition false), then seekTo stops and
                                // re-prepares there. Playback starts in both cases.
                                if (!player.isPlayingAd && player.isCurrentMediaItemLive) {
                                    player.seekToDefaultPosition()
                                    player.prepare()
                                }

                                if (!player.isPlayingAd && !player.isCurrentMediaItemLive) {
                                    currentVideoUri = buildVideoUriWithSession()
                                    checkAndResetAds()
                                    player.setMediaItem(buildMediaItem(currentVideoUri ?: playerView.videoUriWithSession, null), false)
                                    adProgressBar.visibility = View.GONE
                                    seekTo(player.currentPosition)
                                }

                                usingSessionUrl = false
                                playerView.sendPlayerStateChange(true)
                                playPauseButton.isSelected = true
                                player.playWhenReady = true
                            }

                            // Set after every response, so only the very first response skips the
                            // ready-branch resets.
                            adsRequested = true
                        }
                    } else {
                        Logger.logError("ImaPlayerController", "Response body is null or not a JSON.")

                        // A missing or non-JSON body is reported with errorCode, or "4235" when
                        // there is none.
                        playerView.sendVideoError(errorCode ?: "4235", "Response is not in JSON format", ErrorReason.VideoNotPlayable.reasonName)

                        return
                    }
                }
            }
        })
    }

    /**
     * Runs on the main thread. Because handlePlayerError set savedPosition, playMedia replaces the
     * media with url and seeks back. Quitting the polling looper then discards its remaining
     * delayed checks.
     */
    private fun postPlayMedia(url: String, threadLooper: Looper) {
        mainHandler.post {
            currentVideoUri = url

            playMedia(false, url)

            threadLooper.quit()
        }
    }

    /**
     * Acts only when savedPosition is set. A null url falls back to the session URI.
     */
    private fun setSourceAndSeek(url: String?) {
        savedPosition?.let {
            player.setMediaItem(buildMediaItem(url ?: playerView.videoUriWithSession, null))
            seekPlayer(it)
        }
    }

    /**
     * While an ad plays, only the ad progress bar is shown.
     */
    private fun setupControlsForAdStart() {
        Logger.logDebug("ImaPlayerController", "setupControlsForAdStart")

        setControlsVisible(false)
        setLiveIndicatorVisible(false)

        adProgressBar.visibility = View.VISIBLE
    }

    /**
     * updateControls picks the VOD or live controls, and startPlayback resumes the content.
     */
    private fun restoreControlsAfterAd() {
        Logger.logDebug("ImaPlayerController", "setupControlsForAdEnd")

        updateControls() // handles both VOD and Live logic & visibility
        adProgressBar.visibility = View.GONE

        startPlayback()
    }

    /**
     * The time controls show only for non-live content outside ads. The live indicator shows only
     * for live content outside ads.
     */
    private fun updateControls() {
        setControlsVisible(!player.isCurrentMediaItemLive && !player.isPlayingAd)

        setLiveIndicatorVisible(isLiveContent())
    }

    private fun setControlsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE

        // Only timeLayout is compared, so progressBar is always changed together with it and stays
        // in step.
        if (timeLayout.visibility != visibility) {
            timeLayout.visibility = visibility
            progressBar.visibility = visibility
        }
    }

    private fun setLiveIndicatorVisible(visible: Boolean) {
        liveIndicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setIconTypeface(vararg buttons: FontIconView) {
        // The typeface variant follows playerView.currentPortal and is applied to every button
        // passed in.
        val variant = PlayerVariant.fromId(playerView.currentPortal)

        for (button in buttons) {
            button.setTypefaceFor(variant)
        }
    }
    // endregion

    private fun enterFullscreen() {
        // The flag is set before the view is removed, so the detach that follows does not release
        // the player.
        fullscreen = true

        hideSystemUi()
        requestLandscape()

        removeFromGroup(rootLayout)
        attachPlayerView(contentView)
    }

    /**
     * The flag is cleared only after the view has left the content view, so that detach also keeps
     * the player.
     */
    private fun exitFullscreen() {
        restoreSystemUi()
        requestPortrait()

        removeFromGroup(contentView)
        attachPlayerView(rootLayout)

        fullscreen = false
    }

    /**
     * addView is posted to the target view's queue, so it runs on a later main-thread pass,
     * filling the parent. A null parent leaves the styled view detached.
     */
    private fun attachPlayerView(view: ViewGroup?) {
        view?.post {
            view.addView(styledPlayerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            playerView.requestLayout()
        }
    }

    private fun hideSystemUi() {
        // Sticky immersive mode hides both the status and navigation bars, and they return only on
        // a swipe.
        decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    /**
     * Clearing all flags brings the system bars back.
     */
    private fun restoreSystemUi() {
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun requestPortrait() {
        // Leaving fullscreen always forces portrait, not the orientation in use before.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun requestLandscape() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    // region utils
    private fun fetchBridInfo() {
        // A network failure is only logged. A response that is not JSON is reported through
        // parseResponseBody.
        val request = Request.Builder().url(playerView.bridInfoUrl).build()
        val call = httpClient.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.logDebug("ImaPlayerController", "e.message : ${e.message}")
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    parseResponseBody(response)?.let { json ->
                        // An empty or missing Video array is reported as a video that is not playable.
                        val responseVideo = json.optJSONArray("Video")?.optJSONObject(0)
                            ?: return playerView.sendVideoError("4234", "Video is not playable.", ErrorReason.VideoNotPlayable.reasonName)

                        // hasError is true when the video object has an "id" key. isError is true
                        // when it has an "error" key.
                        checkResponseErrors(
                            hasError = responseVideo.has("id"),
                            isError = responseVideo.has("error"),
                            responseVideo = responseVideo,
                        )
                    }
                }
            }
        })
    }

    private fun buildMediaItem(uri: String?, adTagUri: String?): MediaItem {
        // A null URI throws IllegalStateException. VideoSource supplies the MIME type from the URI
        // and ad tag.
        val videoUri = checkNotNull(uri) { "Video URI can't be null" }

        val videoSource = VideoSource(videoUri, adTagUri)

        return MediaItem.Builder()
            .setUri(videoSource.videoUri)
            .setAdTagUri(videoSource.adTagUri)
            .setMimeType(videoSource.mimeType)
            .build()
    }

    /**
     * Returns null in both failure cases. Only a missing or non-JSON body is reported as a video
     * error; a parse failure is only logged.
     */
    private fun parseResponseBody(response: Response): JSONObject? {
        val responseBody = response.body
        val body = responseBody?.string()
        val mediaType = responseBody?.contentType()

        if (body == null || mediaType?.subtype != "json") {
            Logger.logError("ImaPlayerController", "Response body is null or not a JSON.")

            playerView.sendVideoError(errorCode ?: "4235", "Response is not in JSON format", ErrorReason.VideoNotPlayable.reasonName)

            return null
        }

        Logger.logDebug("ImaPlayerController", "Response body in onResponse is : $body")

        return try {
            JSONObject(body)
        } catch (e: JSONException) {
            Logger.logError("ImaPlayerController", "Failed to parse response body as JSON.")
            null
        }
    }

    /**
     * The id is compared as a string, so both a numeric and a string 3104 match. The "error" value
     * is cast to Boolean, so it must be a JSON boolean.
     */
    private fun checkResponseErrors(hasError: Boolean, isError: Boolean, responseVideo: JSONObject) {
        when {
            hasError && responseVideo.get("id").toString() == "3104" -> playerView.sendVideoError(responseVideo.get("id").toString(), "Video has protected content.", ErrorReason.VideoHasProtectedContent.reasonName)

            isError -> if (responseVideo.get("error") as Boolean) playerView.sendVideoError("4234", "Video is not playable.", ErrorReason.VideoNotPlayable.reasonName)
        }
    }

    /**
     * Preparing after the seek recovers a player that was stopped or failed.
     */
    private fun seekPlayer(positionMs: Long) {
        player.seekTo(positionMs)
        player.prepare()
    }

    /**
     * Releases the ads loader only within the first second: at 800 ms it is released, at 5000 ms
     * it is kept. The released loader stays assigned until the next initializePlayer.
     */
    private fun checkAndResetAds() {
        if (player.currentPosition < 1000) {
            adsLoader.release()
        }
    }

    private fun updateAdProgress(progress: Int) {
        if (progress > 0 && adProgressBar.progress != progress) {
            adProgressBar.progress = progress
        }
    }

    private fun setAdProgressMax(max: Int) {
        if (max > 0 && adProgressBar.max != max) {
            adProgressBar.max = max
        }
    }

    private fun getCurrentVideoUri(): String? {
        return when {
            playerView.bridEnabled -> playerView.videoUri
            else -> playerView.videoUriWithSession
        }
    }

    /**
     * Detaches the player from the view before releasing. release removes the lifecycle listener a
     * second time.
     */
    fun releaseResources() {
        styledPlayerView.player = null
        reactContext.removeLifecycleEventListener(this)

        release()
    }

    private fun removeFromGroup(view: ViewGroup?) {
        view?.removeView(styledPlayerView)
    }

    /**
     * The session URI must parse as http or https, or the error is reported with code 4236.
     * Otherwise the position is saved, one background thread and one new-session URL are created
     * for this error, and all eleven polls are scheduled at once.
     */
    private fun handlePlayerError(message: String, reason: String) {
        val checkedUrlWithInitialSession = playerView.videoUriWithSession?.toHttpUrlOrNull()
        val isCheckedUrlInfoWithInitialSessionValid = checkedUrlWithInitialSession?.scheme == "http" || checkedUrlWithInitialSession?.scheme == "https"

        if (!isCheckedUrlInfoWithInitialSessionValid) {
            println("Invalid URL in onPlayerError")

            playerView.sendVideoError(errorCode ?: "4236", message, reason)

            return
        }

        savedPosition = player.currentPosition

        val delayList = buildPollDelays()
        val backgroundHandler = createBackgroundHandler()
        val urlInfoWithInitialSession = buildInfoUrl()
        val urlInfo = buildInfoUrlWithNewSession()

        for (delay in delayList) {
            backgroundHandler.postDelayed({
                handleDelayedCheck(backgroundHandler, message, reason, delay, urlInfoWithInitialSession, urlInfo, delayList)
            }, delay)
        }
    }

    private fun createBackgroundHandler(): Handler {
        // Each error gets its own thread with a 0–99 suffix in its name. postPlayMedia, a pending
        // retry or the last delay quits it.
        return Handler(HandlerThread("HandlerThread" + Random.nextInt(0, 100)).apply { start() }.looper)
    }

    private fun buildPollDelays(): List<Long> {
        // Delay i falls in [i*1000+500, i*1000+1000) ms: index 0 gives 500–999 and index 10 gives
        // 10500–10999. The ranges do not overlap, so the delays rise strictly and the last one is
        // the largest.
        return MutableList(11) { index -> Random.nextInt(index * 1000 + 500, index * 1000 + 1000).toLong() }
    }

    private fun buildInfoUrl(): URL {
        return URL("${playerView.videoUriWithSession}&info=true")
    }

    private fun buildInfoUrlWithNewSession(): URL {
        return URL("${buildVideoUriWithSession()}&info=true")
    }

    private fun buildVideoUriWithSession(): String? {
        // A new UUID is drawn on every call, so each caller gets a distinct session. The result is
        // null when videoUri is null.
        return playerView.videoUri?.let { "$it&session=${UUID.randomUUID()}" }
    }

    /**
     * Runs on the polling thread. A pending retry quits the looper, reports the error and clears
     * the flag, yet this poll's request is still sent. The largest delay sends its request, then
     * quits, resets the session choice and reports the error.
     */
    private fun handleDelayedCheck(threadHandler: Handler, message: String, reason: String, delay: Long, urlInfoWithInitialSession: URL, urlInfo: URL, delayList: List<Long>) {
        if (retryPending) {
            threadHandler.looper.quit()

            playerView.sendVideoError(errorCode ?: "0", message, reason)

            retryPending = false
        }

        Logger.logDebug("ImaPlayerController", "postDelayed time delay is ? $delay")

        fetchInfoAndPlay(threadHandler.looper, urlInfoWithInitialSession, urlInfo)

        if (delay == delayList.last()) {
            threadHandler.looper.quit()
            usingSessionUrl = false

            playerView.sendVideoError(errorCode ?: "0", message, reason)
        }
    }

    private fun fetchInfoAndPlay(looper: Looper, urlInfoWithInitialSession: URL, urlInfo: URL) {
        // Removing the info flag turns the new-session info URL back into a stream URL.
        val newSessionVideoUrl = urlInfo.toString().replace("&info=true", "")
        // Both URL choices are made when the poll fires, so a status that set usingSessionUrl
        // earlier redirects later polls.
        val urlInfoForRequest = chooseUrl(urlInfo, urlInfoWithInitialSession)
        val urlStringForSource = ensureSessionUri(newSessionVideoUrl)

        val request = Request.Builder().url(urlInfoForRequest).build()
        val call = httpClient.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.logDebug("ImaPlayerController", "e.message : ${e.message}")
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    parseResponseBody(response)?.let { json ->
                        errorCode = json.optString("code").toIntOrNull()?.toString()
                        val status = json.opt("status")
                        val retryAt = json.optLong("retry_at", -1)

                        // Order matters. retry_at 0 wins over any status; a missing one leaves it to
                        // the status. A missing, non-Int or non-2xx status switches later polls to
                        // the new-session URL. Playback is posted only for a 2xx status with
                        // non-zero retry_at.
                        when {
                            retryAt == 0L -> retryPending = true
                            status !is Int || status !in 200..299 -> usingSessionUrl = true
                            else -> postPlayMedia(urlStringForSource, looper)
                        }
                    }
                }
            }
        })
    }

    private fun ensureSessionUri(sessionString: String): String {
        // handlePlayerError already required this URI to parse as http or https, so it is non-null
        // when the polls run.
        return if (usingSessionUrl) sessionString else playerView.videoUriWithSession!!
    }

    /**
     * initialUrl is used until a bad status sets usingSessionUrl, then sessionUrl is used.
     */
    private fun chooseUrl(sessionUrl: URL, initialUrl: URL): URL {
        return if (usingSessionUrl) sessionUrl else initialUrl
    }
    // endregion

    override fun handleBack() = toggleFullscreen()
}
