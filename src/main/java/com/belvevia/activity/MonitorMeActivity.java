/*
 * Hosts a day-by-day monitoring view built on a non-swipeable pager whose pages are days: page 365
 * maps to a zero-day offset and each lower index goes one day further back. The user moves between
 * days with the prev/next buttons or a date picker. Selecting a page updates the date label and
 * arrows, and when the day isn't in the cached range set it starts background pulls of report data
 * for a computed date range. onCreate sends first launches to a guide and sends patients missing
 * height, weight, gender or birth date to the profile screen, and their results come back through
 * onActivityResult. On Samsung devices onResume connects to Samsung Health, the inner listener
 * drives the permission dialogs and further sync requests, and onPause disconnects.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.adapter.DayPagerAdapter;
import com.belvevia.controllers.DateSelectionListener;
import com.belvevia.controllers.RecentDatePicker;
import com.belvevia.fragment.AddActivityFragment;
import com.belvevia.fragment.DataSourcesFragment;
import com.belvevia.fragment.tour.MonitorMeGuideActivity;
import com.belvevia.model.Patient;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.task.MonitorMeReportSyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PermissionHelper;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.daterange.DateRanges;
import com.belvevia.utils.daterange.RangeSet;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.utils.samsunghealth.SamsungHealthManager;
import com.belvevia.view.NonSwipeableViewPager;

import java.util.Date;

import rw.babyl.R;

public class MonitorMeActivity extends BaseActivity implements View.OnClickListener, AddActivityFragment.AddActivityProtocol {

    public static void start(Activity caller, Patient patient) {
        Intent intent = new Intent(caller, MonitorMeActivity.class);
        intent.putExtra("patient", patient);
        caller.startActivity(intent);
    }

    private static final String TAG = MonitorMeActivity.class.getSimpleName();

    private Patient patient;

    /**
     * Maps between pager indices and dates and keeps the bounds of the last range it computed,
     * which the runSyncTask calls read back through getStart and getEnd.
     */
    private DateRanges dateRangeCalculator;
    /**
     * Index of the last selected day, starting at 365. onDaySelected assigns it only after
     * updateDayData, so rangeForDays receives the previous day as its first argument.
     */
    private int currentDayOffset;
    /**
     * Ranges already pulled. updateDayData checks it before syncing and adds each new range to it;
     * resetDateRanges empties it so the next selection pulls again.
     */
    private RangeSet dateRangeCache;
    private NonSwipeableViewPager viewPager;
    private SamsungHealthManager samsungHealthManager;
    private PermissionHelper permissionHelper;
    /**
     * True on the first launch, when the guide is shown. onResume skips the Samsung Health sync
     * while it is set, and any activity result clears it.
     */
    private boolean shouldRefresh;

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            onDaySelected(position);
        }
    };

    @Override
    protected void onPause() {
        // Disconnect errors are only logged, so the pause always reaches super.onPause.
        if (samsungHealthManager != null && samsungHealthManager.isActivated()) {
            try {
                samsungHealthManager.disconnect();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shouldRefresh) {
            syncSamsungHealthIfNeeded();
        }
        permissionHelper.runGrantedCallbacks();
    }

    public MonitorMeActivity() {
        super();
        this.dateRangeCalculator = new DateRanges();
        // 365 selects the last pager page, which onDaySelected turns into an offset of 0 days.
        this.currentDayOffset = 365;
        this.dateRangeCache = new RangeSet();
        this.samsungHealthManager = SamsungHealthManager.getInstance();
        permissionHelper = new PermissionHelper();
    }

    private View.OnClickListener shopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MonitorMeActivity.this, ShopCategoriesActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //@formatter:off
        patient = (Patient) getIntent().getSerializableExtra("patient");
        // Checked before any view exists. On a first launch the guide takes priority, and the
        // profile check is deferred to onActivityResult.
        boolean isPatientLoaded = MonitorMeProfileActivity.onPatientLoaded(patient);
        shouldRefresh = PreferencesManager.getInstance().isFirstLaunchMonitorMe();
        if (PreferencesManager.getInstance().isFirstLaunchMonitorMe()) {
            MonitorMeGuideActivity.start(this, 100);
        } else if (!isPatientLoaded){
            // Closes this screen before opening the profile. Once the profile's parameters sync,
            // that screen starts this activity again with the saved patient.
            finish();
            MonitorMeProfileActivity.start(this);
        }
        //@formatter:on

        setContentView(R.layout.activity_monitor_me);
        setupViews();

        SyncAdapter.requestSyncWithReport("SYNC_MONITOR_ME_CATEGORIES", 202);
        SyncAdapter.requestSyncWithReport("SYNC_PHYSICAL_ACTIVITY", 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result ends the first-launch state, so later resumes sync Samsung Health
        // again.
        shouldRefresh = false;
        // 100 is the request code of the guide started in onCreate. Cancelling the guide runs the
        // same profile check that onCreate skipped on the first launch.
        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            boolean isPatientLoaded = MonitorMeProfileActivity.onPatientLoaded(patient);
            if (!isPatientLoaded) {
                finish();
                MonitorMeProfileActivity.start(this);
            }
        } else if (requestCode == 1406 && resultCode == Activity.RESULT_OK) {
            selectDay(365);
        }
    }

    public void resetDateRanges() {
        this.dateRangeCache.clear();
    }

    private void syncSamsungHealthIfNeeded() {
        if (samsungHealthManager.isSamsungDevice()) {
            requestSamsungHealthSync(false);
        }
    }

    /**
     * performSync is passed to connect unchanged. onResume passes false, while the listener passes
     * the reported status, or true when the user retries.
     */
    private void requestSamsungHealthSync(boolean performSync) {
        samsungHealthManager.connect(this, new MonitorMeActivity.SamsungHealthListener(), performSync);
    }

    private void setupViewPager() {
        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        DayPagerAdapter adapter = new DayPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The listener is attached after this initial placement, so opening on page 365 doesn't
        // trigger onDaySelected or a sync; setupViews draws that first state directly.
        viewPager.setCurrentItem(365);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void setupViews() {
        setTitle(AppStrings.getString3(R.string.mm_monitor_title_message));
        activeBackButton();
        updateNavigationButtons(365);
        setDateText(new Date());
        setupViewPager();

        setRightImageButton(this, R.drawable.ic_watch);
        setSecondRightImageButton(shopClickListener, R.drawable.ic_test_white);
        TextView datePicker = (TextView) findViewById(R.id.text_view_date);
        // The picked date becomes a pager index through daysSince. currentDayOffset is set before
        // selectDay, so the page change that follows gives rangeForDays the same index for both
        // ends, e.g. picking index 300 yields rangeForDays(300, 300).
        new RecentDatePicker(this, datePicker, new DateSelectionListener() {
            @Override
            public void onDateSelected(Date date) {
                int newDayOffset = dateRangeCalculator.daysSince(date);
                currentDayOffset = newDayOffset;
                if (newDayOffset != viewPager.getCurrentItem()) {
                    selectDay(newDayOffset);
                }
            }
        }, new Date());
    }

    private void selectDay(int dayOffset) {
        // For a day that isn't a sampling day, a padded range around it is pulled before the pager
        // moves. Only the bounds that paddedRange leaves in dateRangeCalculator are used, not its
        // return value.
        if (!dateRangeCalculator.isSamplingDay(dayOffset)) {
            dateRangeCalculator.paddedRange(dayOffset);
            runSyncTask(dateRangeCalculator.getStart(), dateRangeCalculator.getEnd());
        }
        viewPager.setCurrentItem(dayOffset, true);
        if (dayOffset == 0) {
            onDaySelected(dayOffset);
        }
    }

    private void updateNavigationButtons(int dayOffset) {
        ImageButton nextBtn = (ImageButton) findViewById(R.id.img_btn_next);
        ImageButton prevBtn = (ImageButton) findViewById(R.id.img_btn_prev);

        // Page 365 has no later day and page 0 has no earlier one, so the matching arrow is
        // hidden; INVISIBLE keeps its space in the layout.
        if (dayOffset == 365) {
            nextBtn.setVisibility(View.INVISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
        } else if (dayOffset == 0) {
            nextBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.INVISIBLE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setDateText(Date date) {
        TextView dateTv = (TextView) findViewById(R.id.text_view_date);
        RecentDatePicker datePicker = new RecentDatePicker();
        String dateStr = datePicker.formatDate(date);
        dateTv.setText(dateStr);
    }

    public void onPrevClickListener(View v) {
        int curr_item = viewPager.getCurrentItem();
        // ViewPager clamps the index to the adapter's range, and at either end
        // updateNavigationButtons hides the arrow that would leave it.
        viewPager.setCurrentItem(curr_item - 1, true);
    }

    public void onNextClickListener(View v) {
        int curr_item = viewPager.getCurrentItem();
        viewPager.setCurrentItem(curr_item + 1, true);
    }

    private void onDaySelected(int dayOffset) {
        updateDayData(dayOffset);
        currentDayOffset = dayOffset;
        // Index 365 gives an offset of 0 days, and index 364 gives -1, the yesterday case in
        // updateDayData.
        long day = DateTimeUtils.dayOffsetMillis(-(365 - dayOffset));
        Date date = new Date(day);
        setDateText(date);
        updateNavigationButtons(dayOffset);
    }

    private void updateDayData(int dayOffset) {
        int distanceFromLastDay = dateRangeCalculator.remainingDays(dayOffset);
        // The cache is queried with remainingDays of the index rather than the raw pager index.
        if (!dateRangeCache.containsDay(distanceFromLastDay)) {
            // For an uncached day, the range from the previously selected index to this one is
            // pulled and then recorded, so revisiting a day inside it doesn't pull again.
            DateRanges.Range range = dateRangeCalculator.rangeForDays(currentDayOffset, dayOffset);
            runSyncTask(dateRangeCalculator.getStart(), dateRangeCalculator.getEnd());
            runSyncTask(dateRangeCalculator.getStart(), dateRangeCalculator.getEnd());
            dateRangeCache.add(range);
        } else if (dayOffset == 364) { // yesterday
            DateRanges.Range range = dateRangeCalculator.paddedRange(dayOffset);
            runSyncTask(dateRangeCalculator.getStart(), dateRangeCalculator.getEnd());
            dateRangeCache.add(range);
        }
    }

    /**
     * Each call starts its own AsyncTask. The pull goes through the content resolver off the main
     * thread, and nothing is returned to the activity.
     */
    private void runSyncTask(final long minDate, final long maxDate) {
        final Bundle bundle = buildDateRangeBundle(minDate, maxDate);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MonitorMeReportSyncTask syncTask = new MonitorMeReportSyncTask();
                syncTask.pull(getContentResolver(), bundle);
                return null;
            }
        }.execute();
    }

    private Bundle buildDateRangeBundle(long from, long to) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_MIN_DATE", from);
        bundle.putLong("EXTRA_MAX_DATE", to);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.topbar_right_button:
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment dialogFragment = new DataSourcesFragment();
                // Opens DataSourcesFragment over the whole content view; addToBackStack makes Back
                // remove it instead of closing the activity.
                fragmentManager.beginTransaction().replace(android.R.id.content, dialogFragment).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public Patient getPatient() {
        return patient;
    }

    /**
     * Handles Samsung Health connection events. Dialogs and toasts use the outer activity, and
     * every new sync request goes back through requestSamsungHealthSync.
     */
    public class SamsungHealthListener implements SamsungHealthManager.Callback {

        @Override
        public void onPermissionsRequired() {
            // The question appears only on the first connection; the flag is cleared as soon as
            // the dialog is shown, whatever the user answers.
            if (samsungHealthManager.isFirstConnection()) {
                DialogUtils.getInstance().showConfirmDialog(MonitorMeActivity.this, AppStrings.getString3(R.string.mm_monitor_samsung_health_wish_question), getString(R.string.general_yes), getString(R.string.general_no), new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        onSyncStatus(true);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(MonitorMeActivity.this, AppStrings.getString3(R.string.mm_monitor_samsung_health_sync_at_any_time), Toast.LENGTH_LONG).show();
                    }
                });
                samsungHealthManager.setFirstConnection(false);
            }
        }

        @Override
        public void onSyncStarted() {
        }

        @Override
        public void onConnected() {
            String message = AppStrings.getString3(R.string.mm_monitor_samsung_health_sync_started);
            Toast.makeText(MonitorMeActivity.this, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSyncStatus(boolean success) {
            // Reconnects with performSync equal to success, so a true status leads to a connect
            // that syncs.
            requestSamsungHealthSync(success);
        }

        @Override
        public void onPermissionFailed() {
            // Confirming disconnects, and cancelling retries the connection with sync enabled.
            DialogUtils.getInstance().showConfirmDialog(MonitorMeActivity.this, AppStrings.getString3(R.string.mm_monitor_samsung_health_permission_failed), AppStrings.getString3(R.string.mm_monitor_samsung_health_yes), AppStrings.getString3(R.string.mm_monitor_samsung_health_sync_confirm), new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    samsungHealthManager.disconnect();
                }

                @Override
                public void onCancel() {
                    requestSamsungHealthSync(true);
                }
            });
        }

        @Override
        public void onError(com.samsung.android.sdk.healthdata.HealthConnectionErrorResult error) {
        }
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                // Only request 101 is handled. A denial, or an empty result from an interrupted
                // request, shows a dialog instead of notifying the helper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.onPermissionResult(requestCode, grantResults);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.general_request_permission).setPositiveButton(R.string.general_ok, null).create().show();
                }
                break;
            }
        }
    }
}
