// Part of the React Native stand-in (React Native is not served here): the host's RCTEventEmitter,
// which records and prints the events that native code sends to JavaScript.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps every event sent to JavaScript, in order, and prints each one. */
public final class EventRecorder implements RCTEventEmitter {
    private final List<Event> events = new CopyOnWriteArrayList<>();

    @Override
    public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        Event recorded = new Event(targetTag, eventName, event);
        events.add(recorded);
        System.out.println("[JS event] " + recorded);
    }

    /** The events sent so far (any thread may send; the list is safe to read meanwhile). */
    public List<Event> getEvents() {
        return events;
    }

    public static final class Event {
        public final int targetTag;
        public final String name;
        public final ReadableMap payload;

        Event(int targetTag, String name, ReadableMap payload) {
            this.targetTag = targetTag;
            this.name = name;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return name + " -> view " + targetTag + " " + payload;
        }
    }
}
