// Stand-in for React Native's RCTEventEmitter (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/** Sends a view's event to JavaScript; the host's one is an EventRecorder. */
public interface RCTEventEmitter extends JavaScriptModule {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
