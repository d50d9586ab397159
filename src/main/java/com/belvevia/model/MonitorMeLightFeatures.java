/*
 * Holds one day's short feature report after Gson reads it: a date plus a list of LightFeature
 * entries, each an id, a colour state and two display texts. Only getters exist, so the values
 * come from deserialization alone and callers read them but never change them.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The Monitor Me report of one day as /mobile/patient/monitorme/features-light lists it: the short
 * form of every feature (its colour state, target and display value). The features are stored as
 * JSON in the report table.
 */
public class MonitorMeLightFeatures {

    @Expose
    @SerializedName("date")
    private Date date;

    @Expose
    @SerializedName("features")
    private List<LightFeature> features;

    public Date getDate() {
        return date;
    }

    /**
     * The list as Gson built it, not a copy. It is null when the JSON has no "features" key, so
     * callers must check before looping.
     */
    public List<LightFeature> getFeatures() {
        return features;
    }

    /**
     * The report of one feature (id "1".."57", see {@code FeatureType}).
     */
    public static class LightFeature {

        @Expose
        @SerializedName("id")
        private String id;

        /**
         * The colour state: 1 green, 2 orange, 3 red, 4 white.
         */
        @Expose
        @SerializedName("state")
        private Integer state;

        /**
         * The target as text, for example "70.5"; may be null.
         */
        @Expose
        @SerializedName("target_value")
        private String targetValue;

        /**
         * The value as the report shows it, for example "72 kg".
         */
        @Expose
        @SerializedName("view_value")
        private String viewValue;

        public String getId() {
            return id;
        }

        /**
         * Boxed, so a feature whose JSON lacks "state" yields null rather than 0; compare with
         * equals, or unbox only after a null check.
         */
        public Integer getState() {
            return state;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public String getViewValue() {
            return viewValue;
        }
    }
}
