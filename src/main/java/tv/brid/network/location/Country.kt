/*
 * Holds a country's code, numeric id, name and in_eu flag.
 */
package tv.brid.network.location

import androidx.annotation.Keep

@Keep
data class Country(
    val code: String,
    val id: Int,
    val in_eu: Boolean,
    val name: String
)
