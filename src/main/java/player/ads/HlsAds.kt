/*
 * Counts down intervalSeconds in one-second ticks on a background coroutine, then loads the ad
 * slots through the ad provider on the main thread. Construction registers the instance for
 * lifecycle events, so a pause cancels the countdown and a resume continues it from
 * remainingMillis.
 */
package player.ads

import ads.midroll.AdProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import events.LifecycleEvents
import events.LifecycleListener
import tv.brid.domain.AdSlot
import common.TraceLog

class HlsAds(
    private val intervalSeconds: Int,
    val adProvider: AdProvider,
    val adSlots: List<AdSlot>
) : LifecycleListener {
    private var countdownJob: Job? = null
    var remainingMillis = 0L
    val mutex = Mutex()
    private val delay: Long = 1000

    init {
        LifecycleEvents.getInstance().add(this)
        remainingMillis = 1000L * intervalSeconds
    }

    /**
     * Launches only while countdownJob is null; nothing here sets it back to null, so later
     * restarts go through resume.
     */
    fun start() {
        val notStarted = countdownJob == null
        TraceLog.log(HlsAds::class.java, "start", notStarted.toString())
        if (notStarted) {
            countdownJob = Job()
            launchCountdown(countdownJob!!, delay)
        }
    }

    fun stop() {
        TraceLog.log(HlsAds::class.java, "stop", remainingMillis.toString()+"")
        if(countdownJob == null) return
        val isActive = countdownJob!!.isActive
        if (isActive) {
            countdownJob!!.cancel()
        }
    }

    override fun onPauseEvent() {
        stop()
    }

    override fun onResumeEvent(signal: Int) {
        resume()
    }

    fun release() {
        stop()
    }

    override fun getPriority(): Int {
        return 1;
    }

    /**
     * Each tick subtracts 1000 ms under the mutex and then waits interval, so intervalSeconds 30
     * gives 30 ticks. The coroutine is a child of parent, so cancelling parent stops it.
     */
    fun launchCountdown(parent: Job, interval: Long): Job {
        return CoroutineScope(Dispatchers.Default + parent).launch {

            while (true) {
                if (remainingMillis > 0) {
                    mutex.lock(null)
                    try {
                        remainingMillis -= delay
                    } finally {
                        mutex.unlock(null)
                    }
                    delay(interval)
                } else {
                    break
                }
            }
            //reset time here..
            remainingMillis = (1000).toLong() * intervalSeconds
            // Reached only when the loop finishes, since cancellation throws from delay; the time
            // is reset to the full interval just before the load.
            withContext(Dispatchers.Main) {
                adProvider.loadAds(adSlots)
            }
        }
    }

    /**
     * A pause at 12000 of 30000 ms cancels the old job and relaunches from 12000; a full,
     * untouched interval launches nothing.
     */
    fun resume() {
        TraceLog.log(HlsAds::class.java, "continueRunning", remainingMillis.toString()+"")
        if(remainingMillis != 1000L * intervalSeconds) {
            countdownJob?.cancel()
            countdownJob = Job()
            launchCountdown(countdownJob!!, delay)
        }
    }
}
