/*
 * The option is upper-cased only for matching, so "720p" and "720P" both give "hd". An unmatched
 * option such as "4k" comes back with its case unchanged.
 */
package rendition

/**
 * The rendition key of Video.source ("streaming", "ld", "sd", "hsd", "hd", "fhd") for a menu
 * option such as "720p" or "AUTO"; any other option is returned as it is.
 */
fun getRenditionOptionToName(option: String): String {
    return when (option.uppercase()) {
        "AUTO" -> "streaming"
        "240P" -> "ld"
        "360P" -> "sd"
        "480P" -> "hsd"
        "720P" -> "hd"
        "1080P", "1080" -> "fhd"
        else -> option
    }
}
