/*
 * Gson model of the result the server computes from a submitted survey: the stored result id, and
 * an outcome whose name, description and two flags drive the result screen.
 */
package com.belvevia.triage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of POST /mobile/check/survey/result/: {"data": {"outcomeId", "outcome": {...}}}. The
 * outcome name "NO_INSTANT_OUTCOME" means the survey goes on; the outcome id is sent back as
 * resultId when the user rates it.
 */
public class CheckSurveyOutcome {

    /**
     * Null when the body has no data object.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object: the stored result's id and its outcome.
     */
    public static class Data {

        @Expose
        @SerializedName("outcomeId")
        private String outcomeId;

        /**
         * Null when the response has no outcome object.
         */
        @Expose
        @SerializedName("outcome")
        private Outcome outcome;

        public String getOutcomeId() {
            return outcomeId;
        }

        public Outcome getOutcome() {
            return outcome;
        }
    }

    /**
     * What the user should do: a name such as "PHARMACY ALL" or "HOSPITAL ALL" that picks the
     * screen's buttons, a description to show, whether the CE mark is shown and whether a
     * consultation is offered.
     */
    public static class Outcome {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("description")
        private String description;

        /**
         * The JSON key "CE" maps to the field ce. This flag and bookConsultation are primitives,
         * so they stay false when their keys are missing.
         */
        @Expose
        @SerializedName("CE")
        private boolean ce;

        @Expose
        @SerializedName("bookConsultation")
        private boolean bookConsultation;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean getCE() {
            return ce;
        }

        public boolean isBookConsultation() {
            return bookConsultation;
        }
    }
}
