/*
 * Turns a video's available source qualities into display labels. setVideo stores the video that
 * later calls read. getPreferredRendition picks a single label by a fixed priority, and
 * getAvailableRenditions builds a map from label to source. Both throw PlayerException when no
 * video is set.
 */
package app.playlist

import errors.PlayerException

import tv.brid.domain.Video

class RenditionSelector {
    /**
     * Null until setVideo runs, so every read of it has to handle null.
     */
    private var video: Video? = null

    private val renditionLabels = mapOf(
        "ld" to "240p",
        "sd" to "360p",
        "hsd" to "480p",
        "hd" to "720p",
        "fhd" to "1080p",
        "streaming" to "AUTO"
    )

    /**
     * Checks sources in the order streaming, hd, sd, ld, fhd, hsd and returns the first one
     * present, so a video with both hd and fhd gives 720p. It also throws when the video has none
     * of these sources.
     */
    fun getPreferredRendition(): String {
        return when {
            video?.source?.streaming != null -> renditionLabels["streaming"]!!
            video?.source?.hd != null -> renditionLabels["hd"]!!
            video?.source?.sd != null -> renditionLabels["sd"]!!
            video?.source?.ld != null -> renditionLabels["ld"]!!
            video?.source?.fhd != null -> renditionLabels["fhd"]!!
            video?.source?.hsd != null -> renditionLabels["hsd"]!!
            else -> throw PlayerException(2, "can't get rendition when video is null")
        }
    }

    /**
     * Matching ignores case, so "hd" gives 720p; any unknown option, including streaming, gives an
     * empty string.
     */
    fun resolveRenditionLabel(renditionOption: String): String {
        return when (renditionOption.uppercase()) {
            "LD" -> "240p"
            "SD" -> "360p"
            "HSD" -> "480p"
            "HD" -> "720p"
            "FHD" -> "1080p"
            else -> ""
        }
    }

    fun setVideo(video: Video?) {
        this.video = video
    }

    /**
     * The AUTO entry holds the literal "streaming" rather than a source value. A video with no
     * sources gives an empty read-only map.
     */
    fun getAvailableRenditions(): Map<String, String?> {
        return video?.let { video ->
            mutableMapOf<String, String?>().apply {
                if (video.source?.streaming != null) {
                    put("AUTO", "streaming")
                }
                if (video.source?.ld != null) {
                    put(resolveRenditionLabel("LD"), video.source?.ld)
                }
                if (video.source?.sd != null) {
                    put(resolveRenditionLabel("SD"), video.source?.sd)
                }
                if (video.source?.hd != null) {
                    put(resolveRenditionLabel("HD"), video.source?.hd)
                }
                if (video.source?.hsd != null) {
                    put(resolveRenditionLabel("HSD"), video.source?.hsd)
                }
                if (video.source?.fhd != null) {
                    put(resolveRenditionLabel("FHD"), video.source?.fhd)
                }
            }.toMap()
        } ?: throw PlayerException(2, "can't get rendition when video is null")
    }
}
