package ima.player

import vk.y_2
import wc.a0_2
import wc.z_2
import ya.d3_2

/**
 * Maps the cause of a playback error to the callback as (code, stream denied code, reason name).
 */
internal class PlayerErrorResolver(
    private val error: d3_2,
    val callback: (String, String?, String) -> Unit
) {

    /**
     * Returns null when the response headers lack the denied-code entry.
     */
    fun parseDeniedCode(invalidResponseException: a0_2.e_2) = invalidResponseException
            .g[STREAM_ERROR_DENIED_CODE]?.let { y_2.E(it) }

    fun handleSourceError() {
        Logger.logDebug("PlayerErrorResolver", "handleSourceError $error")
        when (val cause = error.cause) {
            is z_2.b_2 -> {
                callback(
                    cause.toString(),
                    null,
                    ErrorReason.BadUrl.reasonName
                )
            }
            is a0_2.e_2 -> {
                Logger.logDebug("PlayerErrorResolver", "headers: ${cause.g}")
                val streamErrorCode = parseDeniedCode(cause)
                Logger.logDebug("PlayerErrorResolver", "streamErrorCode: $streamErrorCode")
                // Only the denied code "5200" counts as protected content. Any other code, or a
                // missing header, is reported as videoNotPlayable.
                val errorReason = if (STREAMING_NOT_ALLOWED_ERROR_CODE == parseDeniedCode(cause)) ErrorReason.VideoHasProtectedContent.reasonName else ErrorReason.VideoNotPlayable.reasonName
                // A null f is sent as an empty code.
                callback(
                    cause.f ?: "",
                    streamErrorCode,
                    errorReason
                )
            }
            else -> {
                // Any other cause, including null, becomes a streamingError with its string form
                // as the code, for example "null".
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
