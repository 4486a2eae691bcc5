package com.obrevo.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Named time splits of one flow, in ms since the current run began, dumped as JSON. */
public class WLCGTimeLogger {
    private final String name;
    private final long start = System.currentTimeMillis();
    private final List<String> labels = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private long runStart = start;
    private boolean closed;

    public WLCGTimeLogger(String name) {
        this.name = name;
    }

    /** Records a split; a closing split ends the log so far (the next opening split starts a new run). */
    public synchronized void addSplit(String label, boolean close) {
        if (closed && !close) {
            labels.clear();
            times.clear();
            runStart = System.currentTimeMillis();
            closed = false;
        }
        labels.add(close ? label + "(end)" : label);
        times.add(System.currentTimeMillis() - runStart);
        closed = close;
    }

    public synchronized JSONObject dumpLogToJSONObject() {
        JSONObject object = new JSONObject();
        JSONArray splits = new JSONArray();
        try {
            object.put("name", name);
            for (int i = 0; i < labels.size(); i++) {
                splits.put(new JSONObject().put("label", labels.get(i)).put("ms", times.get(i)));
            }
            object.put("splits", splits);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
