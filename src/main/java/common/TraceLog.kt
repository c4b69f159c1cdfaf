/*
 * Writes debug lines to the Android log, tagged with the caller's simple class name.
 */
package common

import android.util.Log

/**
 * The SDK's debug trace: one line per call, tagged with the calling class.
 */
object TraceLog {
    @JvmStatic
    fun log(cls: Class<*>, msg: String?, vararg extra: String?) {
        // With no extras the message alone is logged, shown as "null" if it is null; otherwise the
        // extras follow it, separated by spaces.
        Log.d(cls.simpleName, if (extra.isEmpty()) "$msg" else "$msg ${extra.joinToString(" ")}")
    }
}
