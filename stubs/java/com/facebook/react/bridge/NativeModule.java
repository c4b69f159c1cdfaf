// Stand-in for React Native's NativeModule (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

/** A native module that the host exposes to JavaScript under its name. */
public interface NativeModule {
    String getName();
}
