// Stand-in for React Native's ReadableMap (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

/** A map of values that came from (or go to) JavaScript. */
public interface ReadableMap {
    /** The string under name, or null when it is missing or null. */
    String getString(String name);

    /** The boolean under name; false when it is missing. */
    boolean getBoolean(String name);
}
