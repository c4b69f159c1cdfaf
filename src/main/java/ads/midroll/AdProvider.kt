/*
 * Receives ad work from playback: prerolls and postrolls as slot lists, interval midrolls through
 * loadAds, and seek positions so that skipped midrolls can be played. PositionListener adds the
 * cuepoint callback.
 */
package ads.midroll

import tv.brid.domain.AdSlot

/**
 * Plays the ad breaks of a video: prerolls, postrolls, midrolls at their cuepoints
 * (onPositionReached) or on an interval (loadAds), and the midrolls a seek jumped over.
 */
interface AdProvider : PositionListener {
    fun playPrerolls(prerolls: List<AdSlot>)
    fun playPostrolls(position: Long, postrolls: List<AdSlot>)
    fun loadAds(adSlots: List<AdSlot>)
    fun seekOutsideAd(position: Long)
    fun seekInAd(position: Long)
}
