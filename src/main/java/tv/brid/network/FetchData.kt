/*
 * Callback contract that a backend request reports to: a parsed Api response through onResult, a
 * failure text through error, and a resolved GeoLocation through onLocation.
 */
package tv.brid.network

import tv.brid.domain.Api
import tv.brid.network.location.GeoLocation

/**
 * Receives the results of the backend requests.
 */
interface FetchData {
    /** A response; token is what the request was given (GetVideo's token), else null. */
    fun onResult(api: Api, token: String?)

    /** The error type of a response, or "Problem in communication" when the call failed. */
    fun error(message: String)

    fun onLocation(location: GeoLocation)
}
