/*
 * Loads one video into the player controller and decides whether it starts at once. Construction
 * calls initialize, which picks a start strategy (pause or play) and then applies the autoplay
 * mode, either starting playback or only hiding the poster. With autoplay off, it changes player
 * state only when paused is set. startPlayback runs the chosen strategy on the engine. replay sets
 * paused, re-runs initialize and then refreshes the UI states.
 */
package app.playlist

import android.content.Context

import brid.player.PlayerController

import common.AutoplayMode
import common.TraceLog

import tv.brid.domain.AdSlot
import tv.brid.domain.Player
import tv.brid.domain.Video

import network.NetworkUtils

class VideoPlaybackController(
    private val video: Video,
    private val startPosition: Int,
    private val playerVO: Player,
    val engine: PlaybackEngine,
    private val prerolls:List<AdSlot>,
    private val bridPlayer: PlayerController,
    private val autoplay: Boolean,
    private val controllerUiStatesManager: ControllerUiStatesManager,
    private val context: Context,
    private val autoplayMode: AutoplayMode
) {
    /**
     * Starts false, so a first initialize with autoplay off leaves the player as loaded.
     */
    private var paused :  Boolean = false
    /**
     * Assigned in initialize before any autoplay branch can call startPlayback; reading it earlier
     * would throw.
     */
    private lateinit var playVideoStrategy: (PlaybackEngine) -> Unit

    init {
        initialize()
    }

    fun initialize() {
        TraceLog.log(VideoPlaybackController::class.java, "init")
        bridPlayer.loadVideo(video, startPosition, video.defaultVideoUrl)

        // Monetized only when both the player and the video allow it
        playVideoStrategy = when {
            playerVO.monetize == true && video.monetize == true -> pauseAction
            else -> playAction
        }
        if (autoplay) {
            when (autoplayMode) {
                AutoplayMode.ONLY_AUTOPLAY-> startPlayback()
                AutoplayMode.AUTOPLAY_IF_AD_PRESENT ->  {
                    // With no prerolls only the poster is hidden; one or more prerolls start
                    // playback.
                    when(prerolls.isEmpty()) {
                        true -> bridPlayer.hidePoster()
                        else -> startPlayback()
                    }
                }
                AutoplayMode.AUTOPLAY_ON_WIFI_ONLY -> {
                    when(NetworkUtils.isWifiConnected(context)) {
                        true -> startPlayback()
                        else -> bridPlayer.hidePoster()
                    }
                }
                AutoplayMode.AUTOPLAY_IF_AD_AND_WIFI -> {
                    when(NetworkUtils.isWifiConnected(context) && prerolls.isNotEmpty()) {
                        true -> startPlayback()
                        else -> bridPlayer.hidePoster()
                    }
                }
                AutoplayMode.AUTOPLAY_NO_AD -> {
                    bridPlayer.hidePoster()
                }
                else -> bridPlayer.hidePoster()
            }
        } else if (this.paused) {
            bridPlayer.apply {
                setFullscreen(false)
                setMuted(true)
                setControlsVisible(false)
                setControlsOnStart(false)
                pause()
            }
        }

    }
    /**
     * autoplay is fixed at construction, so replay reaches the paused branch only when autoplay is
     * off.
     */
    fun replay() {
        paused = true
        initialize()
        controllerUiStatesManager.updateUiStates()
    }

    fun startPlayback() {
        TraceLog.log(VideoPlaybackController::class.java, "start")
        playVideoStrategy(engine)
    }
}
