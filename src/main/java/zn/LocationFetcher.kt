package zn

import tv.brid.network.FetchData
import tv.brid.network.NetworkModuleContainer
import tv.brid.network.location.GeoLocation
import un.b_2
import un.d_2
import un.u_2

class LocationFetcher(val callback: FetchData?) : Task {
  var container: NetworkModuleContainer

    init {
        // Each fetcher builds its own container once, at construction.
        container = NetworkModuleContainer()
    }

    override fun call() {

        // getModel is given a null id here.
        container.getModel(null).fetchGeoLocation("https://api.clarifyip.com/?key=YOUR_API_KEY")
            .f(object : d_2<GeoLocation> {
                override fun a(
                    call: b_2<GeoLocation>,
                    response: u_2<GeoLocation>
                ) {
                    if (response.d()) {
                        // With a null callback the location is dropped; the failure branch below
                        // reports nothing.
                        callback?.onLocation(response.a()!!)
                    }
                }

                override fun b(call: b_2<GeoLocation>, t: Throwable) {

                }

            })
    }
}
