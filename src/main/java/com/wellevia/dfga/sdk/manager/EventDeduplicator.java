/*
 * Decides whether an event repeats a recent one and keeps persistent per-key counts of discarded
 * events. Type "1" events are matched by event key within 3 seconds and type "2" by URL within 60
 * seconds, and any other type never counts as a duplicate. Each type's map holds only its latest
 * identifier, so an event is compared only with the most recent identifier of its own type.
 * recordDiscard and getDiscardCounts share the "discarded_key" preferences file.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.utils.AppContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventDeduplicator {

    /**
     * Both windows are in milliseconds, compared against differences of the events' timestamp
     * strings parsed as long.
     */
    private static final long KEY_WINDOW_MS = 3000;
    private static final long URL_WINDOW_MS = 60000;

    // keeps only the most recently put entry
    public static class SingleEntryMap<K, V> extends HashMap<K, V> {
        @Override
        public V put(K key, V value) {
            if (size() == 0) {
                return super.put(key, value);
            } else {
                this.clear();
                return super.put(key, value);
            }
        }
    }
    private static final SingleEntryMap<String, EventRecord> keyRecords = new SingleEntryMap<>();
    private static final SingleEntryMap<String, EventRecord> urlRecords = new SingleEntryMap<>();

    /**
     * Opened when the class first loads, so AppContext must already hold a context by then.
     */
    private static final SharedPreferences discardedPrefs = AppContext.getContext().getSharedPreferences("discarded_key", Context.MODE_PRIVATE);

    public static void clearDiscarded() {
        discardedPrefs.edit().clear().apply();
    }

    /**
     * A read, an increment and an asynchronous apply, giving one running count per event key.
     */
    public static void recordDiscard(Event event) {
        SharedPreferences prefs = discardedPrefs;
        int num = prefs.getInt(event.getEventKey(),0);
        num ++;
        prefs.edit()
                .putInt(event.getEventKey(), num)
                .apply();
    }

    /**
     * The window is measured from the record's stored event, which changes only when the window
     * expires. For example, key K at 1000 with task A is stored. K at 3500 with task B is within
     * 3000, so B is added and the result is false. K at 4500 with task A gives 3500, so a new
     * record starts with the carried-over set {A,B} and the result is false. K at 5000 with task A
     * is then a duplicate. A timestamp that does not parse as long throws NumberFormatException.
     */
    private static boolean checkDuplicate(Event event, String identifierKey, SingleEntryMap<String, EventRecord> map, long windowMs) {
        EventRecord record = map.get(identifierKey);
        if (record == null) {
            Set<String> taskIds = new HashSet<>();
            taskIds.add(event.getTaskId());
            map.put(identifierKey, new EventRecord(event, taskIds));
            return false;
        }

        long timeDiff = Long.parseLong(event.getTimestamp()) - Long.parseLong(record.getEvent().getTimestamp());
        Set<String> taskIds = record.getTaskIds();
        String taskId = event.getTaskId();

        if (timeDiff > windowMs) {
            taskIds.add(taskId);
            map.put(identifierKey, new EventRecord(event, taskIds));
            return false;
        }

        if (taskIds.contains(taskId)) {
            return true;
        }
        // Inside the window, a new task id joins the same record, and the record keeps its older
        // event as the start of the window.
        record.taskIds.add(event.getTaskId());
        map.put(identifierKey, record);
        return false;
    }

    public static Map<String, Integer> getDiscardCounts() {
        // The cast assumes every stored value is an Integer, which holds as long as only
        // recordDiscard writes to this file.
        return (Map<String, Integer>) discardedPrefs.getAll();
    }
    public static boolean isDuplicateEvent(Event event) {
        String key;
        SingleEntryMap<String, EventRecord> map;
        long windowMs;
        if (event.getType().equals("1")) {
            key = event.getEventKey();
            map = keyRecords;
            windowMs = KEY_WINDOW_MS;
        } else if (event.getType().equals("2")) {
            key = event.getEventUrl();
            map = urlRecords;
            windowMs = URL_WINDOW_MS;
        } else {
            return false;
        }
        return checkDuplicate(event, key, map, windowMs);
    }

    /**
     * Holds the event that opened the current window and every task id seen for the identifier,
     * and that set carries over when a window expires.
     */
    public static class EventRecord {
        public Event event;
        public Set<String> taskIds;

        public EventRecord(Event event, Set<String> taskIds) {
            this.event = event;
            this.taskIds = taskIds;
        }

        public Event getEvent() {return event;}

        public Set<String> getTaskIds() {return taskIds;}
    }

}
