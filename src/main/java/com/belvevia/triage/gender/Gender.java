/*
 * Maps each gender to the numeric code used in symptom rows and queries and to the text key used
 * on the patient profile; for example, FEMALE gives code 2 and "female".
 */
package com.belvevia.triage.gender;

/**
 * The gender a symptom check is run for. {@link #code} is the value the check server and the local
 * symptom table use for it (0 there marks a question asked of both); {@link #toString()} gives the
 * patient-profile key, "male" or "female".
 */
public enum Gender {
    MALE(1, "male"),
    FEMALE(2, "female");

    /**
     * The code stored with each symptom question.
     */
    public final int code;

    private final String key;

    Gender(int code, String key) {
        this.code = code;
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
