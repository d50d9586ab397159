/*
 * Holds only String constants and cannot be instantiated.
 */
package com.belvevia.utils;

/**
 * Names of intent extras shared between screens.
 */
public final class IntentKeys {

    /**
     * Boolean: the subscription screen opens after a pending plan was cancelled.
     */
    public static final String showCancelKey = "SHOW_CANCEL";

    private IntentKeys() {
    }
}
