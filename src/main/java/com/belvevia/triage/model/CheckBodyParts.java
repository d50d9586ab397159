/*
 * Gson model of the body part sync response: a data wrapper with the count, the server's
 * last-updated date and the changed parts.
 */
package com.belvevia.triage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /mobile/check/body-part/: {"data": {"count", "lastUpdatedDate", "list"}}, the
 * body parts changed since the date sent.
 */
public class CheckBodyParts {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object; lastUpdatedDate is sent back on the next sync.
     */
    public static class Data {

        @Expose
        @SerializedName("count")
        private int count;

        @Expose
        @SerializedName("lastUpdatedDate")
        private String lastUpdatedDate;

        @Expose
        @SerializedName("list")
        private List<BodyPartList> list;

        /**
         * Null when the response carries no date.
         */
        public String getLastUpdatedDate() {
            return lastUpdatedDate;
        }

        public List<BodyPartList> getList() {
            // A response without a list gives an empty list that is kept in the field, so an empty
            // sync loops over nothing.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
