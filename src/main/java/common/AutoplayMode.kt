/*
 * Six start policies, combining autoplay with whether an ad is present and whether Wi-Fi is in
 * use.
 */
package common

/**
 * How the first video of a playlist starts; BridPlayer derives it from the player config.
 */
enum class AutoplayMode {
    ONLY_AUTOPLAY,
    AUTOPLAY_IF_AD_PRESENT,
    AUTOPLAY_NO_AD,
    AUTOPLAY_ON_WIFI_ONLY,
    AUTOPLAY_NONE,
    AUTOPLAY_IF_AD_AND_WIFI
}
