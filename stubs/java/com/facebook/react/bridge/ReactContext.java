// Stand-in for React Native's ReactContext (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.events.EventRecorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Context of the React Native host. The host's state (current activity, lifecycle listeners and
 * the JS event emitter) lives in one host context, the ReactApplicationContext; contexts made
 * from it (ThemedReactContext) share that state. The host drives the lifecycle with
 * onHostResume/onHostPause/onHostDestroy.
 */
public class ReactContext extends ContextWrapper {
    private final ReactContext host;
    private final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();
    private final EventRecorder eventEmitter;
    private Activity currentActivity;

    public ReactContext(Context base) {
        this(base, null);
    }

    /** A context that shares the host state of the given host context (this one when null). */
    protected ReactContext(Context base, ReactContext host) {
        super(base);
        this.host = host == null ? this : host;
        this.eventEmitter = host == null ? new EventRecorder() : null;
        // Taking the wrapped Activity as current at once is this stub's own; React Native's
        // ReactContext sets it only in onHostResume.
        if (host == null && base instanceof Activity) currentActivity = (Activity) base;
    }

    /** The JavaScript module of the given type; the host has one, the RCTEventEmitter. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        if (!moduleInterface.isInstance(host.eventEmitter)) {
            throw new IllegalArgumentException("No JavaScript module " + moduleInterface.getName());
        }
        return moduleInterface.cast(host.eventEmitter);
    }

    public Activity getCurrentActivity() {
        return host.currentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added while the host is resumed gets no onHostResume call here, unlike React
        // Native, which calls it at once.
        host.listeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        host.listeners.remove(listener);
    }

    /** Host side: the activity resumed. */
    public void onHostResume(Activity activity) {
        host.currentActivity = activity;
        for (LifecycleEventListener listener : host.listeners) listener.onHostResume();
    }

    /** Host side: the activity paused. */
    public void onHostPause() {
        for (LifecycleEventListener listener : host.listeners) listener.onHostPause();
    }

    /** Host side: the activity is destroyed. */
    public void onHostDestroy() {
        for (LifecycleEventListener listener : host.listeners) listener.onHostDestroy();
        host.currentActivity = null;
    }
}
