// Stand-in for React Native's ViewManager (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes and updates the native views of one JS component. The host calls createView and
 * updateProperties; the subclass gives the name, the view and its @ReactProp setters.
 *
 * @param <T> the view type
 * @param <C> the layout (shadow node) type; unused here
 */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Called after each batch of prop updates. */
    protected void onAfterUpdateTransaction(T view) {
    }

    /** Host side: called once the view is unmounted (removed from its parent and dropped). */
    public void onDropViewInstance(T view) {
    }

    /** Direct events the component sends, as {eventName: {registrationName: name}}; none by default. */
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** Host side: makes the view for the given React tag, which becomes its view id. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /**
     * Host side: applies one batch of JS props through the @ReactProp setters (a null boolean gets
     * the setter's defaultBoolean), then calls onAfterUpdateTransaction.
     */
    public void updateProperties(T view, Map<String, ?> props) {
        for (Map.Entry<String, ?> prop : props.entrySet()) {
            Method setter = findSetter(prop.getKey());
            Object value = prop.getValue();
            // Only boolean setters get a default for null here; React Native also fills
            // defaultInt, defaultFloat or defaultDouble for other primitive setters.
            if (value == null && setter.getParameterTypes()[1] == boolean.class) {
                value = setter.getAnnotation(ReactProp.class).defaultBoolean();
            }
            try {
                setter.invoke(this, view, value);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        onAfterUpdateTransaction(view);
    }

    private Method findSetter(String propName) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName) && method.getParameterCount() == 2) return method;
        }
        // A prop with no matching @ReactProp setter throws here; React Native's ViewManager skips
        // such props.
        throw new IllegalArgumentException("No @ReactProp \"" + propName + "\" in " + getName());
    }
}
