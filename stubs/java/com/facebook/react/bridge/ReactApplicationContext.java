// Stand-in for React Native's ReactApplicationContext (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The host context that packages and native modules get. It holds the host state (see
 * ReactContext); when it wraps an Activity, that is the current activity until the host says
 * otherwise.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
