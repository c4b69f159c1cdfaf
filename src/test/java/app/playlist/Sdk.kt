/*
 * Helpers shared by the playlist tests. player() builds the player in a set-up Activity with a
 * 1080 by 607 container, starts the process lifecycle if needed, and reports a network as
 * available to every registered callback, so the player sees itself foregrounded and online.
 * idleUntil advances the main looper in 10 ms steps until its condition holds. It returns false
 * after the timeout, so each caller chooses how to fail.
 */
package app.playlist

import android.app.Activity
import android.net.ConnectivityManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import brid.player.BridPlayer
import brid.player.PlayerBuilder
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowLooper

/** Builds the SDK player as a host app does (PlayerBuilder in an Activity) and moves the clock. */
object Sdk {
    fun player(): BridPlayer {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container, FrameLayout.LayoutParams(1080, 607))
        val player = PlayerBuilder(activity, container).build() as BridPlayer
        // The host app is in the foreground (if androidx.startup did not say so) and online
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Sent only below STARTED, so a process already started is left as it is.
        if (!process.currentState.isAtLeast(Lifecycle.State.STARTED)) process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val network = ShadowNetwork.newInstance(1)
        // Only callbacks registered while the player was built receive this.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(network) }
        return player
    }

    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // The condition is checked only after a step, so even a condition that already holds
            // costs one step.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (done()) return true
            // The real sleep gives ExoPlayer's and the server's threads time to work.
            Thread.sleep(10)
        }
        return false
    }
}
