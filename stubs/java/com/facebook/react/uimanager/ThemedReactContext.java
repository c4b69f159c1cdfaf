// Stand-in for React Native's ThemedReactContext (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/**
 * The context views are made with: it wraps a real (themed) Android context, usually the
 * Activity, and shares the host state (activity, lifecycle listeners, JS events) of the
 * ReactApplicationContext.
 */
public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base, reactApplicationContext);
    }
}
