/*
 * Turns an ExoPlayer PlaybackException into a single callback carrying a message, an optional
 * stream code and an ErrorReason name. handleSourceError picks its branch from the exception's
 * cause: file read failures, HTTP responses with an invalid status code, or anything else.
 */
package ima.player

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * The callback receives message, denied code, and reason name, in that order, once per
 * handleSourceError call.
 */
internal class PlayerErrorResolver(
    private val error: PlaybackException,
    val callback: (String, String?, String) -> Unit
) {

    /**
     * Returns the first value of the denied-code response header, or null when that header is
     * missing or has no values.
     */
    fun parseDeniedCode(invalidResponseException: HttpDataSource.InvalidResponseCodeException) = invalidResponseException
            .headerFields[STREAM_ERROR_DENIED_CODE]?.firstOrNull()

    fun handleSourceError() {
        Logger.logDebug("PlayerErrorResolver", "handleSourceError $error")
        when (val cause = error.cause) {
            is FileDataSource.FileDataSourceException -> {
                // A file data source failure reports the exception text as a bad URL, with no
                // code.
                callback(
                    cause.toString(),
                    null,
                    ErrorReason.BadUrl.reasonName
                )
            }
            is HttpDataSource.InvalidResponseCodeException -> {
                Logger.logDebug("PlayerErrorResolver", "headers: ${cause.headerFields}")
                val streamErrorCode = parseDeniedCode(cause)
                Logger.logDebug("PlayerErrorResolver", "streamErrorCode: $streamErrorCode")
                // Only a header value exactly equal to the not-allowed constant marks protected
                // content; any other value, or no header, counts as not playable. The header is
                // parsed again here and gives the same result as streamErrorCode.
                val errorReason = if (STREAMING_NOT_ALLOWED_ERROR_CODE == parseDeniedCode(cause)) ErrorReason.VideoHasProtectedContent.reasonName else ErrorReason.VideoNotPlayable.reasonName
                // A null responseMessage is sent as an empty code.
                callback(
                    cause.responseMessage ?: "",
                    streamErrorCode,
                    errorReason
                )
            }
            else -> {
                // Any other cause, including a null one, is sent as its string form with no code
                // and the streaming error reason.
                callback(
                    "$cause",
                    null,
                    ErrorReason.StreamingError.reasonName
                )

            }
        }
    }

    companion object {
        private const val STREAM_ERROR_DENIED_CODE = "X-Mnd-Stream-Denied-Code"
        private const val STREAMING_NOT_ALLOWED_ERROR_CODE = "5200"
    }
}
