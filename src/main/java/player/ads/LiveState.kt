/*
 * Two live states, each carrying an integer value: LIVE is 1, NOT_LIVE is 0.
 */
package player.ads

enum class LiveState(val value: Int) {
    LIVE(1), NOT_LIVE(0);
}
