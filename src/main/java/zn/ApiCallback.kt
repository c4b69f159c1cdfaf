/*
 * Adapts Retrofit callbacks for Api requests onto a FetchData listener. A successful response
 * whose body has no error goes to onResult together with the source string. An error field, a
 * non-2xx status or a transport failure all end in error() with a message. The companion only
 * exposes integer state codes through read-only getters.
 */
package zn

import tv.brid.domain.Api
import tv.brid.network.FetchData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * source defaults to null and is passed unchanged to onResult, so the listener can tell which
 * request produced the result.
 */
class ApiCallback(private val callback: FetchData, private val index: Int, private val source: String? = null) : Callback<Api> {
    companion object {
        val stateIdle: Int
            get() = STATE_IDLE
        val stateLoading: Int
            get() = STATE_LOADING
        val stateRetry: Int
            get() = STATE_RETRY
        val stateSuccess: Int
            get() = STATE_SUCCESS
        val stateFailure: Int
            get() = STATE_FAILURE
        val stateTimeout: Int
            get() = STATE_TIMEOUT
        val stateCancelled: Int
            get() = STATE_CANCELLED
        val stateChannel: Int
            get() = STATE_CHANNEL
        val stateTag: Int
            get() = STATE_TAG

        /**
         * Private codes run 1 to 9, exposed read-only through the getters above; retry and timeout
         * come after cancelled.
         */
        private val STATE_IDLE = 1
        private val STATE_LOADING = 2
        private val STATE_SUCCESS = 3
        private val STATE_FAILURE = 4
        private val STATE_CANCELLED = 5
        private val STATE_RETRY = 6
        private val STATE_TIMEOUT = 7
        private val STATE_CHANNEL = 8
        private val STATE_TAG = 9
    }

    override fun onResponse(call: Call<Api>, response: Response<Api>) {

        // A non-success status is reported as a failed call.
        if (response.isSuccessful) {
            // An error object inside a 2xx body takes precedence over the data; its type becomes
            // the message, falling back to the generic text when type is null.
            if (response.body()?.error != null) {
                callback.error(response.body()?.error?.type ?: "Problem in communication")
            } else {
                // Reached when the body is null or has no error; with a null body the !! assertion
                // throws NullPointerException.
                callback.onResult(response.body()!!, source)
            }
        } else {
            callback.error("Problem in communication")
        }
    }

    override fun onFailure(call: Call<Api>, t: Throwable) {
        // Transport failures give the same message as a bad status, so the listener cannot tell
        // them apart.
        callback.error("Problem in communication")
    }
}
