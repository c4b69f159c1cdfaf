/*
 * Re-exports a generated attribute array and the index of one attribute within that array.
 */
package ima.player

/** FontIconView's attributes (R.styleable). */
object Styleables {
    val FontIconView: IntArray = R.styleable.FontIconView
    const val FontIconView_iconSelected = R.styleable.FontIconView_iconSelected
}
