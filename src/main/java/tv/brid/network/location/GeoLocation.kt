/*
 * Groups connection, country and location details into one geolocation record.
 */
package tv.brid.network.location

import androidx.annotation.Keep

@Keep
data class GeoLocation(
    val connection: Connection,
    val country: Country,
    val location: Location
)
