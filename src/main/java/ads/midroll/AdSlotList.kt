package ads.midroll

import tv.brid.domain.AdSlot

/**
 * The ad slots an ad-tags-loaded callback refers to.
 */
class AdSlotList(val slots: List<AdSlot>)
