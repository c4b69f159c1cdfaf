package ima.player

import java.util.concurrent.TimeUnit

/**
 * Tracks the time at which the current session expires.
 */
internal class SessionTimeout {

    private var expiryMillis = 0L

    fun refresh() {
        // The session expires 60 seconds after the latest refresh. expiryMillis stays 0 until the
        // first call.
        expiryMillis = System.currentTimeMillis() + TIMEOUT_MILLIS
    }

    companion object {
        private val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
    }
}
