/*
 * Names the player variants by string id, with N1 as the default.
 */
package ima.player

enum class PlayerVariant(val id: String) {
    N1("n1"),
    NS("nova"),
    SK("sk");

    companion object {
        private val DEFAULT = N1

        fun getDefault() = DEFAULT

        /**
         * Matching ignores case, so "NOVA" gives NS; null or unknown ids give N1.
         */
        fun fromId(id: String?) = values().find { variant ->
            variant.id.equals(
                id,
                ignoreCase = true
            )
        } ?: getDefault()
    }
}
