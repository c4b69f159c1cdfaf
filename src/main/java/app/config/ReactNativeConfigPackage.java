/*
 * Exposes the ReactNativeConfigModule to React Native as a package: each call to
 * createNativeModules builds one new module bound to the given context, and the package adds no
 * view managers.
 */
package app.config;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lugg.ReactNativeConfig.ReactNativeConfigModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactNativeConfigPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // The explicit type argument makes the result a List of NativeModule, not a List of the
        // concrete module class.
        return Arrays.<NativeModule>asList(new ReactNativeConfigModule(context));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
