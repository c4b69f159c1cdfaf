package saveable.state

/**
 * Holds saveable values: the ones it was created with and the ones its providers give.
 */
interface SaveableStateRegistry {
    /** Gathers every value to save, by key. */
    fun collect(): Map<String, List<Any?>>

    /** Adds a provider of the current value to save under [key]; several may share a key. */
    fun registerProvider(key: String, valueProvider: () -> Any?)
}
