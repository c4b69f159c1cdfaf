package saveable.state

/**
 * The scope a [Saver] saves in.
 */
interface SaverScope
