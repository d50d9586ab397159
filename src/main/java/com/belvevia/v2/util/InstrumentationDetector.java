/*
 * Probes for known test-framework classes by name and caches the answer in a static Boolean. The
 * method holds the class lock, so concurrent first calls probe only once.
 */
package com.belvevia.v2.util;

/**
 * Tells whether the app runs under a test harness (Espresso instrumentation or Robolectric), so
 * endless animations can be skipped.
 */
public final class InstrumentationDetector {

    private static final String[] TEST_CLASSES = {
            "androidx.test.espresso.Espresso",
            "android.support.test.espresso.Espresso",
            "org.robolectric.Robolectric"
    };

    /**
     * Null until the first call, then fixed for the life of the process.
     */
    private static Boolean running;

    private InstrumentationDetector() {
    }

    /**
     * True when one of the test frameworks is on the class path; the answer is looked up once.
     */
    public static synchronized boolean isRunningInstrumentation() {
        if (running == null) {
            // Set to false before probing, so the cached answer is false when no class is found.
            running = false;
            for (String name : TEST_CLASSES) {
                try {
                    // Class.forName also initialises a class it finds; the first hit ends the
                    // search.
                    Class.forName(name);
                    running = true;
                    break;
                } catch (ClassNotFoundException e) {
                    // not this framework
                }
            }
        }
        return running;
    }
}
