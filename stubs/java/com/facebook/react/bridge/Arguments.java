// Stand-in for React Native's Arguments (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** Makes the maps that native code sends to JavaScript. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new MapImpl();
    }

    /** A map kept in insertion order; toString shows it as {key=value, ...}. */
    private static final class MapImpl implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public String getString(String name) {
            Object value = values.get(name);
            return value == null ? null : value.toString();
        }

        @Override
        public boolean getBoolean(String name) {
            // A missing or non-boolean value gives false in this stub, unlike React Native's
            // native map, which throws.
            return Boolean.TRUE.equals(values.get(name));
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
