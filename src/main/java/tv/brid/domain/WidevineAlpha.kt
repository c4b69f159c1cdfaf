/*
 * Widevine entry with optional server URL and priority, each null when absent.
 */
package tv.brid.domain

import androidx.annotation.Keep

@Keep
data class WidevineAlpha(
    val serverURL: String? = null,
    val priority: Int? = null
)
