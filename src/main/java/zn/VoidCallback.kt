package zn

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback for requests whose result is not used.
class VoidCallback : Callback<Void> {
    /**
     * Only response.isSuccessful is read; the body of a Void response is never read.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        response.isSuccessful
    }

    /**
     * Failures are dropped here; no caller is notified.
     */
    override fun onFailure(call: Call<Void>, t: Throwable) {
    }
}
