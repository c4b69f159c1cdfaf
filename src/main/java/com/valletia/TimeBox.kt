/*
 * Shows a formatted playback time and slides horizontally to follow a scrubber along its track.
 * updateTimes must supply a positive track width and duration before the box is shown. While it is
 * shown, the linked play/pause icon is hidden, and reset reverses that.
 */
package com.valletia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.res.Dimens
import ima.player.Ids
import res.LayoutIds
import java.util.concurrent.TimeUnit

class TimeBox  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
  private var trackWidth = 0f
  private var durationMs = 0L
  private var playPauseIcon: FontIconView? = null
  private val timeBoxImage: ImageView

  private val timeBoxText: TextView
  private val halfWidth = resources.getDimensionPixelSize(Dimens.timeBoxWidth) / 2
  private val draggedSize =
    resources.getDimensionPixelSize(Dimens.scrubberDraggedSize)

  init {
    inflate(context, LayoutIds.time_box, this)
    timeBoxImage = findViewById(Ids.timeBoxImage)
    timeBoxText = findViewById(Ids.timeBoxText)
  }

  /**
   * Minutes are not capped at 60: 3,725,000 ms gives "62:05".
   */
  fun formatTime(millis: Long): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis).toString().padStart(2, '0')
    val seconds = (TimeUnit.MILLISECONDS.toSeconds(millis) % 60).toString().padStart(2, '0')

    return "$minutes:$seconds"
  }

  fun reset() {
    trackWidth = 0f
    durationMs = 0
    visibility = View.GONE
    playPauseIcon?.let {
      it.visibility = View.VISIBLE
    }
  }

  fun setPlayPauseIcon(icon: FontIconView) {
    playPauseIcon = icon
  }

  // Follows the scrubber position along the track, kept inside its bounds
  fun updatePosition(positionMs: Long) {
    val progress = positionMs.toFloat() / durationMs
    // The box is centred over the progress point. It is nudged by up to half the dragged thumb
    // size toward the track centre: track 1000, halfWidth 40, draggedSize 20, progress 0.25 gives
    // 250 - 40 + 5 = 215.
    val targetX =
      (progress * trackWidth) - halfWidth + (0.5f - progress) * draggedSize


    // Keeps the whole box inside the track, from 0 to trackWidth minus its own width.
    x = targetX.coerceIn(0f, trackWidth - width)
  }

  fun hasDuration(): Boolean {
    return trackWidth > 0f && durationMs > 0L
  }

  fun updateTimes(currentTimeMs: Long, trackWidthPixels: Int, durationMs: Long) {
    this.trackWidth = trackWidthPixels.toFloat()
    this.durationMs = durationMs

    // If either value is zero, the values are stored but text, position and visibility stay
    // unchanged.
    if (!hasDuration()) return

    setTimePositionMs(currentTimeMs)
    visibility = View.VISIBLE

    playPauseIcon?.let {
      it.visibility = View.GONE
    }
  }

  fun setTimePositionMs(positionMs: Long) {
    timeBoxText.text = formatTime(positionMs)
    updatePosition(positionMs)
  }
}
