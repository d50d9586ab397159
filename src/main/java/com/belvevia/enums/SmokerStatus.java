/*
 * Three smoking statuses, read from a monitor feature's numeric value and labelled from a string
 * array.
 */
package com.belvevia.enums;

import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public enum SmokerStatus {
    NON_SMOKER(0),
    EX_SMOKER(1),
    SMOKER(2);

    public static SmokerStatus fromFeature(MonitorMeFeatures.Feature feature) {
        // intValue truncates, so 1.9 maps to EX_SMOKER; any value except 1 or 2 gives NON_SMOKER.
        switch (feature.getFloatValue().intValue()) {
            case 1:
                return EX_SMOKER;
            case 2:
                return SMOKER;
            default:
            case 0:
                return NON_SMOKER;
        }
    }

    private int value;

    SmokerStatus(int i_value) {
        value = i_value;
    }

    public String getLabel() {
        // value indexes the array, so it needs at least three entries in the order non-smoker,
        // ex-smoker, smoker.
        return App.getInstance().getResources().getStringArray(R.array.smoker_statuses)[value];
    }

}
