package com.belvevia.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * The Monitor Me features: each has the id the server and the local database give it (a number as
 * text, also the key of a feature in feature maps) and the measure code the server's measure
 * requests name it by.
 */
public enum FeatureType {

    HEART_TREATMENT_ID("1", "heartTreatment"),
    DIABETIC_ID("2", "diabetic"),
    STRESS_ID("3", "stress"),
    SYSTOLIC_BP_ID("4", "systolicBP"),
    DIASTOLIC_BP_ID("5", "diastolicBP"),
    CHOLESTEROL_ID("6", "cholesterol"),
    CHOLESTEROL_HDL_ID("7", "cholesterolHDL"),
    CHOLESTEROL_LDL_ID("8", "cholesterolLDL"),
    TRIGLYCERIDE_ID("9", "triglyceride"),
    CURRENT_HEIGHT_ID("10", "currentHeight"),
    WEIGHT_ID("11", "currentWeight"),
    GOAL_WEIGHT_ID("12", "goalWeight"),
    RESTING_PULSE_ID("13", "heartRestingPulse"),
    SMOKER_ID("14", "smoke"),
    BLOOD_PRESSURE_ID("15", "bloodPressure"),
    TIBC_ID("16", "tibc"),
    BMR("17", "bmr"),
    WEARABLE_CALORIES("18", "wearableCalories");

    private final String id;
    private final String code;

    FeatureType(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    /**
     * The key of the feature in feature maps: its id.
     */
    public String getKey() {
        return id;
    }

    /**
     * The same as {@link #getId()}.
     */
    public String getFeatureId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * The feature of this id, or null.
     */
    public static FeatureType fromId(String id) {
        for (FeatureType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The measure codes of the given features, in order.
     */
    public static List<String> toCodes(List<FeatureType> types) {
        List<String> codes = new ArrayList<>();
        for (FeatureType type : types) {
            codes.add(type.code);
        }
        return codes;
    }

    /**
     * The measure codes of every feature.
     */
    public static List<String> allTypes() {
        List<String> codes = new ArrayList<>();
        for (FeatureType type : values()) {
            codes.add(type.code);
        }
        return codes;
    }
}
