/*
 * Holds restored values and registered value providers, both keyed by string; collect overlays
 * fresh provider output on a copy of the restored map.
 */
package saveable.state

internal class SaveableStateRegistryImpl(
    values: Map<String, List<Any?>>?,
    private val canBeSaved: (Any) -> Boolean
) : SaveableStateRegistry {

    private val restored: MutableMap<String, List<Any?>> = values?.toMutableMap() ?: mutableMapOf()
    private val providers: MutableMap<String, List<() -> Any?>> = mutableMapOf()

    override fun collect(): Map<String, List<Any?>> {
        val map = restored.toMutableMap()
        providers.forEach { (key, list) ->
            if (list.size == 1) {
                val value = list[0]()
                if (value != null) {
                    // Throws IllegalStateException when a non-null value fails canBeSaved.
                    check(canSave(value))
                    map[key] = listOf(value)
                }
            } else {
                val values = List(list.size) {
                    val value = list[it]()
                    if (value != null) {
                        check(canSave(value))
                    }
                    value
                }
                map[key] = values
            }
        }
        return map
    }

    override fun registerProvider(key: String, valueProvider: () -> Any?) {
        // Registering under an existing key appends a provider rather than replacing it.
        providers[key] = providers[key].orEmpty() + valueProvider
    }

    fun canSave(value: Any) = canBeSaved(value)
}
