package saveable.state

/**
 * Provides the save and restore logic for a type.
 *
 * @param Original the type of the object to save
 * @param Saveable the type it is saved as
 */
interface Saver<Original, Saveable> {
    /**
     * Converts [value] into the form it is saved in.
     *
     * @param value object to be converted.
     */
    fun SaverScope.save(value: Original): Saveable?

    /**
     * Recreates an object from a value produced by [save].
     *
     * @param value Saveable value matching the type used in [save].
     */
    fun restore(value: Saveable): Original?
}
