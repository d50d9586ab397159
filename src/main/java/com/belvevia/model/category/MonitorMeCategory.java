/*
 * The model of one Monitor Me category: Gson parses it from the server, and it extends BaseModel,
 * keeping the local row id in _id next to the server's string id. Each category owns its icon
 * lists and a list of nested Feature objects. A feature's state, target value and view value start
 * empty and are set afterwards through setters. The list getters create empty lists on demand, so
 * code that iterates a category never meets a null list, except for a feature's actions.
 */
package com.belvevia.model.category;

import com.belvevia.model.BaseModel;
import com.belvevia.model.Icon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Monitor Me category (for example "Heart" or "Activity") as the server lists it, with its icons
 * and the features (measured values) it groups. Stored in the category table: each field is the
 * column of the same name, the list fields as JSON, in the table's column order.
 */
public class MonitorMeCategory extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 1L;

    /**
     * The local row id; never sent to or read from the server.
     */
    private Integer _id;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("icons_description")
    @ProcessAsSerilaizable
    private List<Icon> iconsDescription;

    @Expose
    @SerializedName("icons_report")
    @ProcessAsSerilaizable
    private List<Icon> iconsReport;

    @Expose
    @SerializedName("features")
    @ProcessAsSerilaizable
    private List<Feature> features;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The icons of the description screen; never null.
     */
    public List<Icon> getIconsDescription() {
        // Stores the new list in the field, so items added through the returned list stay with the
        // category.
        if (iconsDescription == null) {
            iconsDescription = new ArrayList<>();
        }
        return iconsDescription;
    }

    /**
     * The icons of the report row; never null.
     */
    public List<Icon> getIconsReport() {
        // Same lazy, stored empty list as getIconsDescription.
        if (iconsReport == null) {
            iconsReport = new ArrayList<>();
        }
        return iconsReport;
    }

    /**
     * The features of the category; never null.
     */
    public List<Feature> getFeatures() {
        // Same lazy, stored empty list as getIconsDescription.
        if (features == null) {
            features = new ArrayList<>();
        }
        return features;
    }

    /**
     * One measured value of a category (for example weight or pulse): how it is charted and
     * described, and its actions. The state, target value and view value are not part of the
     * category list; they are filled from the day's report before the category is shown.
     */
    public static class Feature implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The feature type id, matching the ids of {@code FeatureType} ("1".."57").
         */
        @Expose
        @SerializedName("feature_id")
        private int featureId;

        /**
         * The feature whose chart the screen shows, when that is not this feature itself.
         */
        @Expose
        @SerializedName("screen_feature_id")
        private Integer screenFeatureId;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("screen_title")
        private String screenTitle;

        @Expose
        @SerializedName("screen_description")
        private String screenDescription;

        @Expose
        @SerializedName("actions")
        private List<FeatureAction> actions;

        /**
         * The report colour state: 1 green, 2 orange, 3 red, 4 white; anything else no colour.
         */
        private Integer state;

        private Double targetValue;

        private String viewValue;

        public int getFeatureId() {
            return featureId;
        }

        public Integer getScreenFeatureId() {
            return screenFeatureId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getScreenTitle() {
            return screenTitle;
        }

        public String getScreenDescription() {
            return screenDescription;
        }

        /**
         * Unlike the category's list getters, this one has no null guard, so a feature without
         * actions returns null.
         */
        public List<FeatureAction> getActions() {
            return actions;
        }

        /**
         * The report state, 0 when the report gave none.
         */
        public int getState() {
            // For example, a feature whose state was never set, or was set to null, returns 0,
            // which falls into the "no colour" case.
            return state != null ? state : 0;
        }

        /**
         * Accepts null, which getState then reports as 0.
         */
        public void setState(Integer state) {
            this.state = state;
        }

        public Double getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(Double targetValue) {
            this.targetValue = targetValue;
        }

        public String getViewValue() {
            return viewValue;
        }

        public void setViewValue(String viewValue) {
            this.viewValue = viewValue;
        }
    }
}
