package zn

import un.b_2
import un.d_2
import un.u_2

// Callback for requests whose result is not used.
class VoidCallback : d_2<Void> {
    /**
     * Only response.d() is called; the body of a Void response is never read.
     */
    override fun a(call: b_2<Void>, response: u_2<Void>) {
        response.d()
    }

    /**
     * Failures are dropped here; no caller is notified.
     */
    override fun b(call: b_2<Void>, t: Throwable) {
    }
}
