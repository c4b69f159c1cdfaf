/*
 * Lists the playback failure categories, each with the string name that error callbacks pass as
 * the reason.
 */
package ima.player

enum class ErrorReason(val reasonName: String) {
    StreamingError("streamingError"),
    AdError("adError"),
    BadUrl("badUrl"),
    VideoNotPlayable("videoNotPlayable"),
    VideoHasProtectedContent("videoHasProtectedContent"),
}
