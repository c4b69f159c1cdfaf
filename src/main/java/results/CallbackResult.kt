package results

/**
 * The result that a [app.callbacks.ResultCallback] receives.
 */
open class CallbackResult
