/*
 * Turns ad slots into groups of tags, one group per slot and each group a waterfall of tags, and
 * plays them one tag at a time through listener.playAd, moving on at onAdCompleted or onAdError.
 * Only one break is live: each startBreak replaces adBreak, groups and completed, so a break
 * started while another plays drops the old one. Midroll cuepoints come from AdScheduleRegistry
 * and are kept in played, so each one plays once per video; playPrerolls clears that set.
 */
package ads

import ads.midroll.AdProvider
import ads.midroll.AdScheduleRegistry
import ads.midroll.AdTagCursor
import playback.AdLifecycleListener
import playlist.PlaylistListener
import tv.brid.domain.AdSlot
import tv.brid.domain.AdTagVO

/**
 * Plays the ad breaks of the schedule through the player's playAd, one tag at a time: the slots
 * of a break in order, and on an error the next tag of the slot (waterfall). When a break ends
 * the listener hears onAdsCompleted(type, whether an ad completed). A break in which no ad
 * completed is played once more from the partner's program tags when backfill is on.
 */
class AdScheduler(
    adScheduleId: String,
    private val listener: PlaylistListener,
    private val backfillMonetize: Boolean?,
    private val programTags: List<AdTagVO>?,
    playlistId: Int
) : AdProvider, AdLifecycleListener {
    private var adBreak: AdBreak? = null
    private var groups: List<List<AdTagVO>> = emptyList()
    /**
     * True once any ad of the current break has completed; it decides backfill and is passed to
     * onAdsCompleted.
     */
    private var completed = false
    // Midroll cuepoints (ms) already played for the current video
    private val played = HashSet<Long>()

    override fun playPrerolls(prerolls: List<AdSlot>) {
        played.clear()
        startBreak(0, 0, groupsOf(prerolls))
    }

    override fun playPostrolls(position: Long, postrolls: List<AdSlot>) {
        // position is in ms and the offset is kept in seconds, e.g. 93500 ms gives 93.
        startBreak(2, position / 1000, groupsOf(postrolls))
    }

    override fun loadAds(adSlots: List<AdSlot>) {
        // Interval midrolls use offset 0 and are not recorded in played.
        startBreak(1, 0, groupsOf(adSlots))
    }

    /** A midroll cuepoint was reached: plays the slots the registry holds for it. */
    override fun onPositionReached(value: Long, origin: Int?) {
        // HashSet.add returns false for a cuepoint already played, so a repeated report of the
        // same value starts nothing. The value is in ms and the offset in seconds.
        if (played.add(value)) startBreak(1, value / 1000, midrollsAt(value))
    }

    /** After a seek, plays every midroll the seek jumped over, back to back. */
    override fun seekOutsideAd(position: Long) {
        val skipped = skippedBy(position)
        // For example, with unplayed cuepoints at 30000 and 60000 and a seek to 70000, the slots
        // of both form one break, those at 30000 first.
        if (skipped.isNotEmpty()) startBreak(1, position / 1000, skipped.flatMap { midrollsAt(it) })
    }

    /** After a seek, plays only the last midroll the seek jumped over (midrolls don't stack). */
    override fun seekInAd(position: Long) {
        val skipped = skippedBy(position)
        // skippedBy marks every skipped cuepoint as played, although only the slots of the last
        // one play.
        if (skipped.isNotEmpty()) startBreak(1, position / 1000, midrollsAt(skipped.last()))
    }

    override fun onAdCompleted() {
        completed = true
        val current = adBreak ?: return
        // A completed ad ends its slot: the next slot starts at its first tag, and the remaining
        // tags of this slot are not tried.
        if (current.adIndex + 1 < groups.size) play(current.adIndex + 1, 0) else finish()
    }

    /** The web player's end of an ad. */
    fun onAdEnd() = onAdCompleted()

    override fun onAdError() {
        val current = adBreak ?: return
        when {
            // The order is the next tag of the same slot, then the first tag of the next slot,
            // then the end of the break. For example, with groups [[a,b],[c]]: a failing plays b,
            // b failing plays c, and c failing finishes.
            current.tagIndex + 1 < groups[current.adIndex].size -> play(current.adIndex, current.tagIndex + 1)
            current.adIndex + 1 < groups.size -> play(current.adIndex + 1, 0)
            else -> finish()
        }
    }

    private fun startBreak(type: Int, offset: Long, tags: List<List<AdTagVO>>, backfill: Boolean = false) {
        groups = tags
        completed = false
        // A new AdBreak each time, so the attempt count starts again at 0.
        adBreak = AdBreak(type, offset).also { it.isBackfill = backfill }
        // An empty schedule finishes at once, which can still start a backfill.
        if (groups.isEmpty()) finish() else play(0, 0)
    }

    private fun play(group: Int, tag: Int) {
        val current = adBreak ?: return
        // next moves the indexes before playAd, so the listener receives a break that points at
        // the tag it is given.
        current.next(group, tag)
        // The listener gets a one-tag list and the live AdBreak object itself.
        listener.playAd(arrayListOf(groups[group][tag]), current)
    }

    private fun finish() {
        val current = adBreak ?: return
        // Backfill runs at most once, because a backfill break has isBackfill set and its finish
        // goes on to onAdsCompleted. It needs no completed ad, backfillMonetize exactly true (null
        // counts as off) and at least one program tag. All program tags form one slot, tried as a
        // waterfall with the same type and offset.
        if (!completed && !current.isBackfill && backfillMonetize == true && !programTags.isNullOrEmpty()) {
            startBreak(current.type, current.offset, listOf(programTags), true)
            return
        }
        // Cleared before the listener is called, so callbacks that arrive later return early.
        adBreak = null
        listener.onAdsCompleted(current.type, completed)
    }

    private fun groupsOf(slots: List<AdSlot>): List<List<AdTagVO>> {
        val result = ArrayList<ArrayList<AdTagVO>>()
        val cursor = AdTagCursor(slots)
        var next = cursor.next()
        while (next != null) {
            // AdTagCursor yields (tag, slot index) pairs. A group is opened when the index equals
            // the current count, so the indexes are taken to start at 0 and rise by one.
            if (next.second == result.size) result.add(ArrayList())
            result[next.second].add(next.first)
            next = cursor.nextTag()
        }
        return result
    }

    private fun midrollsAt(time: Long): List<List<AdTagVO>> =
        AdScheduleRegistry.getRegistry()
            .filter { it.getScheduleTime() == time }
            .map { it.getAdTagsList().filterNotNull() }
            .filter { it.isNotEmpty() }

    private fun skippedBy(position: Long): List<Long> {
        val skipped = AdScheduleRegistry.getRegistry()
            .mapNotNull { it.getScheduleTime() }
            .filter { it in 1..position && it !in played }
            .distinct().sorted()
        // Marking them played here keeps onPositionReached from starting them again.
        played.addAll(skipped)
        return skipped
    }
}
