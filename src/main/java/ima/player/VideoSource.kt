/*
 * Parses the video string and the optional ad tag string into Uris, and picks a MIME type from
 * hints in the video string.
 */
package ima.player

import android.net.Uri

internal class VideoSource(
    videoUri: String,
    adTagUri: String?
) {
    val videoUri: Uri = Uri.parse(videoUri)
    val adTagUri: Uri? = adTagUri?.let { Uri.parse(it) }

    /**
     * Checks the raw string; when both hints appear, m3u8 wins, and when neither appears the
     * result is null.
     */
    val mimeType: String? = when {
        videoUri.contains("player=m3u8") -> M3U8
        videoUri.contains("player=dash") -> DASH
        else -> null
    }

    companion object {
        const val M3U8 = "application/x-mpegURL"
        const val DASH = "application/dash+xml"
    }
}
