/*
 * Shows a chart for one monitored feature alongside the day's weight, goal weight and their
 * difference, and opens WeightParametersFragment to edit those figures. The fragment registers
 * itself as the chart's load listener, and every load outcome ends in drawChart, which passes the
 * data to ChartPresenter. The weight figures follow a separate path: setDateInMillis fetches the
 * day's parameters from the server and stores them, then starts ChartLoader. ChartLoader's result
 * reaches bindFeatures, which fills the three property views. loadData starts the same loader
 * without the server call.
 */
package com.belvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvevia.api.request.MonitorMeParamsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.cache.ChartLoadListener;
import com.belvevia.cache.ChartPresenter;
import com.belvevia.database.FeatureLoader;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.BaseModel;
import com.belvevia.model.ChartData;
import com.belvevia.model.DailyFeatureMap;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.sync.task.MonitorMeParamsSyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.view.ChartView;
import com.belvevia.view.TypefaceTextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rw.babyl.R;

public class WeightChartFragment extends FeatureInputFragment implements View.OnClickListener,
        ChartLoadListener {

    public static final String TAG = WeightChartFragment.class.getSimpleName();

    private ChartView chartView;
    private TypefaceTextView descriptionView;
    private TextView firstPropertyView;
    private TextView secondPropertyView;
    private TextView thirdPropertyView;

    private MonitorMeCategory.Feature feature;
    /**
     * Returns the current view fields on each call instead of capturing them, so the presenter,
     * built at field initialisation before any view exists, reaches the views bound later in
     * onViewCreated and setupChart.
     */
    private final ChartPresenter.ChartViewProvider chartViewProvider = new ChartPresenter.ChartViewProvider() {
        @Override
        public ChartView getChartView() {
            return chartView;
        }

        @Override
        public TypefaceTextView getDescriptionView() {
            return descriptionView;
        }
    };

    private ChartPresenter chartPresenter = new ChartPresenter(chartViewProvider);

    /**
     * Packs the day and the feature into the arguments bundle; onViewCreated reads the feature
     * back under the same "FEATURE" key, so the two keys must stay in step.
     */
    public static WeightChartFragment newInstance(MonitorMeCategory.Feature feature, long dateInMillis) {
        Bundle arguments = new Bundle();
        arguments.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
        arguments.putSerializable("FEATURE", feature);
        WeightChartFragment fragment = new WeightChartFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound before setupChart, because the presenter's provider hands out this field when the
        // chart is drawn.
        descriptionView = (TypefaceTextView) view.findViewById(R.id.only_chart_screen_desc_text_view);

        feature = (MonitorMeCategory.Feature) getArguments().getSerializable("FEATURE");

        setupChart(feature);

        setRightImageButton(this, R.drawable.ic_menu_add);
        // Only the first two property views open the editor; the third shows the computed
        // difference and has no click listener.
        firstPropertyView = (TextView) getView().findViewById(R.id.list_item_first_property_text_view);
        secondPropertyView = (TextView) getView().findViewById(R.id.list_item_second_property_text_view);
        thirdPropertyView = (TextView) getView().findViewById(R.id.list_item_third_property_text_view);
        firstPropertyView.setOnClickListener(this);
        secondPropertyView.setOnClickListener(this);

        setTitle(feature.getScreenTitle());
    }

    @Override
    public void onLoadStarted() {
        showProgress(true);
    }

    /**
     * A null result is handled like a failure, so the screen still leaves the progress state and
     * shows the feature's description.
     */
    @Override
    public void onChartLoaded(ChartData chartData) {
        if (chartData == null) {
            onLoadFailed();
        } else {
            drawChart(chartData);
        }
    }

    @Override
    public void onLoadFailed() {
        // Draws an empty chart instead of leaving the previous one, so the progress indicator is
        // hidden and loaded is set even when nothing came back.
        ChartData data = new ChartData();
        data.setScreenDescription(feature.getScreenDescription());
        drawChart(data);
    }

    private void drawChart(ChartData chartData) {
        showProgress(false);
        // setupChart reads this flag to decide whether to load again when the view is recreated.
        loaded = true;

        // The feature's screen description always replaces whatever description the chart data
        // carried, including the one already set by onLoadFailed.
        chartData.setScreenDescription(feature.getScreenDescription());
        chartPresenter.setChartData(chartData);
        chartPresenter.updateView();
    }

    /**
     * Binds the chart view, configures it with the current day, feature id and description, and
     * registers this fragment for its load callbacks.
     */
    protected void setupChart(MonitorMeCategory.Feature feature) {
        chartView = (ChartView) getView().findViewById(R.id.chartView);
        chartView.setOnLoadChartProgressListener(this);
        chartView.setDateInMillis(dateInMillis);
        chartView.setFeatureId(feature.getFeatureId());
        chartView.setDescription(feature.getDescription());

        // Equivalent to loading unless an earlier load finished and left the presenter with an
        // empty chart; the first load always runs.
        if (!loaded || (loaded && !chartPresenter.isChartEmpty())) {
            chartView.loadChart(dateInMillis);
        }

    }

    /**
     * Loads the stored weight and goal weight for the day and binds them; an empty or null result
     * leaves the property views as they were.
     */
    private class ChartLoader extends FeatureLoader {

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public List<FeatureType> getFeatureTypes() {
            List<FeatureType> featureTypes = new LinkedList<>();
            featureTypes.add(FeatureType.WEIGHT_ID);
            featureTypes.add(FeatureType.GOAL_WEIGHT_ID);

            return featureTypes;
        }

        @Override
        public void onFeaturesLoaded(Map<String, MonitorMeFeatures.Feature> values) {
            if (values != null && !values.isEmpty()) {
                bindFeatures(new DailyFeatureMap(values));
            }
        }
    }

    @Override
    protected void setDateInMillis(long dateInMillis) {
        requestFeatures();
    }

    private void requestFeatures() {
        List<FeatureType> featureTypes = new LinkedList<>();
        featureTypes.add(FeatureType.WEIGHT_ID);
        featureTypes.add(FeatureType.GOAL_WEIGHT_ID);

        // endMillis is derived by DateTimeUtils.addDaysToStartOfDay with one day and bounds both
        // the server request and the stored range.
        final long endMillis = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);
        MonitorMeParamsGet request = MonitorMeParamsGet.newMonitorMeParamsGet(dateInMillis, endMillis, FeatureType.toCodes(featureTypes));
        request.execute(getActivity(), new RequestListener<ResponseList<MonitorMeFeatures>>() {
            @Override
            public void onRequestComplete(Response<ResponseList<MonitorMeFeatures>> response) {
                // The request completes asynchronously; once the fragment is detached, getActivity
                // returns null, and the content resolver and loader manager must not be touched.
                if (getActivity() != null) {
                    MonitorMeParamsSyncTask.storeParams(getActivity().getContentResolver(), response, dateInMillis, endMillis);
                    // Uses the same loader id as loadData, so LoaderManager reuses a loader that
                    // already exists under that id instead of creating a second one.
                    getLoaderManager().initLoader(3460, FeatureLoader.createArgs(dateInMillis), new ChartLoader());
                    showContentView();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getLoaderManager().initLoader(3460, FeatureLoader.createArgs(dateInMillis), new ChartLoader());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_right_button:
            case R.id.list_item_first_property_text_view:
            case R.id.list_item_second_property_text_view:
                // Replaces the whole content area and adds the transaction to the back stack, so
                // going back from the editor returns to this chart.
                getActivity().getSupportFragmentManager().beginTransaction().
                        replace(android.R.id.content, WeightParametersFragment.newInstance(dateInMillis), TAG)
                        .addToBackStack(null)
                        .commit();

                break;
        }
    }

    @Override
    protected void onBackRequested() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Zero counts as missing and shows a question mark. The difference is the absolute gap, so
     * weight 82.5 with goal 75 shows 7.5, and so does weight 67.5 with the same goal; it is shown
     * only when both values are nonzero.
     */
    private void bindFeatures(DailyFeatureMap map) {
        float weight = BaseModel.getFloat(map.getFeature(FeatureType.WEIGHT_ID).getValue());
        float goalWeight = BaseModel.getFloat(map.getFeature(FeatureType.GOAL_WEIGHT_ID).getValue());
        if (weight != 0) {
            firstPropertyView.setText(getString(R.string.mm_monitor_me_weight_pattern, weight));
        } else {
            firstPropertyView.setText(R.string.general_question_mark_symbol);
        }

        if (goalWeight != 0) {
            secondPropertyView.setText(getString(R.string.mm_monitor_me_weight_pattern, goalWeight));
        } else {
            secondPropertyView.setText(R.string.general_question_mark_symbol);
        }

        float weightDifference = Math.abs(weight - goalWeight);
        if (weight != 0 && goalWeight != 0) {

            thirdPropertyView.setText(getString(R.string.mm_monitor_me_weight_pattern, weightDifference));
        } else {
            thirdPropertyView.setText(R.string.general_question_mark_symbol);
        }
    }

}
