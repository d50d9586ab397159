/*
 * Groups the Monitor Me values of one date as the server lists them, with each value held as a
 * Feature. A Feature also serves as a local table row. Its server fields come in through Gson,
 * while the date and sync state are set locally and never sent. getFloatValue turns the stored
 * text into a number and maps smoker status names to their position in SmokerStatus.
 */
package com.belvevia.model;

import com.belvevia.enums.SmokerStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The Monitor Me measures of one date as /mobile/patient/monitorme/features lists them: the date
 * and the value of each feature measured then.
 */
public class MonitorMeFeatures {

    @Expose
    @SerializedName("date")
    private Date date;

    @Expose
    @SerializedName("features")
    private List<Feature> features;

    public Date getDate() {
        return date;
    }

    /**
     * Null when the entry lists no features.
     */
    public List<Feature> getFeatures() {
        return features;
    }

    /**
     * One measured value of a feature (id "1".."18", see {@code FeatureType}) at a time. Stored
     * in the Monitor Me parameter table (each field is the column of the same name, in column
     * order); a new value starts with no sync state, which storing it turns into 1 (new).
     */
    public static class Feature extends BaseModel {

        @SkipFieldInContentValues
        private static final long serialVersionUID = 1L;

        /**
         * The local row id. It is neither read nor written, so storing a loaded value again
         * replaces its row by feature id and date instead of clashing with the old row id.
         */
        @SkipFieldInContentValues
        private Integer _id;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("value")
        private String value;

        /**
         * Not exposed. In JSON the date sits on the outer entry, and here it is set only by the
         * three-argument constructor or by setDate.
         */
        private Date date;

        /**
         * The sync state: 0 in step with the server, 1 new, 2 deleted, 3 changed; never sent.
         */
        private Integer syncWithServer;

        /**
         * Comes only from the server, since there is no setter.
         */
        @Expose
        @SerializedName("name")
        private String name;

        /**
         * An empty value, to be filled from a database row or the server.
         */
        public Feature() {
        }

        /**
         * A value of the feature with no date yet.
         */
        public Feature(String id, String value) {
            this.id = id;
            this.value = value;
        }

        /**
         * A value of the feature measured at dateInMillis.
         */
        public Feature(String id, String value, long dateInMillis) {
            // dateInMillis 0 gives the epoch date, not null. Only the two-argument form leaves the
            // date null.
            this(id, value);
            this.date = new Date(dateInMillis);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The value as a number: 0 when empty; a smoker status text ("ex_smoker", ...) gives its
         * code (0 non-smoker, 1 ex-smoker, 2 smoker); other text gives 0.
         */
        public Float getFloatValue() {
            try {
                // Numeric text returns here. The fallback below runs only when parsing throws
                // NumberFormatException.
                return getFloat(value);
            } catch (NumberFormatException e) {
                for (SmokerStatus status : SmokerStatus.values()) {
                    // The text matches a constant name in any case, with outer spaces trimmed. The
                    // result is the constant's ordinal, so reordering SmokerStatus changes every
                    // code derived this way.
                    if (status.name().equalsIgnoreCase(value.trim())) {
                        return (float) status.ordinal();
                    }
                }
                // Unknown text gives the same 0 as the non-smoker code, so the two cannot be told
                // apart.
                return 0f;
            }
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        /**
         * Unlike Food's getter, this returns null as is for a value never stored.
         */
        public Integer getSyncWithServer() {
            return syncWithServer;
        }

        public void setSyncWithServer(Integer syncWithServer) {
            this.syncWithServer = syncWithServer;
        }

        public String getName() {
            return name;
        }
    }
}
