/*
 * Checks the save registry and Saver. Restored values come back from collect, providers are read
 * when collect runs, a key holds several values in registration order, and a Saver maps values
 * both ways.
 */
package saveable.state

import org.junit.Assert.assertEquals
import org.junit.Test

class SaveableStateTest {

    @Test
    fun registryCollectsRestoredValues() {
        val restored = mapOf("position" to listOf<Any?>(42L), "pair" to listOf<Any?>("a", null))

        val registry = createRegistry(restored) { true }

        assertEquals(restored, registry.collect())
    }

    @Test
    fun registryCollectsTheProvidersCurrentValues() {
        val registry = createRegistry(mapOf("position" to listOf<Any?>(42L))) { true }
        var position = 42L
        registry.registerProvider("position") { position }
        registry.registerProvider("pair") { "a" }
        // A second provider for "pair" adds to the first, giving ["a", null].
        registry.registerProvider("pair") { null }
        // Changed after registering, and collect reports 90, so providers are read at collect
        // time.
        position = 90L

        assertEquals(mapOf("position" to listOf<Any?>(90L), "pair" to listOf<Any?>("a", null)), registry.collect())
    }

    @Test
    fun saverConvertsBothWays() {
        val saver = Saver<Int, String>(save = { "#$it" }, restore = { it.removePrefix("#").toInt() })
        val scope = object : SaverScope {}

        val saved = with(saver) { scope.save(7) }

        assertEquals("#7", saved)
        assertEquals(7, saver.restore(saved!!))
    }
}
