// Stand-in for React Native's ReactContextBaseJavaModule (React Native is not served here): a
// plain replacement written from this project's callers (and react-native-config's module), not
// the vendor's code.
package com.facebook.react.bridge;

import java.util.Map;

/** Base of native modules that keep the host context they were made with. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /** Constants the module exports to JavaScript; none unless a module overrides this. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
