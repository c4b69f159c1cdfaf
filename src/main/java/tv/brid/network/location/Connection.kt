/*
 * Holds a connection's IP address and type, as part of GeoLocation.
 */
package tv.brid.network.location

import androidx.annotation.Keep

@Keep
data class Connection(
    val ip: String,
    val type: String
)
