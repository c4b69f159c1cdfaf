/*
 * Component callback that receives a CallbackResult through handleResult.
 */
package app.callbacks

import core.Callbacks.ComponentCallback
import results.CallbackResult

interface ResultCallback : ComponentCallback {
    fun handleResult(result: CallbackResult)
}
