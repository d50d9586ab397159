/*
 * Shows a server-rendered chart in a WebView above a description and optional week, month and year
 * radio buttons. loadChart turns the timestamp, period and feature id into a ChartGet URL and
 * starts a ChartLoadTask. That task first shows any cached copy for the URL, then fetches in the
 * background, saves HTML charts to a file and hands the ChartData to the load listener. Picking a
 * radio button, or a sync broadcast received while attached, reloads with the stored dateInMillis
 * and currentPeriodId, so setDateInMillis should be called before either can happen.
 */
package com.belvevia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import rw.babyl.R;
import com.belvevia.api.request.ChartGet;
import com.belvevia.cache.ChartLoadListener;
import com.belvevia.cache.ChartRepository;
import com.belvevia.cache.RawFileManager;
import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.model.ChartData;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.BackbonePlug;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import rw.babyl.R;

public class ChartView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = ChartView.class.getSimpleName();
    private WebView webView;
    private TextView descriptionView;
    private RadioGroup dateRadioGroup;
    private RadioButton oneWeekButton;
    private RadioButton oneMonthButton;
    private RadioButton oneYearButton;
    private Integer currentPeriodId;

    private Long dateInMillis;
    private Integer featureId = null;
    private boolean showDateRadioGroup = false;
    private ChartLoadListener loadChartListener;

    /**
     * This singleton supplies the cache directory, the cached chart files and the copied script
     * files.
     */
    private RawFileManager chartFiles = RawFileManager.getInstance();

    /**
     * The receiver is registered only while the view is attached to a window.
     */
    private final BroadcastReceiver syncFinishedReceiver = new SyncFinishedBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            int syncAction = intent.getIntExtra("sync_action", -1);
            String syncOperation = intent.getStringExtra("sync_operation");
            // only sync actions 201 and 203 trigger a reload
            boolean reload = syncAction == 203 || syncAction == 201;
            // A reload needs both a matching operation name and one of the listed action codes.
            if (syncOperation.equals("SYNC_PHYSICAL_ACTIVITY") && reload
                    || syncOperation.equals("SYNC_MONITOR_ME_PARAMS") && reload) {
                // The reload keeps the current period, so the chart matches the radio selection.
                ChartView.this.loadChart(dateInMillis, currentPeriodId);
            }
        }
    };


    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        // Indices 1 and 2 are positions in the ChartView styleable array. Without the attributes,
        // the feature id is -1 and the radio group flag is false.
        featureId = obtainStyledAttributes.getInteger(1, -1);
        // This flag decides whether a load disables and re-enables the radio group; the group's
        // visibility is set by setShowDateRadioGroup.
        showDateRadioGroup = obtainStyledAttributes.getBoolean(2, false);
        obtainStyledAttributes.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_chart, this);

        webView = (WebView) v.findViewById(R.id.chartWebView);
        // File access lets the WebView open chart files from the cache directory. JavaScript and
        // the DeviceInterface bridge let the page call into BackbonePlug.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BackbonePlug(getContext().getApplicationContext()), "DeviceInterface");
        webView.setBackgroundColor(Color.TRANSPARENT);

        descriptionView = (TextView) v.findViewById(R.id.descriptionTextView);
        dateRadioGroup = (RadioGroup) v.findViewById(R.id.chartDateRadioGroup);
        oneWeekButton = (RadioButton) v.findViewById(R.id.oneWeekRadioButton);
        oneMonthButton = (RadioButton) v.findViewById(R.id.oneMonthRadioButton);
        oneYearButton = (RadioButton) v.findViewById(R.id.oneYearRadioButton);

        oneWeekButton.setText(AppStrings.getString3(R.string.mm_chart_week));
        oneMonthButton.setText(AppStrings.getString3(R.string.mm_chart_month));
        oneYearButton.setText(AppStrings.getString3(R.string.mm_chart_year));

        dateRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvevia.ACTION_SYNC_FINISHED");
        // Registering on attach and unregistering on detach keeps the receiver from outliving the
        // view.
        getContext().registerReceiver(syncFinishedReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(syncFinishedReceiver);
    }

    public void setDescription(String description){
        descriptionView.setText(description);
    }

    public void setFeatureId(String featureId){
        // Integer.valueOf throws NumberFormatException for text that is not a whole number.
        this.featureId = Integer.valueOf(featureId);
    }

    public void setFeatureId(Integer featureId){
        this.featureId = featureId;
    }

    public void setShowDateRadioGroup(boolean showDateRadioGroup){
        this.showDateRadioGroup = showDateRadioGroup;
        dateRadioGroup.setVisibility(this.showDateRadioGroup ? VISIBLE : GONE);
    }

    public void setDateInMillis(long timestamp){
        this.dateInMillis = timestamp;
    }

    public void setOnLoadChartProgressListener(ChartLoadListener listener){
        this.loadChartListener = listener;
    }

    /**
     * Period ids 0, 1 and 2 map to week, month and year; null or any other id checks no button.
     * Checking a button fires onCheckedChanged.
     */
    public void checkPeriod(Integer currentPeriod){

        if(currentPeriod != null){
            if(0 == currentPeriod){
                oneWeekButton.setChecked(true);
            }
            else if(1 == currentPeriod){
                oneMonthButton.setChecked(true);
            }
            else if(2 == currentPeriod){
                oneYearButton.setChecked(true);
            }
        }
    }

    public void loadChart(Long timestamp, Integer timePeriod){
        if(timePeriod != null){
            // The period is stored before checkPeriod runs, so the onCheckedChanged fired by
            // checking a button finds the same period in selectPeriod and starts no second load.
            // With a null period, the stored period and the buttons stay as they were.
            currentPeriodId = timePeriod;
        }
        checkPeriod(timePeriod);

        // The timestamp goes through DateTimeUtils.addDaysToStartOfDay with 1 and is then divided
        // by 1000, turning milliseconds into seconds. The period passed on may be null.
        ChartGet chartGet = ChartGet.newChartGet(DateTimeUtils.addDaysToStartOfDay(timestamp, 1) / 1000L, timePeriod, featureId);

        final String url = chartGet.getUrl();

        // Without a network, no task starts and the listener's onLoadFailed is called instead, so
        // a listener must be set before an offline load.
        if(ViewUtils.isNetworkAvailable(getContext())){
            new ChartLoadTask(url).execute();
        }
        else {
            loadChartListener.onLoadFailed();
        }
    }

    /**
     * Loads without a period, leaving currentPeriodId and the buttons unchanged.
     */
    public void loadChart(Long timestamp){
        loadChart(timestamp, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId){

            case R.id.oneWeekRadioButton:
                selectPeriod(0);
                break;
            case R.id.oneMonthRadioButton:
                selectPeriod(1);
                break;
            case R.id.oneYearRadioButton:
                selectPeriod(2);
                break;
        }
    }

    private void selectPeriod(int intervalId){
        // A reload happens only when the period differs from the stored one: tapping month while
        // month is stored does nothing.
        if(currentPeriodId == null || intervalId != currentPeriodId){
            currentPeriodId = intervalId;
            loadChart(dateInMillis, currentPeriodId);
        }
    }

    public void loadPage(String url){
        webView.loadUrl(url);
    }

    public void copyScripts(){
        File jsFolder = new File(chartFiles.getCacheDirectory(), "js");

        // Scripts are copied only on the call that creates the js folder; once the folder exists,
        // later calls copy nothing.
        if(!jsFolder.exists() && jsFolder.mkdirs() && jsFolder.isDirectory()){

            File highCharts = new File(jsFolder, "highcharts.js");
            File jqueryMin = new File(jsFolder, "jquery.min.js");

            chartFiles.copyRawResource(getContext(), R.raw.highcharts, highCharts);
            chartFiles.copyRawResource(getContext(), R.raw.jquery_min, jqueryMin);
        }
    }

    public void setCurrentPeriodId(Integer periodId){
        currentPeriodId = periodId;
    }

    /**
     * Uses the same 0, 1 and 2 ids as checkPeriod, and any other id is logged and skipped. Nothing
     * in this view enables a button again.
     */
    public void disableIntervals(List<Integer> periodIds){
        for(int i = 0; i < periodIds.size(); i++){
            switch(periodIds.get(i)){
                case 0:
                    oneWeekButton.setEnabled(false);
                    break;
                case 1:
                    oneMonthButton.setEnabled(false);
                    break;
                case 2:
                    oneYearButton.setEnabled(false);
                    break;
                default:
                    AppLogger.logWarning(TAG, "Unknown TimeInterval");
            }
        }
    }

    /**
     * Each loadChart call creates a new task. onPreExecute and onPostExecute run on the UI thread,
     * and fetchChart runs on a background thread.
     */
    private class ChartLoadTask extends AsyncTask<Void, Void, ChartData>{

        private ChartRepository repository = ChartRepository.getInstance();

        private String url;

        public ChartLoadTask(String url){
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            copyScripts();

            // The group is disabled during the load only when it is shown, and showChart
            // re-enables it under the same check.
            if(ChartView.this.showDateRadioGroup){
                ViewUtils.setRadioGroupEnabled(dateRadioGroup, false);
            }
            if(loadChartListener != null){
                loadChartListener.onLoadStarted();
            }

            // A chart cached under this URL is shown at once, before the network fetch finishes.
            File chartFile = chartFiles.getCacheFile(url);
            if(chartFile.exists()){
                webView.loadUrl("file:///" + chartFile.getPath());
            }
        }

        @Override
        protected ChartData doInBackground(Void... params) {
           return fetchChart(params);
        }

        @Override
        protected void onPostExecute(ChartData chartData) {
            showChart(chartData);
        }

        protected ChartData fetchChart(Void... params){
            ChartData chartData = null;
            try {
                chartData = repository.fetchChartData(url);

                if (chartData != null) {
                    String chart = chartData.getChart();
                    // Only a non-empty chart containing an html tag is saved; other charts come
                    // back without a file path.
                    if (!TextUtils.isEmpty(chart) && chart.contains("<html>")) {

                        String replacedSuperscripts = ViewUtils.replaceSuperscripts(chart);
                        File graphFile = chartFiles.saveToFile(url, replacedSuperscripts);
                        // The saved file is referenced as a file URL, the same form onPreExecute
                        // loads from the cache.
                        chartData.setFilePath("file:///" + graphFile.getPath());
                    }
                }
            } catch (URISyntaxException e) {
                // URI and I/O errors are logged, and whatever chartData was fetched is returned;
                // it is null if the fetch itself threw.
                AppLogger.logError(TAG, e.getMessage(), e);
            } catch (IOException e) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }

            return chartData;
        }

        /**
         * The listener receives chartData as is, which can be null.
         */
        protected void showChart(ChartData chartData){

            if(ChartView.this.showDateRadioGroup){
                ViewUtils.setRadioGroupEnabled(dateRadioGroup, true);
            }

            if(loadChartListener != null){
                loadChartListener.onChartLoaded(chartData);
            }
        }
    }
}
