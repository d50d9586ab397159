/*
 * Chart model persisted through BaseModel. The chart text, interval and disabled intervals live in
 * a nested Serializable Data object whose chart field maps to the JSON key "highchart", and the
 * accessors here read and write that object.
 */
package com.belvevia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChartData extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 1337L;
    private String screenDescription;

    /**
     * data is created up front so the delegating accessors have an object to use.
     */
    public ChartData() {
        data = new Data();
    }

    public String getScreenDescription() {
        return screenDescription;
    }

    public void setScreenDescription(String screenDescription) {
        this.screenDescription = screenDescription;
    }

    private Data data;
    private String filePath;

    private static class Data implements Serializable {
        private List<Integer> disabledIntervals;
        @SerializedName("highchart") private String chart;
        private Integer interval;

        public void setDisabledIntervals(List<Integer> disabledIntervals) {
            this.disabledIntervals = disabledIntervals;
        }
    }

    /**
     * Returns the list held by data, which is null unless it has been filled.
     */
    public List<Integer> getDisabledIntervals() {
        return data.disabledIntervals;
    }

    public Integer getInterval() {
        return data.interval;
    }

    public void setInterval(Integer interval) {
        data.interval = interval;
    }

    public String getChart() {
        return data.chart;
    }

    public void setChart(String chart) {
        data.chart = chart;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
