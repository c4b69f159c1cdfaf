package saveable.state

/** The default saver is the identity function */
private val defaultSaver: Saver<Any?, Any> = Saver(
  save = { it },
  restore = { it }
)

/**
 * Returns a [Saver] object which does the custom conversion to the saveable type and back.
 *
 * @param save function to convert from the custom object to the [Saveable] type.
 * @param restore function to convert from the [Saveable] object to the original type.
 */
fun <Original, Saveable : Any> Saver(
  save: SaverScope.(value: Original) -> Saveable?,
  restore: (value: Saveable) -> Original?
): Saver<Original, Saveable> {
  // Nulls returned by either lambda pass through unchanged.
  return object : Saver<Original, Saveable> {
    /**
     * invoke targets the lambda parameter explicitly, since the override has the same name.
     */
    override fun SaverScope.save(value: Original) = save.invoke(this, value)

    override fun restore(value: Saveable) = restore.invoke(value)
  }
}
