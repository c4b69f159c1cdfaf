/*
 * Provides a composition local for a SaveableStateRegistry, null unless provided, plus a factory
 * for the default registry.
 */
package saveable.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val defaultRegistry: ProvidableCompositionLocal<SaveableStateRegistry?> = staticCompositionLocalOf {
    null
}

fun createRegistry(
    values: Map<String, List<Any?>>?,
    canBeSaved: (Any) -> Boolean
): SaveableStateRegistry = SaveableStateRegistryImpl(values, canBeSaved)
