package com.belvevia.model.category;

/**
 * Action types of a feature.
 */
public final class FeatureActionType {

    private FeatureActionType() {

    }

    /**
     * Plain int constants; values must stay distinct since callers compare them directly.
     */
    public static final int ADD = 1;

    public static final int SYNC = 2;

    public static final int KIT = 3;
}
