/*
 * Walks ad tags group by group, returning each tag with its group index and its index inside that
 * group. next() jumps to the first tag of the following group, and nextTag() steps within the
 * current group, moving on to the next group when this one runs out. The group list is built once,
 * on the first call, from slots that have a mobile config and at least one non-null ad. Group
 * indices therefore count only those slots.
 */
package ads.midroll

import tv.brid.domain.AdSlot
import tv.brid.domain.AdTagVO

class AdTagCursor(val adSlots: List<AdSlot>) {

    /**
     * Both indices stay -1 until a tag is returned.
     */
    private var groupIndex = -1
    private var tagIndex = -1
    private var groupIterator: ListIterator<List<AdTagVO>>? = null
    private var tagIterator: ListIterator<AdTagVO>? = null

    private fun fetchNextGroup(): Triple<AdTagVO, Int, Int>? {
        // The group list is built only once, so a later call never rebuilds it.
        if (groupIterator == null) {
            // One group of ad tags per slot that has a mobile config with at least one ad
            val groupSequence = adSlots
                .filter { adSlot -> adSlot.mobile != null }
                .filter { adSlot ->
                    adSlot
                        .mobile.adSources.filter { adSource ->
                            adSource.ad != null
                        }.isNotEmpty()
                }
                .map { adSlot ->
                    adSlot
                        .mobile.adSources.filter { adSource ->
                            adSource.ad != null
                        }.map { adSource ->
                            adSource.ad
                        }
                }
            groupIterator = groupSequence.listIterator()
        }

        return if (groupIterator?.hasNext() == true) {

            groupIndex = groupIterator!!.nextIndex()

            val list = groupIterator?.next()

            tagIterator = list?.listIterator()

            // The filter above keeps only slots with a non-null ad, so each group has at least one
            // tag.
            if (tagIterator?.hasNext() == true) {

                tagIndex = tagIterator!!.nextIndex()

                Triple(tagIterator!!.next(), groupIndex, tagIndex)
            } else null
        } else {
            null
        }
    }

    fun next(): Triple<AdTagVO, Int, Int>? {
        return fetchNextGroup()
    }

    /**
     * Returns null until next() has run once. With groups [[a,b],[c]], next() gives (a,0,0), then
     * nextTag() gives (b,0,1), then (c,1,0), and then null.
     */
    fun nextTag(): Triple<AdTagVO, Int, Int>? {
        return if (tagIterator != null) {

            if (tagIterator!!.hasNext()) {

                tagIndex = tagIterator!!.nextIndex()

                Triple(tagIterator!!.next(), groupIndex, tagIndex)
            } else {

                fetchNextGroup()
            }
        } else {

            null
        }
    }
}
