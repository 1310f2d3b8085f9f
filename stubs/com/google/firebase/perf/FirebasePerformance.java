package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/**
 * Stand-in for Firebase Performance: the code calls members the served library does not have
 * (Trace.c and the e.i.d names). Traces are timed on this machine and kept in memory.
 */
public class FirebasePerformance {
    public static FirebasePerformance instance;

    public static FirebasePerformance getInstance() {
        if (instance == null) {
            instance = new FirebasePerformance();
        }
        return instance;
    }

    public Trace newTrace(String name) {
        return Trace.c(name);
    }

    public static Trace startTrace(String name) {
        Trace trace = Trace.c(name);
        trace.start();
        return trace;
    }
}
