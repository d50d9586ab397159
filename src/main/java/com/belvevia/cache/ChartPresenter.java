/*
 * Shows either a chart or a text description in two views supplied by a ChartViewProvider, based
 * on the ChartData stored beforehand. setChartData must come before updateView, which reads the
 * stored data without a null check.
 */
package com.belvevia.cache;

import android.text.TextUtils;
import android.view.View;

import com.belvevia.model.ChartData;
import com.belvevia.view.ChartView;
import com.belvevia.view.TypefaceTextView;

public class ChartPresenter {
    private ChartViewProvider viewProvider;
    private ChartData chartData;

    public ChartPresenter(ChartViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    public void updateView() {
        // Only a null chart picks the description branch, so an empty chart string still shows the
        // chart view even though isChartEmpty reports true.
        boolean showChart = chartData.getChart() != null;

        if (showChart) {
            viewProvider.getChartView().setCurrentPeriodId(chartData.getInterval());
            viewProvider.getChartView().checkPeriod(chartData.getInterval());
            viewProvider.getChartView().loadPage(chartData.getFilePath());
            viewProvider.getChartView().disableIntervals(chartData.getDisabledIntervals());
            viewProvider.getChartView().setVisibility(View.VISIBLE);
            viewProvider.getDescriptionView().setVisibility(View.GONE);
        } else {
            viewProvider.getDescriptionView().setText(chartData.getScreenDescription());
            viewProvider.getChartView().setVisibility(View.GONE);
            viewProvider.getDescriptionView().setVisibility(View.VISIBLE);
        }
    }

    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
    }

    public boolean isChartEmpty() {
        return chartData == null || TextUtils.isEmpty(chartData.getChart());
    }

    /**
     * Supplies the two views the presenter toggles; after updateView exactly one of them is
     * visible.
     */
    public interface ChartViewProvider {
        ChartView getChartView();

        TypefaceTextView getDescriptionView();
    }
}
