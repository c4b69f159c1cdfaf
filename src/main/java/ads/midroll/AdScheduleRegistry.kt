/*
 * Holds one process-wide list of scheduled ads and a stored ad count. getRegistry hands out the
 * live list, not a copy, so MidrollScheduler's clear and add calls change what every caller sees.
 */
package ads.midroll

object AdScheduleRegistry {

    /**
     * Each override only delegates to ArrayList, so the list behaves like a plain ArrayList.
     */
    private val registry: ArrayList<ScheduledAd> = object : ArrayList<ScheduledAd>() {
        override fun contains(element: ScheduledAd): Boolean {
            return super.contains(element)
        }

        override val size: Int
            get() = super.size

        override fun indexOf(element: ScheduledAd): Int {
            return super.indexOf(element)
        }

        override fun lastIndexOf(element: ScheduledAd): Int {
            return super.lastIndexOf(element)
        }

        override fun remove(element: ScheduledAd): Boolean {
            return super.remove(element)
        }
    }

    private var adCount: Int = 0

    fun getRegistry(): ArrayList<ScheduledAd> {
        return registry
    }

    fun setAdCount(adCount: Int) {
        AdScheduleRegistry.adCount = adCount
    }
}
