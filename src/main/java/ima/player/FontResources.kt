/*
 * Re-exports three generated font resource ids as compile-time constants under one object.
 */
package ima.player

/** Icon font ids, one per portal (R.font). */
object FontResources {
    const val icon_n1 = R.font.icon_n1
    const val icon_ns = R.font.icon_ns
    const val icon_sk = R.font.icon_sk
}
