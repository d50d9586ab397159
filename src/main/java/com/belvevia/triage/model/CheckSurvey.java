/*
 * Gson model of the survey sync response: the data wrapper holds the count, the last-updated date
 * and the changed questions, each with its answers.
 */
package com.belvevia.triage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /mobile/check/survey/: {"data": {"count", "lastUpdatedDate", "list"}}, the
 * questions (with their answers) changed since the date sent.
 */
public class CheckSurvey {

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
        private List<CheckSurveyList> list;

        /**
         * Null when the response carries no date.
         */
        public String getLastUpdatedDate() {
            return lastUpdatedDate;
        }

        public List<CheckSurveyList> getList() {
            // A missing list becomes an empty one kept in the field, so callers never see null and
            // an empty response yields no rows.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
