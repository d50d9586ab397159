/*
 * Maps each feature to a fixed id string and, for the first eighteen, a measure code. fromId turns
 * an id back into its constant, toCodes turns a list of constants into codes in the same order,
 * and allTypes collects every non-null code in declaration order. getId, getKey and getFeatureId
 * all return the same id.
 */
package com.belvevia.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * The Monitor Me features: each has the id the server and the local database give it (a number as
 * text, also the key of a feature in feature maps) and, for the measured parameters, the measure
 * code the server's measure requests name it by.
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
    WEARABLE_CALORIES("18", "wearableCalories"),
    /**
     * From here on the constants use the one-argument constructor, so their code is null and
     * allTypes leaves them out.
     */
    SLEEP_ID("19"),
    REFRESHED_ID("20"),
    HEART_STROKE_RISK_ID("21"),
    CALORIES_IN_ID("22"),
    CALORIES_REMAINING_ID("23"),
    CYCLE_ID("24"),
    WALK_AND_RUN_ID("25"),
    CALORIES_BURNT_ID("26"),
    DISTANCE_ID("27"),
    STEPS_ID("28"),
    BODY_FAT_ID("29"),
    BMI_ID("30"),
    UREA_ID("31"),
    CREATININE_ID("32"),
    URIC_ACID_ID("33"),
    PC_RATIO_ID("34"),
    BILIRUBIN_ID("35"),
    ALP_ID("36"),
    AST_ID("37"),
    ALT_ID("38"),
    LDH_ID("39"),
    GAMMA_GT_ID("40"),
    PROTEIN_ID("41"),
    ALBUMIN_ID("42"),
    CALCIUM_ID("43"),
    PHOSPHATE_ID("44"),
    VIT_D_ID("45"),
    HBA1C_ID("46"),
    TSH_ID("47"),
    FT4_ID("48"),
    T3_ID("49"),
    HB_ID("50"),
    WCC_ID("51"),
    PIT_ID("52"),
    MCV_ID("53"),
    FOLATE_ID("54"),
    FERRITINE_ID("55"),
    VIT_B_ID("56"),
    IRON_ID("57");

    private final String id;
    private final String code;

    FeatureType(String id, String code) {
        this.id = id;
        this.code = code;
    }

    /**
     * A feature shown only in the Monitor category list and charts: it has an id but no measure
     * code, so measure requests never name it.
     */
    FeatureType(String id) {
        this(id, null);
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
        // A linear scan over values(); a null or unknown id matches nothing, since each constant's
        // id is non-null and equals(null) is false, and the method then returns null.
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
            // A feature without a code adds null, so the result always has the input's length and
            // order; SLEEP_ID gives a null entry, for example.
            codes.add(type.code);
        }
        return codes;
    }

    /**
     * The measure codes of every feature that has one.
     */
    public static List<String> allTypes() {
        // Follows declaration order, so the list runs heartTreatment, diabetic, stress and so on
        // up to wearableCalories, eighteen codes in all.
        List<String> codes = new ArrayList<>();
        for (FeatureType type : values()) {
            if (type.code != null) {
                codes.add(type.code);
            }
        }
        return codes;
    }
}
