package zn

import tv.brid.domain.Api
import tv.brid.network.FetchData
import un.b_2
import un.d_2
import un.u_2

class ApiCallback(private val callback: FetchData, private val index: Int, private val source: String? = null) : d_2<Api> {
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

        /**
         * Private codes run 1 to 7, exposed read-only through the getters above; retry and timeout
         * come after cancelled.
         */
        private val STATE_IDLE = 1
        private val STATE_LOADING = 2
        private val STATE_SUCCESS = 3
        private val STATE_FAILURE = 4
        private val STATE_CANCELLED = 5
        private val STATE_RETRY = 6
        private val STATE_TIMEOUT = 7
    }

    override fun a(call: b_2<Api>, response: u_2<Api>) {

        // When response.d() is false, neither error() nor onResult() is called.
        if (response.d()) {
            // An error in the body wins over the result; a null type falls back to the fixed
            // message.
            if (response.a()?.error != null) {
                callback.error(response.a()?.error?.type ?: "Problem in communication")
            } else {
                // source is passed through as given, null when the constructor default is kept.
                callback.onResult(response.a()!!, source)
            }
        }
    }

    override fun b(call: b_2<Api>, t: Throwable) {
        callback.error("Problem in communication")
    }
}
