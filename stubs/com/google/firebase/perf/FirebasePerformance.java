// Stand-in for Firebase Performance Monitoring: makes the traces the code starts and stops.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {}

    @NonNull
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Trace newTrace(@NonNull String traceName) {
        // The trace only logs when stopped, and nothing is sent, unlike Performance Monitoring.
        return new Trace(traceName);
    }

    @NonNull
    public static Trace startTrace(@NonNull String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
