package com.belvevia.cache;

import com.belvevia.model.ChartData;

/**
 * Receives a chart load's progress: its start, the loaded data, or a failure.
 */
public interface ChartLoadListener {
    void onChartLoaded(final ChartData chartData);

    void onLoadStarted();

    void onLoadFailed();
}
