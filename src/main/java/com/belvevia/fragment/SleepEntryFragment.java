/*
 * Lets the user record one night's sleep for a chosen day: a bedtime, a wake time, a
 * today/yesterday choice for the bedtime and a refreshed flag. Loading starts with
 * setDateInMillis, which asks the server for the day's activities. SyncTask writes that response
 * into the content provider, then calls loadData, whose CursorLoader fills the fields from the
 * first stored sleep row. The fields bedTime, wakeTime, activity and the inherited dateInMillis
 * are shared by the pickers, the day radio group and the accept handler. On accept, the inputs are
 * validated, the record is inserted or updated, a sync for the day window is requested and the
 * screen goes back.
 */
package com.belvevia.fragment;

import android.app.TimePickerDialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvevia.api.request.ActivityListGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.controllers.RecentDatePicker;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.dialog.TimePickerFragment;
import com.belvevia.enums.ActivityType;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.sync.task.PhysicalActivitySync;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.resources.AppStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rw.babyl.R;

public class SleepEntryFragment extends FeatureInputFragment {

    public static final String TAG = SleepEntryFragment.class.getSimpleName();

    /**
     * The stored sleep record for the day, set in onLoadFinished; while null, saveActivity creates
     * and inserts a new one.
     */
    private PhysicalActivity activity;
    /**
     * Null until picked or loaded; it is always built on the selected day and never shifted.
     */
    private Date wakeTime;
    /**
     * Null until picked or loaded; may sit 24 hours before the selected day when "yesterday" is
     * chosen.
     */
    private Date bedTime;
    private ImageButton acceptButton;
    /**
     * Built in onCreate from the app's time pattern and locale, and used only by setTimeText.
     */
    private SimpleDateFormat timeFormat;

    /**
     * The day is stored under EXTRA_DATE_IN_MILLIS and read back into dateInMillis in
     * onViewCreated.
     */
    public static SleepEntryFragment newInstance(long timeInMillis) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_DATE_IN_MILLIS", timeInMillis);
        SleepEntryFragment fragment = new SleepEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String timeFormat = DateTimeUtils.getTimeFormat(getContext());
        this.timeFormat = new SimpleDateFormat(timeFormat, LocaleUtils.getAppLocale());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adding_sleep, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(AppStrings.getString3(R.string.mm_input_sleep_screen_title));

        // Without arguments, dateInMillis keeps whatever value it already had.
        if (getArguments() != null) {
            dateInMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");
        }

        RecentDatePicker recentDatePicker = new RecentDatePicker();

        String dateToSet = recentDatePicker.formatDate(new Date(dateInMillis));
        TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        dateTextView.setText(dateToSet);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_day);

        //Listeners
        radioGroup.setOnCheckedChangeListener(dayCheckedListener);
        view.findViewById(R.id.edit_text_went_to_bed_time).setOnClickListener(bedTimeClickListener);
        view.findViewById(R.id.edit_text_got_up_time).setOnClickListener(wakeTimeClickListener);

        acceptButton = (ImageButton) view.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(acceptClickListener);
        // The error fields only carry error icons, so typing into them is turned off.
        disableErrorInputs(view);
    }

    /**
     * InputType.TYPE_NULL stops a keyboard from editing these fields; validateRequired and
     * validateNotFuture only use them as anchors for setError.
     */
    private void disableErrorInputs(View view) {
        EditText editTextGotUpError = (EditText) view.findViewById(R.id.edit_text_got_up_error);
        editTextGotUpError.setInputType(InputType.TYPE_NULL);

        EditText editTextBedError = (EditText) view.findViewById(R.id.edit_text_went_to_bed_error);
        editTextBedError.setInputType(InputType.TYPE_NULL);
    }

    private View.OnClickListener bedTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current bedTime is passed in so the picker opens on the time already chosen.
            showTimePicker(bedTimeSetListener, bedTime);
        }
    };

    private View.OnClickListener wakeTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTimePicker(wakeTimeSetListener, wakeTime);
        }
    };

    private View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Required fields are checked first. updateAcceptButton then runs the not-in-future
            // check, which can disable the button. Going back needs bedtime strictly before wake
            // time. Saving happens only if something differs from the stored row, but the screen
            // closes whenever the times are valid.
            if (validateInputs()) {
                updateAcceptButton();
                if (areTimesValid()) {
                    if (hasTimeChanges()) {
                        saveActivity();
                    }
                    SleepEntryFragment.super.onBackRequested();
                }
            }
        }
    };

    /**
     * Inserts through the content resolver, then asks for a sync of the day.
     */
    private void saveNewActivity() {
        MonitorMeDatabase dbHelper = MonitorMeDatabase.getInstance();
        dbHelper.insert(activity, getActivity().getContentResolver());
        requestSync();
    }

    private void updateActivity() {
        MonitorMeDatabase dbHelper = MonitorMeDatabase.getInstance();
        dbHelper.update(activity, getActivity().getContentResolver());
        requestSync();
    }

    /**
     * The sync window runs from dateInMillis to the start of the next day, the same window used by
     * setDateInMillis and SyncTask.
     */
    private void requestSync() {
        long minDate = dateInMillis;
        long maxDate = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);

        Bundle args = new Bundle();
        args.putLong("EXTRA_MIN_DATE", minDate);
        args.putLong("EXTRA_MAX_DATE", maxDate);
        SyncAdapter.requestSyncWithReport("SYNC_PHYSICAL_ACTIVITY", args, 201);
    }

    /**
     * Returns true when no record is loaded. Otherwise it returns false only when the start, end
     * and refreshed values all equal the stored ones.
     */
    private boolean hasTimeChanges() {
        boolean hasChanges = true;

        if (activity != null) {
            // A stored start or end date may be null, and then it only matches a null input.
            boolean isSameEndDate = activity.getEndDate() == null ? wakeTime == null
                    : activity.getEndDate().equals(wakeTime);
            boolean isSameStartDate = activity.getStartDate() == null ? bedTime == null
                    : activity.getStartDate().equals(bedTime);
            boolean isSameRefreshedStatus = isRefreshedChecked() == activity.isRefreshed();

            if (isSameEndDate && isSameStartDate && isSameRefreshedStatus) {
                hasChanges = false;
            }
        }

        return hasChanges;
    }

    @Override
    protected void setDateInMillis(long activityDate) {
        long fromDate = dateInMillis;
        long toDate = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);

        ActivityListGet request = ActivityListGet.newActivityListGet(fromDate, toDate);
        request.execute(getActivity(), activityRequestListener);
    }

    @Override
    protected void loadData() {
        // initLoader reuses an existing loader with id 7850 if one is already running for this
        // fragment.
        getLoaderManager().initLoader(7850, null, loaderCallbacks);
    }

    private boolean areTimesValid() {
        // Both times must be set and bedtime must be strictly earlier. For example, 23:00
        // yesterday and 07:00 today passes, while 08:00 and 07:00 on the same day fails.
        return bedTime != null && wakeTime != null && bedTime.before(wakeTime) && !bedTime.equals(wakeTime);
    }

    /**
     * Moves bedtime across midnight to match the checked button, then greys the checked label and
     * whitens the other. Example: dateInMillis is midnight of day D and bedtime is 23:00 on D.
     * Checking "yesterday" moves it back 86400000 ms, to 23:00 on D-1. Checking "today" again
     * moves it forward, because its start of day no longer equals dateInMillis.
     */
    private void onDayChanged(RadioGroup group) {
        int checkedId = group.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.radio_button_yesterday:
                if (bedTime != null && isOnSelectedDay(bedTime)) {
                    shiftBedTime(-86400000L);
                    updateAcceptButton();
                }
                setButtonTextColor(R.id.radio_button_today, android.R.color.white);
                setButtonTextColor(R.id.radio_button_yesterday, android.R.color.darker_gray);
                break;
            case R.id.radio_button_today:
                if (bedTime != null && !isSameDay(bedTime.getTime())) {
                    shiftBedTime(86400000L);
                    updateAcceptButton();
                }
                setButtonTextColor(R.id.radio_button_yesterday, android.R.color.white);
                setButtonTextColor(R.id.radio_button_today, android.R.color.darker_gray);
                break;
            default:
                AppLogger.logWarning(TAG, "Unknown RadioButton ID + " + checkedId);
        }
    }

    /**
     * Returns true only when dateInMillis holds the exact start of the day that contains
     * startTime.
     */
    public boolean isSameDay(long startTime) {
        return dateInMillis == DateTimeUtils.startOfDayMillis(startTime);
    }

    /**
     * Changes bedTime in place, which is why onLoadFinished stores a copy rather than the loaded
     * record's own date.
     */
    private void shiftBedTime(long interval) {
        long newTime = bedTime.getTime() + interval;
        bedTime.setTime(newTime);
    }

    private void setButtonTextColor(int radioButtonId, int colorId) {
        ((RadioButton) getView().findViewById(radioButtonId))
                .setTextColor(getResources().getColor(colorId));
    }

    /**
     * The hour and minute of the given time preset the picker, and the chosen value comes back
     * through setListener.
     */
    private void showTimePicker(TimePickerDialog.OnTimeSetListener setListener, Date time) {
        int hour = DateTimeUtils.getCalendarField(time, Calendar.HOUR_OF_DAY);
        int minute = DateTimeUtils.getCalendarField(time, Calendar.MINUTE);
        TimePickerFragment newTimePicker = TimePickerFragment.newInstance(hour, minute);
        newTimePicker.setTimeSetListener(setListener);
        newTimePicker.show(getFragmentManager(), TimePickerFragment.TAG);
    }

    /**
     * The time is first built on the selected day, then selectDay treats a PM time as the evening
     * before. Example: 22:30 is picked for day D while "today" is checked. Checking "yesterday"
     * fires onDayChanged, which moves bedtime to 22:30 on D-1.
     */
    private final TimePickerDialog.OnTimeSetListener bedTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    bedTime = buildTime(hourOfDay, minute);
                    boolean ispm = isPm(bedTime);
                    selectDay(ispm);
                    setTimeText(bedTime, R.id.edit_text_went_to_bed_time);

                    // The accept check runs only once both times exist.
                    if (bedTime != null && wakeTime != null) {
                        updateAcceptButton();
                    }
                }
            };

    /**
     * The date always comes from dateInMillis, so the result always lands on the selected day.
     * Seconds are zeroed, and milliseconds keep whatever dateInMillis had.
     */
    private Date buildTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * Calendar.AM_PM is 0 for AM, so any time from 12:00 to 23:59 counts as PM.
     */
    private boolean isPm(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.AM_PM) != 0;
    }

    /**
     * Changing the checked button fires dayCheckedListener, and onDayChanged then does the
     * shifting. When "yesterday" is already checked no event fires, so a PM bedtime is shifted
     * back here directly. An AM time picked while "yesterday" is checked flips the selection to
     * "today", and no shift happens because the time is already on the selected day.
     */
    private void selectDay(boolean ispm) {
        if (ispm && !isYesterdayChecked()) {
            ((RadioButton) getView().findViewById(R.id.radio_button_yesterday)).setChecked(true);
        } else if (!ispm && isYesterdayChecked()) {
            ((RadioButton) getView().findViewById(R.id.radio_button_today)).setChecked(true);
        } else if (ispm && isYesterdayChecked()) {
            shiftBedTime(-86400000L);
        }
    }

    private boolean isYesterdayChecked() {
        return ((RadioButton) getView().findViewById(R.id.radio_button_yesterday)).isChecked();
    }

    /**
     * The wake time always stays on the selected day, and the radio group is not involved.
     */
    private final TimePickerDialog.OnTimeSetListener wakeTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    wakeTime = buildTime(hourOfDay, minute);
                    setTimeText(wakeTime, R.id.edit_text_got_up_time);

                    if (wakeTime != null && bedTime != null) {
                        updateAcceptButton();
                    }
                }
            };

    /**
     * The formatted time is upper-cased, so any lowercase marker from the pattern shows in
     * capitals.
     */
    private void setTimeText(Date time, int viewId) {
        ((EditText) getView().findViewById(viewId))
                .setText(timeFormat.format(time).toUpperCase());
    }

    /**
     * With no record, a SLEEP activity is created and inserted. A record whose syncWithServer is 1
     * is updated with that value kept. Any other record is set to 3 before the update.
     */
    private void saveActivity() {
        if (activity == null) {
            activity = new PhysicalActivity(ActivityType.SLEEP);
            applyTimesToActivity();
            saveNewActivity();
        } else if (activity.getSyncWithServer() == 1) {
            applyTimesToActivity();
            updateActivity();
        } else {
            applyTimesToActivity();
            activity.setSyncWithServer(3);
            updateActivity();
        }
    }

    private boolean isRefreshedChecked() {
        CheckBox refreshed = (CheckBox) getView().findViewById(R.id.check_box_refreshed);
        return refreshed.isChecked();
    }

    /**
     * Refreshed is stored as 1 when the box is checked and 0 otherwise.
     */
    private void applyTimesToActivity() {
        activity.setStartDate(bedTime);
        activity.setEndDate(wakeTime);
        activity.setRefreshed(isRefreshedChecked() ? 1 : 0);
    }

    /**
     * Both fields are validated separately so both errors can show at once. The method returns
     * false when the view is gone.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        View view = getView();
        if (view != null) {
            EditText editTextBedError =
                    (EditText) view.findViewById(R.id.edit_text_went_to_bed_error);
            EditText editTextUpError = (EditText) view.findViewById(R.id.edit_text_got_up_error);

            String errorMessageBedUp = AppStrings.getString3(R.string.mm_input_sleep_went_to_bed_is_required);
            String errorMessageGotUp = AppStrings.getString3(R.string.mm_input_sleep_got_up_is_required);

            boolean validBed = validateRequired(errorMessageBedUp, editTextBedError, bedTime);
            boolean validUp = validateRequired(errorMessageGotUp, editTextUpError, wakeTime);

            isValid = validBed && validUp;
        }
        return isValid;
    }

    /**
     * A missing date shows the error and disables accept through showError. A present date clears
     * any earlier error.
     */
    private boolean validateRequired(String errorMessage, EditText view, Date referenceDate) {
        boolean valid = true;
        if (referenceDate == null) {
            showError(errorMessage, view);
            valid = false;
        } else if (!TextUtils.isEmpty(view.getError())) {
            view.setError(null);
        }
        return valid;
    }

    /**
     * This method only ever enables the button; disabling happens in showError. Both checks run so
     * each field gets its own error.
     */
    private void updateAcceptButton() {
        String message = AppStrings.getString3(R.string.mm_input_sleep_set_time_less_than_current);
        EditText editTextUpError = (EditText) getView().findViewById(R.id.edit_text_got_up_error);
        EditText editTextBedTimeError =
                (EditText) getView().findViewById(R.id.edit_text_went_to_bed_error);

        boolean validUp = validateNotFuture(editTextUpError, message, wakeTime);
        boolean validBed = validateNotFuture(editTextBedTimeError, message, bedTime);

        if (validUp && validBed) {
            acceptButton.setEnabled(true);
        }
    }

    /**
     * A null date returns false without showing an error. A date later than the current clock time
     * shows the error.
     */
    private boolean validateNotFuture(EditText editText, String errorMessage,
            Date referenceDate) {
        boolean valid = false;
        if (referenceDate != null) {
            if (referenceDate.after(new Date())) {
                showError(errorMessage, editText);
            } else {
                //Clear the previous error
                editText.setError(null);
                valid = true;
            }
        }
        return valid;
    }

    /**
     * The drawable's bounds are set before setError so the icon is drawn at its intrinsic size.
     * Every error also disables accept.
     */
    private void showError(String errorMessage, EditText editText) {
        Drawable icon = getActivity().getResources().
                getDrawable(R.drawable.ic_reqfield_error);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        editText.setError(errorMessage, icon);
        acceptButton.setEnabled(false);
    }

    /**
     * "Today" is checked when the stored start is on or after the selected day. Otherwise the
     * radio group is left as it is.
     */
    private void selectDayFromStart() {
        Date startDate = activity.getStartDate();
        if (startDate != null && isOnSelectedDay(startDate)) {
            ((RadioButton) getView().findViewById(R.id.radio_button_today)).setChecked(true);
        }
    }

    /**
     * Only the lower bound is tested, so any time at or after dateInMillis counts, including later
     * days.
     */
    private boolean isOnSelectedDay(Date startDate) {
        return startDate.getTime() >= dateInMillis;
    }

    private final RadioGroup.OnCheckedChangeListener dayCheckedListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    onDayChanged(group);
                }
            };

    /**
     * Writes the server response for the day window into the content provider off the UI thread.
     * onPostExecute then reloads from the database and shows the content. Both steps check that
     * the fragment is still attached and visible.
     */
    private class SyncTask extends AsyncTask<Response<ResponseList<PhysicalActivity>>, Void, Void> {
        @Override
        protected Void doInBackground(Response<ResponseList<PhysicalActivity>>... params) {
            if (getActivity() != null && isVisible()) {
                long minDate = dateInMillis;
                long maxDate = DateTimeUtils.addDaysToStartOfDay(dateInMillis, 1);
                Response<ResponseList<PhysicalActivity>> response = params[0];
                PhysicalActivitySync.applyFetchResponse(getActivity().getContentResolver(), response, minDate, maxDate);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getActivity() != null && isVisible()) {
                loadData();
                showContentView();
                showProgress(false);
                setRightButtonVisible(true);
            }
        }
    }

    /**
     * Each completed request starts a new SyncTask, unless the fragment has no activity.
     */
    private final RequestListener<ResponseList<PhysicalActivity>> activityRequestListener =
            new RequestListener<ResponseList<PhysicalActivity>>() {
                @Override
                public void onRequestComplete(Response<ResponseList<PhysicalActivity>> response) {
                    if (getActivity() != null) {
                        new SyncTask().execute(response);
                    }
                }
            };

    /**
     * Queries sleep rows for the day given by dateInMillis.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    return new CursorLoader(getActivity(), PhysicalActivitySchema.CONTENT_URI,
                            null, PhysicalActivitySchema.Query.DAY_SELECTION_SLEEPING,
                            PhysicalActivitySchema.Query.getDateSelectionArguments(dateInMillis), null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    // The day buttons are enabled here only when the device is offline; otherwise
                    // their state is not touched.
                    if (!ViewUtils.isNetworkAvailable(getActivity())) {
                        getView().findViewById(R.id.radio_button_yesterday).setEnabled(true);
                        getView().findViewById(R.id.radio_button_today).setEnabled(true);
                    }

                    // Only the first row is used, and an empty cursor leaves the fields unchanged.
                    if (cursor.moveToFirst()) {
                        activity = new PhysicalActivity();
                        activity.createFromCursor(cursor);
                        selectDayFromStart();
                        CheckBox refreshed = (CheckBox) getView().findViewById(R.id.check_box_refreshed);
                        refreshed.setChecked(activity.isRefreshed());
                        if (activity.getStartDate() != null) {
                            // A copy is stored, so later in-place shifts change only bedTime and
                            // hasTimeChanges still compares against the loaded value.
                            bedTime = new Date(activity.getStartDate().getTime());
                            setTimeText(bedTime, R.id.edit_text_went_to_bed_time);
                        }

                        if (activity.getEndDate() != null) {
                            wakeTime = new Date(activity.getEndDate().getTime());
                            setTimeText(wakeTime, R.id.edit_text_got_up_time);
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }
            };
}
