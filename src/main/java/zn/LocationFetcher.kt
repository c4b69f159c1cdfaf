/*
 * Requests a GeoLocation from the URL in the brid.geo.url system property, or from a built-in
 * default. The decoded body goes to the optional FetchData listener through onLocation.
 */
package zn

import tv.brid.network.FetchData
import tv.brid.network.NetworkModuleContainer
import tv.brid.network.location.GeoLocation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocationFetcher(val callback: FetchData?) : Task {
  override var moduleContainer: NetworkModuleContainer

    init {
        moduleContainer = NetworkModuleContainer()
    }

    override fun call() {

        // enqueue runs the request asynchronously, so call() returns before any response arrives.
        moduleContainer.getModel(null).fetchGeoLocation(System.getProperty("brid.geo.url", "https://api.clarifyip.com/?key=YOUR_API_KEY"))
            .enqueue(object : Callback<GeoLocation> {
                override fun onResponse(
                    call: Call<GeoLocation>,
                    response: Response<GeoLocation>
                ) {
                    // Only successful responses reach the listener; non-2xx statuses and failures
                    // are dropped silently, and ?. skips a null listener.
                    if (response.isSuccessful) {
                        callback?.onLocation(response.body()!!)
                    }
                }

                override fun onFailure(call: Call<GeoLocation>, t: Throwable) {

                }

            })
    }
}
