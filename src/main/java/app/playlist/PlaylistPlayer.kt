/*
 * Plays an ordered list of videos through one ExoPlayer and decides when prerolls, midrolls and
 * postrolls run and what follows each video's end. Player, UI and ad-engine callbacks arrive
 * through PlaylistEventListener. Navigation changes currentVideoIndex, whose observer retargets
 * the rendition selector and UI state, and createVideoLoader then builds a fresh
 * VideoPlaybackController. Per-video flags (videoLoading, midrollsScheduled, started,
 * playbackReason) are reset on each load and read by later callbacks, so the order is load, then
 * play or prepareAds, then the first frame schedules midrolls, then the end runs postrolls or
 * onAdsCompleted(2). Streams whose manifest is an HlsManifest get renditions from manifest
 * variants and interval midrolls from HlsAds.
 */
package app.playlist

import android.content.Context
import ads.midroll.AdProvider
import ads.midroll.MidrollScheduler
import ads.midroll.QuartileTracker
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import common.AutoplayMode
import common.TraceLog
import errors.PlaylistException
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.properties.Delegates
import player.PlayerManager
import player.SdkContainer
import player.ads.HlsAds
import playback.PlaybackEndStrategy
import rendition.getRenditionOptionToName
import strategies.ContinuousPlaybackStrategy
import strategies.StopPlaybackStrategy
import tv.brid.domain.AdSchedule
import tv.brid.domain.Partner
import tv.brid.domain.Player
import tv.brid.domain.Video

/**
 * Every index-based method reads videoVOS[currentVideoIndex], so it assumes a non-empty list and
 * an index already moved off -1.
 */
class PlaylistPlayer(
    private val sdkContainer: SdkContainer,
    private val playerVO: Player,
    private val partnerVO: Partner,
    private val adSchedule: AdSchedule?,
    private val videoVOS: ArrayList<Video>,
    private val bridPlayer: PlayerManager,
    private val exoPlayer: ExoPlayer,
    private val adProvider: AdProvider,
    private val analyticsSender: AnalyticsSender,
    private val context: Context,
    private val autoplayMode: AutoplayMode
) : PlaylistEventListener {

    // Switching the index points the rendition selector and the UI state at the new video
    private var currentVideoIndex by Delegates.observable(-1) { _, _, i ->
        renditionSelector.setVideo(videoVOS[i])
        uiStatesManager?.setCurrentIndex(i)
        uiStatesManager?.updateUiStates()
    }
    private var videoLoader: VideoPlaybackController? = null
    /**
     * True once playCurrentVideo or prepareAds has run for the loaded video, and cleared by
     * createVideoLoader and restart. While it is false, onVideoEnded returns early, play calls
     * playCurrentVideo and prepareAds plays prerolls.
     */
    private var videoLoading: Boolean = false
    /**
     * Keeps onFirstFrameRendered from scheduling midrolls twice for one loaded video, and is
     * cleared together with videoLoading.
     */
    private var midrollsScheduled: Boolean = false
    private var midrollScheduler: MidrollScheduler? = null
    private var endStrategy: PlaybackEndStrategy? = null
    private var midrollAds: HlsAds? = null
    private val duration: Long? = exoPlayer.duration
    private var playbackResumed = false
    /**
     * Counts only the first two switches to playing in onPlayPauseChanged and then stays at 2.
     */
    private var startupStage = 0
    private var selectedRendition: String = ""
    /**
     * Set by navigation and rendition changes and defaulted to duration-exceeded in onVideoEnded.
     * createVideoLoader and onFirstFrameRendered clear it, and a -1 ad completion shows the end
     * card only while it is non-null.
     */
    private var playbackReason: PlaybackChangeReason? = null
    /**
     * Set by the first frame or the first toggle to playing, and cleared when a video ends. It
     * decides whether HlsAds start at once or on the next toggle to playing.
     */
    private var started = false
    private var playbackReady: Boolean = true
    private var renditionSelector: RenditionSelector = RenditionSelector()
    private var lastPosition: Long = -1

    /**
     * The observer fires during this increment, but uiStatesManager is declared below and is still
     * null here, so only the rendition selector is updated. With an empty list the index stays at
     * -1 and the observer never runs, because videoVOS[-1] would throw.
     */
    init {
        if (videoVOS.size > 0) {
            currentVideoIndex++
        }
    }

    /**
     * Built with the index as it stands after init, so it is 0 for a non-empty list and -1 for an
     * empty one.
     */
    private var uiStatesManager: ControllerUiStatesManager? =
        ControllerUiStatesManager(bridPlayer, currentVideoIndex, videoVOS.size)

    override fun onVideoEnded(position: Long) {
        TraceLog.log(this::class.java, "onVideoEnded", position.toString())
        // A reason set earlier by navigation or a rendition change is kept, which keeps the
        // postroll branch below from running.
        if (playbackReason == null) playbackReason = PlaybackChangeReason.REASON_VIDEO_DURATION_EXCEEDED
        exoPlayer.playWhenReady = false
        // An end that arrives before the video was marked loading, or with an empty list, is
        // ignored after play is stopped.
        if (currentVideoIndex < 0 || videoLoading == false) {
            TraceLog.log(this::class.java, "onVideoEnded", "return")
            return
        }
        started = false
        if(playbackReason==PlaybackChangeReason.REASON_VIDEO_DURATION_EXCEEDED) {
            TraceLog.log(this::class.java, "onVideoEnded", "checkPostrollAds")

            analyticsSender.send(AnalyticData("lq"))
            // Monetized videos run postrolls from the current position, and the ad engine reports
            // back through onAdsCompleted. Other videos go straight to the end strategy.
            if (videoVOS[currentVideoIndex]?.monetize == true) {
                adProvider.playPostrolls(exoPlayer.currentPosition, adSchedule?.postrolls?:emptyList())
            } else {
                onAdsCompleted(2, false)
            }
        }
    }

    fun createVideoLoader() {
        TraceLog.log(this::class.java, "createVideoLoader", currentVideoIndex.toString(), playbackReason.toString())
        bridPlayer.logDebug("${this::class.java.simpleName} createVideoLoader")
        // These resets make the new loader behave like a first load, so prerolls and midrolls can
        // run again for this video.
        videoLoading = false
        midrollsScheduled = false
        playbackReason = null
        val video: Video = videoVOS[currentVideoIndex]
        // The boolean argument is true only for the first video before anything has started.
        // uiStatesManager!! assumes the manager already exists, which holds once construction
        // finishes.
        videoLoader = VideoPlaybackController(
            video,
            currentVideoIndex,
            playerVO,
            this,
            adSchedule?.prerolls?:emptyList(),
            bridPlayer,
            currentVideoIndex == 0 && started==false,
            uiStatesManager!!,
            context,
            autoplayMode
        )

    }

    override fun onAdsCompleted(adType: Int, videoIsPlaying: Boolean?) {
        TraceLog.log(this::class.java, "onAdsCompleted-FromEngine")
        // Type 1 is logged as a midroll and type 2 runs the end strategy, which onVideoEnded calls
        // directly for non-monetized videos. Type -1 may show the end card.
        when (adType) {
            0 -> {
                bridPlayer.resetAdState()
                bridPlayer.setLoading(false)
                bridPlayer.setControlsEnabled(true)
                uiStatesManager?.updateUiStates()
                analyticsSender.send(AnalyticData("s"))
            }
            1 -> {
                TraceLog.log(this::class.java, "onAdsCompleted", "TYPE_MIDROLL")

                if (videoIsPlaying==true) {
                    bridPlayer.getPlayer().setControlsOnStart(bridPlayer.getPlayer().isPlayingNow())
                } else {
                    bridPlayer.resetAdState()
                }

                // The String?.equals extension returns false for a null adTimeType. The cuepoints
                // string is parsed as the integer interval, and a new HlsAds replaces midrollAds.
                if (adSchedule?.data?.midrollData?.adTimeType.equals("i") && isHlsNonLive()) {
                    TraceLog.log(this::class.java, "onAdsCompleted", "Schedule interval for HLS")
                    midrollAds = HlsAds(adSchedule?.data?.midrollData?.cuepoints!!.toInt(), adProvider,adSchedule?.midrolls?:emptyList())
                    midrollAds?.start()
                }
            }
            2 -> {
                val playbackStrategy: String? = playerVO.playlistPlayback
                TraceLog.log(this::class.java, "onAdsCompleted", playbackStrategy)
                // Any other value, including null, leaves endStrategy unchanged, so execute runs
                // the previously built strategy or nothing.
                when (playbackStrategy) {
                    "single", "stop" -> {
                        endStrategy = StopPlaybackStrategy(
                            sdkContainer = sdkContainer,
                            videoVO = videoVOS[currentVideoIndex],
                            playerVO = playerVO,
                            bridPlayer, playlistPlayer = this
                        )
                    }
                    "continuous" -> {
                        endStrategy = ContinuousPlaybackStrategy(
                            sdkContainer = sdkContainer,
                            videoVO = videoVOS[currentVideoIndex],
                            playerVO = playerVO,
                            bridPlayer,
                            playlistPlayer = this,
                            isLastVideo = isLastVideo()
                        )
                    }
                }
                // The strategy gets this player, so it can call back into navigation such as
                // onNextVideoCalled.
                endStrategy?.execute()
            }
            -1 -> {
                // Only on the last index, and only while a reason is still set, are the controls,
                // poster, timeline and close button hidden and the end card shown.
                if (currentVideoIndex == videoVOS.size - 1 && playbackReason!=null) {
                    bridPlayer.setControlsEnabled(false)
                    bridPlayer.setLoading(false)
                    bridPlayer.setCloseVisible(false)
                    bridPlayer.setPosterVisible(false)
                    bridPlayer.showControllerForVisibility(false)
                    bridPlayer.setTimelineVisibility(false)
                    exoPlayer.playWhenReady = false
                    bridPlayer.showEndCard(true)

                }
            }
        }

    }

    override fun start() {
        TraceLog.log(this::class.java, "start", null)

        bridPlayer.playVideo()
        // bridPlayer.playVideo runs before the loader is built, and start does not call
        // startPlayback; startPlay does.
        createVideoLoader()
    }

    fun isHlsStream(): Boolean {
        // Returns false while no manifest is loaded, because null is not an HlsManifest.
        return (exoPlayer.currentManifest is HlsManifest)
    }

    fun isLastVideo(): Boolean {
        return currentVideoIndex == videoVOS.size - 1
    }

    fun isHlsNonLive(): Boolean {
        // True only for an HLS stream whose media playlist has no end tag. The cast cannot fail
        // because isHlsStream is checked first.
        return (isHlsStream() && !(exoPlayer.currentManifest as HlsManifest).mediaPlaylist.hasEndTag)
    }

    override fun onVideoSeeked(index: Int) {
        TraceLog.log(this::class.java, "onVideoSeeked", index.toString())
        bridPlayer.logDebug("${this::class.java.simpleName} onVideoSeeked: $index")

        // createVideoLoader clears this reason again before startPlayback runs.
        playbackReason = PlaybackChangeReason.REASON_PLAYLIST_VIDEO_CALLED
        bridPlayer.releaseAdPlayer()
        // Assigning the same index still fires the observer, because Delegates.observable calls it
        // on every set, so the selector and UI are refreshed anyway.
        currentVideoIndex = index
        createVideoLoader()
        videoLoader?.startPlayback()
    }

    override fun onNextVideoCalled() {
        TraceLog.log(this::class.java, "onNextVideoCalled", null)
        // A no-op on the last video, which prevents an index past the end.
        if (currentVideoIndex + 1 == videoVOS.size) return
        exoPlayer.playWhenReady = false
        playbackReason = PlaybackChangeReason.REASON_VIDEO_NEXT_CALLED
        // The observer has already retargeted the rendition selector when preferredRendition is
        // read two lines down, so the label matches the new video.
        currentVideoIndex++
        bridPlayer.showPosterForVideo(videoVOS,currentVideoIndex)
        bridPlayer.hideReplayShowPlay()
        uiStatesManager?.updateUiStates()
        bridPlayer.setRenditionLabel(preferredRendition())
        createVideoLoader()
        videoLoader?.startPlayback()
        analyticsSender.send(AnalyticData("n", null))
    }

    /**
     * Starts the content of the current video; the first play of a loaded video marks it as
     * playing (playCurrentVideo).
     */
    override fun play() {
        if (!videoLoading) playCurrentVideo()
        exoPlayer.playWhenReady = true
    }

    /**
     * Holds the content and plays the prerolls first (monetized videos).
     */
    override fun pause() {
        exoPlayer.playWhenReady = false
        // prepareAds plays prerolls only when videoLoading is false. Otherwise it can only reset
        // the ad state.
        onPlayAdsRequested()
    }

    override fun startPlay() {
        TraceLog.log(this::class.java, "startPlay", null)
        bridPlayer.playVideo()
        videoLoader?.startPlayback()
    }

    override fun onPreviousVideoCalled() {
        TraceLog.log(this::class.java, "onPreviousVideoCalled", null)
        bridPlayer.logDebug("${this::class.java.simpleName} onPreviousVideoCalled")

        exoPlayer.playWhenReady = false
        playbackReason = PlaybackChangeReason.REASON_VIDEO_PREVIOUS_CALLED
        // playWhenReady and the reason are already changed before this throw, so a caller catching
        // it sees a paused player.
        if (currentVideoIndex == 0) {
            throw PlaylistException(1, "Illegal state - how did this happen")
        }
        currentVideoIndex--
        bridPlayer.showPosterForVideo(videoVOS, currentVideoIndex)
        bridPlayer.hideReplayShowPlay()
        uiStatesManager?.updateUiStates()
        bridPlayer.setRenditionLabel(preferredRendition())
        createVideoLoader()
        videoLoader?.startPlayback()
        analyticsSender.send(AnalyticData("p", null))
    }

    override fun onPlayPauseChanged() {
        TraceLog.log(this::class.java, "onPlayPauseChanged", null)
        TraceLog.log(this::class.java, "onPlayPauseChanged", null)
        // Midroll pause and resume are signalled from the state before the toggle. For example,
        // playWhenReady true calls onPauseEvent, then the toggle sets it false and sends "pa".
        val wasPlaying = exoPlayer.playWhenReady

        if (wasPlaying) {
            midrollAds?.onPauseEvent()
        } else {
            midrollAds?.onResumeEvent(1)
        }
        exoPlayer.playWhenReady = !exoPlayer.playWhenReady
        if (exoPlayer.playWhenReady == false) {
            analyticsSender.send(AnalyticData("pa"))
            bridPlayer.showPlayButton()
        } else {
            bridPlayer.notifyPlay()
            analyticsSender.send(AnalyticData("re"))
        }
        // The first toggle to playing before any frame enables the controls and starts interval
        // midrolls that scheduleMidrolls deferred.
        if (!started && exoPlayer.playWhenReady) {
            started = true
            bridPlayer.setControlsEnabled(true)
            bridPlayer.setLoading(false)
            uiStatesManager?.updateUiStates()
            midrollAds?.start()
        }

        // Counts the first two switches to playing; the first one starts the video loader
        if (exoPlayer.playWhenReady) {
            if (startupStage == 0 || startupStage == 1) startupStage++
        }
        // For example, the first play press moves startupStage from 0 to 1 and starts the loader
        // when nothing is loading yet. The second press moves it to 2, so this never fires again.
        if (exoPlayer.playWhenReady && startupStage == 1 && !videoLoading) {
            playbackResumed = true
            videoLoader?.startPlayback()
        }

        val playerEnded = exoPlayer.playbackState == com.google.android.exoplayer2.Player.STATE_ENDED
        // Pressing play on a finished player rebuilds the loader for the same index without
        // starting it.
        if (exoPlayer.playWhenReady && playerEnded) {
            createVideoLoader()
        }

    }

    fun getRenditionUrl(rendition: String): String {
        // The !! makes a video with no URL for the rendition throw. changeRendition catches that.
        val videoUrl = videoVOS[currentVideoIndex].getDefaultVideoUrl(rendition)!!

        TraceLog.log(this::class.java, "provideRenditionUrlForSelectedRendition", videoUrl)
        return videoUrl
    }

    override fun getRenditionOptions() {
        if (isHlsStream()) {
            val labels = LinkedHashMap<String, String>()
            val manifest = exoPlayer.currentManifest as HlsManifest
            val trackNameProvider = DefaultTrackNameProvider(bridPlayer.createControls(true).resources)
            val list = manifest.multivariantPlaylist.variants

            // LinkedHashMap keeps insertion order, so "Auto" comes first and heights follow in
            // ascending order. Variants of 720, 360 and 1080 give Auto, 360p, 720p, 1080p. Equal
            // heights collapse to one key, and the last one wins.
            labels["Auto"] = ""

            for (variant in list.sortedBy { it.format.height }) {
                labels[variant.format.height.toString() + "p"] = trackNameProvider.getTrackName(variant.format)
            }
            bridPlayer.showRenditionOptions(labels, "")
        } else {
            bridPlayer.showRenditionOptions(renditionSelector.getAvailableRenditions(), "")
        }
    }

    override fun playCurrentVideo() {
        bridPlayer.setControlsEnabled(true)
        bridPlayer.setLoading(false)
        uiStatesManager?.updateUiStates()
        // HLS always starts on "Auto", while other streams show the selector's preferred rendition
        // for the current video.
        if (exoPlayer.currentManifest != null && exoPlayer.currentManifest is HlsManifest) {
            bridPlayer.setRenditionLabel("Auto")
        } else {
            bridPlayer.setRenditionLabel(preferredRendition())
        }
        TraceLog.log(this::class.java, "playCurrentVideo", null)
        // Marks the video as loaded. After this, play skips this method and prepareAds no longer
        // plays prerolls.
        videoLoading = true
        bridPlayer.resetAdState()
        analyticsSender.send(AnalyticData("s"))
        bridPlayer.logDebug("${this::class.java.simpleName} playCurrentVideo")
        QuartileTracker(exoPlayer, videoVOS[currentVideoIndex].duration?.toLong()?:0, QuartileAnalyticsTracker(analyticsSender))
        isLastVideo()
    }


    override fun changeRendition(option: String, position: Long) {
        bridPlayer.showLoaderView()
        // "auto" in any case targets the highest variant height, or "" with no manifest. Any other
        // option is parsed from the text before "p": "720p" gives 720, while text that is not a
        // number gives null.
        val targetHeight: Any? = if (option.uppercase(Locale.ROOT) == "AUTO") {
            exoPlayer.currentManifest?.let { (it as HlsManifest).multivariantPlaylist.variants.maxBy { variant -> variant.format.height }.format.height } ?: ""
        } else {
            option.split("p")[0].toIntOrNull()
        }

        playbackReason = PlaybackChangeReason.REASON_RENDITION_CHANGED

        bridPlayer.setRenditionLabel(getRenditionOptionToName(option))
        selectedRendition = option

        // For these HLS streams the first variant whose height equals the target is played, and
        // the return skips restorePosition. If no variant matches, for example with a null target,
        // control falls through to restorePosition.
        if (isHlsNonLive()) {
            val manifest = exoPlayer.currentManifest as HlsManifest
            manifest.multivariantPlaylist.variants.forEach { variant ->
                if (variant.format.height == targetHeight) {
                    variant.format.let {
                        bridPlayer.playTrack(
                            currentVideoIndex,
                            it.width,
                            it.height,
                            it.width,
                            it.height
                        )
                    }
                    return
                }

            }
        } else {

            TraceLog.log(this::class.java, "changeRendition",
                option,
                position.toString(),
            )
            // Non-HLS streams reload the current video from the rendition's URL. A failure is only
            // printed, and the position is still restored below.
            try {


                val videoVO = videoVOS[currentVideoIndex]
                val renditionUrl = getRenditionUrl(getRenditionOptionToName(option))
                bridPlayer.loadVideo(videoVO, currentVideoIndex, renditionUrl)
            }catch (e:Exception) {
                println("xxxxxx AOAHOOFAHAOHAOHAO ${e.message}"    )
            }
        }
        bridPlayer.restorePosition(position)
    }

    override fun onPositionSeeked(position: Long) {
        TraceLog.log(this::class.java, "onPositionSeeked")
        // A seek to a new position is passed to the player. When the player is already there, the
        // ad provider is told instead, and isDontStackMidrolls selects seekInAd over
        // seekOutsideAd.
        if(bridPlayer.currentPosition!=position) {
            bridPlayer.seekTo(position)
        } else {

            if (!bridPlayer.isDontStackMidrolls()) {
                adProvider.seekOutsideAd(position)
            } else {
                adProvider.seekInAd(position)
            }
        }
    }


    override fun onNetworkConnectionSuccess() {
        println("hhhhhhh onNetworkConnectionSuccess ${bridPlayer.isAdPlaying()}")
        bridPlayer.removeOfflineView()
        bridPlayer.restoreControls()
        // The position is read before any ad player is released, so content resumes where it
        // stood.
        lastPosition = bridPlayer. getCurrentPosition()
            if (bridPlayer.isAdPlaying()){
                bridPlayer.releaseAdPlayer()
                bridPlayer.hideAdLoading()

            }
            // HLS streams without an end tag restart playback, while other streams are prepared
            // again and sought back to the saved position.
            if(isHlsNonLive()) {
                bridPlayer.restartPlayback()
            } else if (bridPlayer.getPlayer() != null) {
                with(bridPlayer.getPlayer()) {
                    prepare()
                    seekTo(lastPosition)
                    this.setControlsOnStart(isPlayingNow())
                    bridPlayer.getPlayerView().useController = true
                }

            }

        }


    override fun onPlaybackError() {
        bridPlayer.resetAdState()
        bridPlayer.removeOfflineView()

    }
    override fun restart() {
        TraceLog.log(this::class.java, "restart")
        // Clearing both flags lets prepareAds play prerolls again and the next first frame
        // schedule midrolls again for the replay.
        videoLoading = false
        midrollsScheduled = false

        bridPlayer.setAdActive(true)
        videoLoader?.replay()
    }

    override fun onFirstFrameRendered() {
        TraceLog.log(this::class.java, "onFirstFrameRendered", selectedRendition)
        started = true

        // Midrolls are scheduled once per loaded video and only for monetized videos.
        if (!midrollsScheduled && videoVOS[currentVideoIndex]?.monetize == true) {
            TraceLog.log(this::class.java, "midrollsScheduled")
            midrollsScheduled = true
            scheduleMidrolls()
        }

        // Reporting the first frame also clears the reason, so a later -1 ad completion does not
        // show the end card until the next end.
        bridPlayer.setRenditionLabel(getSelectedRendition())
        playbackReason = null
    }

    override fun onPlayAdsRequested() {
        TraceLog.log(this::class.java, "PlayAds-FromEngine")
        prepareAds()
    }

    fun scheduleMidrolls() {
        // Streams other than HLS without an end tag use MidrollScheduler with the duration from
        // the video metadata, which is 0 when that is missing.
        if (!isHlsNonLive()) {
            val durationMs = videoVOS[currentVideoIndex].duration?.toLong() ?: 0L
            midrollScheduler = MidrollScheduler(adProvider, durationMs, exoPlayer, adSchedule?.midrolls?:emptyList(), adSchedule?.data?.midrollData)
            midrollScheduler!!.schedule()
        } else {
            // Without cuepoints there is no interval, and no ads are scheduled.
            if ((adSchedule?.data?.midrollData?.adTimeType.equals("i") || adSchedule?.data?.midrollData?.adTimeType.equals("s"))
                && !adSchedule?.data?.midrollData?.cuepoints.isNullOrEmpty()) {
                midrollAds = HlsAds(adSchedule?.data?.midrollData?.cuepoints!!.toInt(), adProvider,adSchedule?.midrolls?:emptyList()
                )

                // Until playback has started, HlsAds is created but waits for onPlayPauseChanged
                // to start it.
                if (started) midrollAds?.start()
            }
        }
    }

    override fun onPlayerPaused() {
        // An ad that is playing is released before the controls are hidden for the ad.
        if (bridPlayer.isAdPlaying()) {
            bridPlayer.releaseAdPlayer()
        }
        bridPlayer.hideControlsForAd()
    }


    fun prepareAds() {
        TraceLog.log(this::class.java, "prepareAds")
        QuartileTracker(
            exoPlayer,
            videoVOS[currentVideoIndex].duration?.toLong() ?: 0,
            QuartileAnalyticsTracker(analyticsSender)
        )
        uiStatesManager?.updateUiStates()
        // Only the first request per loaded video plays prerolls. Later requests just reset the ad
        // state when autoplay_on_ad is true.
        if(!videoLoading) {
            videoLoading = true
            adProvider.playPrerolls(adSchedule?.prerolls ?: emptyList())
        } else {
            if (playerVO.autoplay_on_ad == true) bridPlayer.resetAdState()
        }
    }

    fun preferredRendition(): String {
        // The selector is the one the index observer last pointed at a video, so this follows
        // currentVideoIndex.
        return renditionSelector.getPreferredRendition()
    }

    fun getUiStatesManager(): ControllerUiStatesManager? {
        return uiStatesManager
    }

    fun getSelectedRendition(): String {
        // An explicit choice from changeRendition wins and is not cleared by createVideoLoader, so
        // it carries over to later videos. Otherwise HLS shows "Auto" and other streams show the
        // video's default rendition.
        return if (selectedRendition == "") {
            if (exoPlayer.currentManifest is HlsManifest) {
                "Auto"
            } else {
                videoVOS[currentVideoIndex].getDefaultRendition()
            }
        } else selectedRendition
    }
}
