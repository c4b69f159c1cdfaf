/*
 * Re-exports two generated view ids as compile-time constants under one object.
 */
package ima.player

/** View ids of the time_box layout (R.id). */
object Ids {
    const val timeBoxImage = R.id.timeBoxImage
    const val timeBoxText = R.id.timeBoxText
}
