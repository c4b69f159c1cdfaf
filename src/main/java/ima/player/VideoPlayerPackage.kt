/*
 * Registers the player with React Native as a package that contributes one view manager and no
 * native modules.
 */
package ima.player

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.valletia.RNVideoPlayerViewManager

class VideoPlayerPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    /**
     * Each call builds a new manager instance.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf(RNVideoPlayerViewManager())
}
