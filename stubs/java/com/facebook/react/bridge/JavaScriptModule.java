// Stand-in for React Native's JavaScriptModule (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

/** Marker for the JavaScript-side modules that native code calls through ReactContext.getJSModule. */
public interface JavaScriptModule {
}
