/*
 * Hands each getModel call unchanged to one NetworkModuleContainer created along with the proxy.
 */
package tv.brid.network

import androidx.annotation.Keep
import zn.ApiService
import zn.ApiServiceProvider

@Keep
class NetworkModuleProxy : ApiServiceProvider {
    private val networkModuleContainer = NetworkModuleContainer()
    override fun getModel(integer: Int?): ApiService {
        return networkModuleContainer.getModel(integer)
    }
}
