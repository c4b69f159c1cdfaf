/*
 * Wraps Android's debug, error and info logging behind one shared flag, which every method checks
 * before writing; with the flag set to false, no call here writes anything.
 */
package ima.player

import android.util.Log

object Logger {

    /**
     * Kept as a val, not a const, under the suppression; flipping it to true enables all three
     * methods at once.
     */
    @Suppress("MayBeConst")
    private val debugEnabled = false

    fun logDebug(
        tag: String,
        message: String
    ) {
        if (debugEnabled) {
            Log.d(
                tag,
                message
            )
        }
    }

    fun logError(
        tag: String,
        message: String
    ) {
        if (debugEnabled) {
            Log.e(
                tag,
                message
            )
        }
    }

    fun logInfo(
        tag: String,
        message: String
    ) {
        if (debugEnabled) {
            Log.i(
                tag,
                message
            )
        }
    }

}
