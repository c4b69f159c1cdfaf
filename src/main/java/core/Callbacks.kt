package core

/**
 * Callback contracts of the components.
 */
interface Callbacks {
    /** A callback that a component calls back on. */
    interface ComponentCallback
}
