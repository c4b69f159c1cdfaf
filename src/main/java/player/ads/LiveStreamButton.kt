/*
 * Drives the live-stream badge and a countdown label for long streams. It shows the badge, hides
 * the standard time row and the duration view, and labels the time left until the stream's
 * duration. Seeks are compared with the position captured at construction to choose live or
 * not-live styling. Not-live styling also seeks the player back to that position. reset runs from
 * init, so btnLiveStream is set before any styling call.
 */
package player.ads

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import res.DrawableIds
import app.res.ResourceIds
import brid.player.PlayerController
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class LiveStreamButton(val player: PlayerController): PositionController {

    lateinit var btnLiveStream: FrameLayout
    var positionView: TextView? = null
        private set
    private var liveState = LiveState.LIVE;
    private var lastPosition = 0L

    /**
     * Formats duration minus position as HH:mm:ss in GMT so no local offset is added; a duration
     * of 3600000 and a position of 3540000 give "-00:01:00".
     */
    private val timeLabelUpdater = { position: Long ->
        val formatter = SimpleDateFormat(
            "HH:mm:ss",
            Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val timeStr = formatter.format(player.duration - position)
        positionView?.text = "-${timeStr}"
        positionView?.visibility = View.VISIBLE
    }

    init {
        lastPosition = player.currentPosition
        reset()
    }

    /**
     * A position earlier than lastPosition gets live styling and any other gets not-live styling;
     * the label updates either way.
     */
    override fun seekTo(position: Long) {

        if (position < (lastPosition )) {
            showLive()
        } else {
            showNotLive()
        }

        timeLabelUpdater(position)
    }

    override fun reset() {
        val root = player.createControls(true)
        val container = root
            .findViewById<LinearLayout>(ResourceIds.exo_time)
        btnLiveStream = container.findViewById(ResourceIds.liveStreamFrame);

        btnLiveStream.visibility = View.VISIBLE
        // Applies live styling only when the state is NOT_LIVE and lastPosition equals the
        // duration; otherwise it applies not-live styling.
        btnLiveStream.setOnClickListener {
            if(liveState == LiveState.LIVE || !isAtLiveEdge(lastPosition)) showNotLive() else showLive()
        }

        //add time position for live stream
        val positionText = player.createControls(true).findViewById<TextView>(
            ResourceIds.exo_hls_position);
        positionView = positionText
        // When exo_hls_position is missing, positionView stays null and label updates do nothing.
        if(positionText != null) {
            val p = container.layoutParams
            positionView!!.layoutParams = p
        }

        container.visibility = View.GONE
        player.createControls(true).findViewById<TextView>(ResourceIds.exo_duration).visibility = View.GONE
    }

    override fun onPosition(position: Long) = timeLabelUpdater(position)

    fun isAtLiveEdge(position: Long): Boolean {
        return position == player.duration
    }

    fun showLive() {
        val grayFilter =  PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        btnLiveStream.background.colorFilter = grayFilter
        val dot = btnLiveStream.findViewById<View>(
            ResourceIds.ls_dot
        )
        dot.setBackgroundResource(DrawableIds.circle_gray)
        btnLiveStream.findViewById<TextView>(
            ResourceIds.ls_lbl
        ).setTextColor(0xFF777777.toInt())
        liveState = LiveState.LIVE
    }

    fun showNotLive() {
        val whiteFilter =  PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        btnLiveStream.background.colorFilter = whiteFilter
        val dot = btnLiveStream.findViewById<View>(
            ResourceIds.ls_dot
        )
        dot.setBackgroundResource(DrawableIds.circle)
        btnLiveStream.findViewById<TextView>(
            ResourceIds.ls_lbl
        ).setTextColor(Color.WHITE)
        liveState = LiveState.NOT_LIVE
        // Returns playback to the position captured at construction, since only init sets
        // lastPosition.
        player.seekTo(lastPosition);
    }
}
