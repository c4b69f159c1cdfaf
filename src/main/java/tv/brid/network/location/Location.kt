/*
 * Holds optional latitude and longitude, both null when not given.
 */
package tv.brid.network.location

import androidx.annotation.Keep

@Keep
data class Location(val latitude: Double? = null, val longitude: Double? = null)
