package ima.player

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.valletia.RNVideoPlayerViewManager
import vk.p_2
import vk.q_2

class VideoPlayerPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return q_2.g()
    }

    /**
     * A new RNVideoPlayerViewManager is built every time React Native asks this package for its
     * view managers.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = p_2.b(RNVideoPlayerViewManager())
}
