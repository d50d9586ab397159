package com.belvevia.cache;

import com.belvevia.model.ChartData;

/**
 * Receives a chart load's outcome: loaded data, completion, or failure.
 */
public interface ChartLoadListener {
    void onChartLoaded(final ChartData chartData);

    void onLoadFinished();

    void onLoadFailed();
}
