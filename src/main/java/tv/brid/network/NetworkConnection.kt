/*
 * Publishes network connectivity as a LiveData Boolean while it has active observers. Becoming
 * active registers a callback that posts true when a network becomes available and false when one
 * is lost. On Android N and later this is the default-network callback; before that it is a
 * request for cellular, ethernet or Wi-Fi transports. The callback built last is kept in
 * networkCallback so that becoming inactive can unregister it.
 */
package tv.brid.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.Keep
import androidx.lifecycle.LiveData

@Keep
class NetworkConnection(private val context: Context) : LiveData<Boolean>() {
    /**
     * Set each time connectivityManagerCallback runs. An onInactive that comes before any onActive
     * finds it unset, and reading it then throws.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private var connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    public override fun onActive() {
        super.onActive()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback())

        } else {
            registerNetworkRequest()
        }
    }

    public override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun registerNetworkRequest() {
        val builder = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivityManager.registerNetworkCallback(builder.build(), connectivityManagerCallback())
    }

    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @Suppress("DEPRECATION")
        override fun onReceive(context: Context, intent: Intent) {
            updateConnection()
        }
    }

    /**
     * Posts true only when active network info exists and reports connected. A null network info
     * posts false.
     */
    private fun updateConnection() {
        @Suppress("DEPRECATION")
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        @Suppress("DEPRECATION")
        this.postValue(activeNetwork?.isConnected == true)
    }

    private fun connectivityManagerCallback(): ConnectivityManager.NetworkCallback {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // postValue, unlike setValue, may be called off the main thread, which is where
                // these callbacks run.
                postValue(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                postValue(false)
            }

        }
        return networkCallback
    }
}
