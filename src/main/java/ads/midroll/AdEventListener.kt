/*
 * Callback contract for ad state changes, loaded ad tags, and a ready ad break.
 */
package ads.midroll

import tv.brid.domain.AdTagVO

interface AdEventListener {

   fun onAdStateChanged(state:Int, adBreakStateLoaded: Boolean?)

   fun onAdTagsLoaded(adTagsList: ArrayList<AdTagVO>, adSlotList: AdSlotList?)

   fun onAdBreakReady()
}
