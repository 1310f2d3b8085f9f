package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Performance trace: a named timer with string attributes.
 */
public class Trace {
    public final String name;
    public final Map<String, String> attributes = new HashMap<>();
    public long startTime;
    public long stopTime;

    public Trace(String name) {
        this.name = name;
    }

    /** Creates a trace that is not started yet. */
    public static Trace c(String name) {
        return new Trace(name);
    }

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        stopTime = System.nanoTime();
    }

    public void putAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
