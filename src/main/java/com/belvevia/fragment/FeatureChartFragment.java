/*
 * Shows one monitored feature as a chart for a given date, with a description and a row of feature
 * actions. newInstance packs the feature and date into arguments, and onViewCreated reads the
 * feature back, sets the title, wires the ChartView and applies the feature's actions. The
 * ChartView reports load progress through the ChartLoadListener callbacks. Success and failure
 * both end in renderChart, which hands the data to the ChartPresenter. The presenter reaches the
 * views only through chartListener, which returns whatever the view fields currently hold.
 */
package com.belvevia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.cache.ChartLoadListener;
import com.belvevia.cache.ChartPresenter;
import com.belvevia.controllers.FeatureActionsController;
import com.belvevia.model.ChartData;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.view.ChartView;
import com.belvevia.view.TypefaceTextView;
import com.belvevia.view.monitor.FeatureActionsLayout;

import rw.babyl.R;

public class FeatureChartFragment extends DatedFragment implements ChartLoadListener, FeatureActionsController.FeatureActionCallback {

    protected TypefaceTextView descriptionView;
    protected ChartView chartView;

    private MonitorMeCategory.Feature feature;

    private ChartPresenter chartPresenter;

    public FeatureChartFragment() {
        // Instance field initializers run before the constructor body, so chartListener is already
        // set when it is passed here.
        chartPresenter = new ChartPresenter(chartListener);
    }

    public static FeatureChartFragment newInstance(MonitorMeCategory.Feature feature, long dateInMillis) {
        final Bundle args = new Bundle();
        // onViewCreated casts the FEATURE entry back to a Feature, so this key and the stored type
        // must stay in step.
        args.putSerializable("FEATURE", feature);
        args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);

        final FeatureChartFragment fragment = new FeatureChartFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_only_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = (TypefaceTextView) view.findViewById(R.id.only_chart_screen_desc_text_view);

        Bundle args = getArguments();
        // Requires the fragment to have been built through newInstance; without arguments or the
        // FEATURE entry, this line or the next one fails.
        feature = (MonitorMeCategory.Feature) args.getSerializable("FEATURE");
        setTitle(feature.getScreenTitle());

        setupChart(view, feature);

        final FeatureActionsLayout featureActionsLayout = (FeatureActionsLayout) view.findViewById(R.id.only_chart_feature_action);
        // This fragment is passed as the callback, so the actions route to onFirstAction,
        // onSecondAction and onThirdAction below.
        new FeatureActionsController().applyFeatureActions(feature.getActions(), this, featureActionsLayout);
    }

    protected void setupChart(View view, MonitorMeCategory.Feature feature) {
        chartView = (ChartView) view.findViewById(R.id.chartView);
        chartView.setOnLoadChartProgressListener(this);
        // dateInMillis and loaded are not declared in this class; they are inherited from
        // DatedFragment.
        chartView.setDateInMillis(dateInMillis);

        applyFeatureId(feature);

        chartView.setDescription(feature.getDescription());

        // Equivalent to !loaded || !isChartEmpty(). It loads when nothing has been rendered yet,
        // or when the presenter holds non-empty data, so once an empty result has been rendered
        // later setups skip the load.
        if (!loaded
            || loaded && !chartPresenter.isChartEmpty()) {
            chartView.loadChart(dateInMillis);
        }
    }

    private void applyFeatureId(MonitorMeCategory.Feature feature) {
        // A screen-specific feature id, when present, takes precedence over the general feature
        // id.
        if (feature.getScreenFeatureId() != null) {
            chartView.setFeatureId(feature.getScreenFeatureId());
        } else {
            final int featureId = feature.getFeatureId();
            chartView.setFeatureId(featureId);
        }
    }

    @Override
    public void onLoadStarted() {
        showProgress(true);
    }

    @Override
    public void onChartLoaded(ChartData chartData) {
        // A null result is handled like a failure, so the screen description still appears.
        if (chartData == null) {
            onLoadFailed();
        } else {
            renderChart(chartData);
        }
    }

    @Override
    public void onLoadFailed() {
        // A fresh, empty ChartData goes through the same render path, so the progress indicator is
        // cleared and the description still shows.
        final ChartData chartData = new ChartData();
        chartData.setScreenDescription(feature.getScreenDescription());
        renderChart(chartData);
    }

    private void renderChart(ChartData chartData) {
        // Set on both success and failure; setupChart reads it to decide whether to load again.
        loaded = true;

        showProgress(false);
        // On every path this overwrites whatever description the loaded data carried with the
        // feature's own screen description.
        chartData.setScreenDescription(feature.getScreenDescription());
        chartPresenter.setChartData(chartData);
        chartPresenter.updateView();
    }

    @Override
    protected void onBackRequested() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onFirstAction() {
        addOrReplaceFragment(new DataSourcesFragment(), true, DataSourcesFragment.TAG);
    }

    @Override
    public void onSecondAction() {
        startActivity(new Intent(getActivity(), ShopCategoriesActivity.class));
    }

    /**
     * The third action does nothing on this screen.
     */
    @Override
    public void onThirdAction() {
    }

    /**
     * Gives the presenter read access to the view fields, which stay null until onViewCreated
     * assigns them.
     */
    private final ChartPresenter.ChartViewProvider chartListener = new ChartPresenter.ChartViewProvider() {

        @Override
        public ChartView getChartView() {
            return chartView;
        }

        @Override
        public TypefaceTextView getDescriptionView() {
            return descriptionView;
        }
    };

}
