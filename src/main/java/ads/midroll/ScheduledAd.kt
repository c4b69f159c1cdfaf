/*
 * Registry entry for one scheduled set of ad tags. Only the tags, type and schedule time have
 * getters, so videoIndex and schedulePosition matter only to equality, hashing and toString.
 */
package ads.midroll

import tv.brid.domain.AdTagVO

/**
 * As a data class, registry contains, indexOf and remove compare all five fields.
 */
data class ScheduledAd(
    private val videoIndex: Int,
    private val adType: Int,
    private val adTagsList: List<AdTagVO>,
    private val schedulePosition: Int?,
    private val scheduleTime: Long?
) {
    fun getAdTagsList(): List<AdTagVO> {
        return adTagsList
    }

    fun getAdType(): Int {
        return adType
    }

    fun getScheduleTime(): Long? {
        return scheduleTime
    }
}
