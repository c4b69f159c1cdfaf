// Stand-in for React Native's WritableMap (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

/** A map that native code fills to send to JavaScript. */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
