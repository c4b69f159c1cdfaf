/*
 * Replaces the time display of the player controls with a full white seek bar. It shows the
 * live-stream frame, hides the text labels in the time row, and puts a one-step bar under the
 * exo_progress id. seekTo does nothing here.
 */
package player.ads

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.res.ResourceIds
import brid.player.PlayerController
import com.google.android.exoplayer2.ui.DefaultTimeBar
import android.util.TypedValue

class DefaultPositionController(private val player: PlayerController): PositionController {
    override fun seekTo(position: Long) {}

    override fun reset() {
        val root = player.createControls(true).findViewById<LinearLayout>(
            ResourceIds.exo_time
        )
        val live = root.findViewById<FrameLayout>(
            ResourceIds.liveStreamFrame
        )
        live.visibility = View.VISIBLE
        // The click listener is empty, so clicks on the frame have no effect.
        live.setOnClickListener {

        }

        val count = root.childCount
        // The range includes childCount, where getChildAt returns null and the is-check fails, so
        // that index is skipped.
        for(i in 0..count) {
            if(root.getChildAt(i) is TextView) {
                root.getChildAt(i).visibility = View.GONE
            }
        }

        addSeekBar()
    }

    fun addSeekBar() {
        val ctx = player.createControls(true).context
        val seekBar = SeekBar(ctx)
        seekBar.setBackgroundColor(Color.TRANSPARENT)
        // Converts 20 dp for the screen density, for example 40 px at density 2.0, and toInt
        // truncates any fraction.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, ctx.resources.displayMetrics)
        val height = px.toInt()
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        seekBar.layoutParams = params
        seekBar.progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        seekBar.thumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        // With max and progress both 1, the bar is always drawn as full.
        seekBar.max = 1
        seekBar.progress = 1
        seekBar.id = ResourceIds.exo_progress
        val parent = player.createControls(true).findViewById<ViewGroup>(ResourceIds.progress_parent)
        // When progress_parent exists, its children are replaced by this bar; otherwise any
        // DefaultTimeBar with that id is hidden.
        if(parent != null) {
            parent.removeAllViews()
            parent.addView(seekBar)
        } else {
            val old: DefaultTimeBar? = player.createControls(true).findViewById(seekBar.id)
            old?.let {
                old.visibility = View.GONE
            }
        }
    }
}
