// Stand-in for React Native's MapBuilder (React Native is not served here): a plain replacement
// written from this project's callers, not the vendor's code.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/** Small helpers to build the maps a view manager exports. */
public final class MapBuilder {
    private MapBuilder() {
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        /**
         * Here put after build, or a second build, still works on the same map; React Native's
         * Builder throws.
         */
        public Map<K, V> build() {
            return map;
        }
    }
}
