// Stand-in for React Native's LifecycleEventListener (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

/** Told by ReactContext when the host activity resumes, pauses or is destroyed. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
