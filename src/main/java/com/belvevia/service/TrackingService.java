/*
 * Runs the pedometer service as a long-lived tracker. It keeps each step count reported through
 * the base service's callback, and on each calorie update it rewrites today's walking activity in
 * preferences, resetting the counters when the day rolls over or a clean-up flag is pending. It
 * also starts activity recognition through the geofence helpers and listens for local broadcasts
 * about connection failures and activity changes. onCreate hands the base setup and receiver
 * registration to a worker thread, and onDestroy undoes the registrations and stops recognition.
 */
package com.belvevia.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.belvevia.activity.BaseActivity;
import com.belvevia.location.GeofenceRemover;
import com.belvevia.location.GeofenceRequester;
import com.belvevia.model.Patient;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.WalkingActivityHelper;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Date;

import name.bagi.levente.pedometer.StepService;

import rw.babyl.R;

public class TrackingService extends StepService {

	private static final String TAG = TrackingService.class.getSimpleName();
	Thread workerThread;
    private final IBinder binder = new LocalBinder();
	/**
	 * Scans every running service, with no cap on the count, and matches by this class's name, so
	 * it works from anywhere without a bound instance.
	 */
	public static boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) App.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null && manager.getRunningServices(Integer.MAX_VALUE) != null) {
			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				if (TrackingService.class.getName().equals(
						service.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	private GeofenceRequester recognitionClient;
	private GeofenceRemover recognitionRequester;

    /**
     * Declares no methods, so a bound client gets only a handle and cannot reach the service
     * through it.
     */
    public class LocalBinder extends Binder {
    }

	private int stepCount;

	@Override
	public void onCreate() {

        // Set before the worker starts and cleared in onDestroy, so the flag follows this
        // service's lifetime.
        PreferencesManager.getInstance().setTrackingActivity(true);

		workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				startTracking();
			}
		});
		workerThread.start();
		// Assigned on the calling thread while the worker may already be running the base
		// onCreate; stepsChanged keeps stepCount current for updateActivity to read on the next
		// calorie change.
		callback = new ICallback() {

			@Override
			public void paceChanged(float value) {

			}

			@Override
			public void caloriesChanged(int caloriesBurnt) {
				updateActivity(caloriesBurnt);
			}

			@Override
			public void stepsChanged(int stepsToday) {

				setStepCount(stepsToday);
			}

		};
        // Without an account resetValues() is called straight away.
        if (!AccountHelper.hasAccount(getApplicationContext())) {
            resetValues();
        }

	}

	private void startTracking() {
		// super.onCreate() runs here on the worker thread, so the base setup finishes after
		// onCreate has returned; recognitionClient must exist before startRecognition uses it.
		super.onCreate();
		App app = App.getInstance();
		recognitionClient = new GeofenceRequester(app);
		recognitionRequester = new GeofenceRemover(app);

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(app);
		IntentFilter connectionFailureFilter = new IntentFilter("CONNECTION_FAILURE_FILTER");
		connectionFailureFilter.addAction("DETECTIONREMOVER_CONNECTION_FAILURE");
		connectionFailureFilter.addAction("DETECTIONREQUESTER_CONNECTION_FAILURE");
		broadcastManager.registerReceiver(connectionFailureReceiver, connectionFailureFilter);

		IntentFilter statusIntentFilter = new IntentFilter("KEY_ACTION_REFRESH_STATUS");
		statusIntentFilter.addCategory("KEY_CATEGORY_LOCATION_SERVICES");
		broadcastManager.registerReceiver(activityReceiver, statusIntentFilter);

		startRecognition();

	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLogger.logInfo(TAG, "[SERVICE] onBind");
        return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the base
		// class's onStartCommand is not called.
		return START_STICKY;
	}

	@Override
	public void reloadSettings() {

		Patient patient = App.getInstance().getPatient();

		// The weight is committed to the default preferences under "body_weight" before
		// super.reloadSettings(), so the base class reads the patient's current weight; with no
		// patient or weight the stored value stays as it was.
		if (patient != null && patient.getWeight() != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("body_weight", patient.getWeight().toString())
					.commit();
		}
		super.reloadSettings();
	}

	@Override
	public void onDestroy() {

		LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(connectionFailureReceiver);
		LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(activityReceiver);
		stopRecognition();
		// interrupt() only signals the worker and does not wait for startTracking to finish.
		if (workerThread != null && !workerThread.isInterrupted()) {
			workerThread.interrupt();
		}

		PreferencesManager.getInstance().setTrackingActivity(false);
		super.onDestroy();
	}

	BroadcastReceiver connectionFailureReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// A failure from the remover stops recognition, and a failure from the requester
			// retries by starting it again; the CONNECTION_FAILURE_FILTER action matches neither
			// branch and is ignored.
			if (action.equals("DETECTIONREMOVER_CONNECTION_FAILURE")) {
				stopRecognition();
			} else if (action.equals("DETECTIONREQUESTER_CONNECTION_FAILURE")) {
				startRecognition();
			}
		}
	};

	BroadcastReceiver activityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 is the default when the extra is absent, the same value
			// ActivityRecognitionService uses for no stored type.
			int type = intent.getIntExtra("KEY_ACTIVITY_TYPE", -1);

			if (type != -1) {
				AppLogger.logInfo(TAG, "Received changed physical activity");
			}
		}
	};

    private void stopRecognition() {
        // 0 is ConnectionResult.SUCCESS; the null checks cover a destroy that comes before
        // startTracking has created the helpers or a pending intent exists.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0
                && recognitionRequester != null && recognitionClient != null && recognitionClient.getPendingIntent() != null) {
            recognitionRequester.removeGeofences(recognitionClient.getPendingIntent());
            recognitionClient.getPendingIntent().cancel();
        }
    }

	private void startRecognition() {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0) {
			recognitionClient.start();
		}
	}

	@Override
	protected void showNotification() {

		Notification notification = new Notification.Builder(getBaseContext()).setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT + Notification.PRIORITY_MIN)
                .setContentText(getText(R.string.notification_subtitle))
                .setContentTitle(getText(R.string.app_name)).build();

        // These flags keep the notification from being swiped away. It is posted with
        // R.string.app_name as its id, so each call replaces the previous notification.
        notification.flags = Notification.FLAG_NO_CLEAR|Notification.FLAG_ONGOING_EVENT;

        Intent notificationIntent = new Intent();
        notificationIntent.setComponent(new ComponentName(this, BaseActivity.class));
        notificationIntent.putExtra(
				"EXTRA_FRAGMENT_TYPE",
                "LOCATION_TRACKING_FRAGMENT_TAG");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Send the notification.
		notificationManager.notify(R.string.app_name, notification);
	}

	/**
	 * Updates today's walking activity with the burnt calories and the
	 * current step count.
	 *
	 * @param caloriesBurnt the calories burnt
	 */
	private void updateActivity(int caloriesBurnt) {
		PhysicalActivity activity = WalkingActivityHelper.getWalkingActivity();

		// Nothing is updated when no walking activity is stored. The old start date is kept before
		// both dates move to midnight today, so saveActivity can spot a day change: a start of
		// yesterday 00:00 compared with today 00:00 triggers the reset.
		if (activity != null) {
            Date past = activity.getStartDate();

            Date startDate = DateTimeUtils
					.startOfDay(new Date());

            activity.setStartDate(startDate);
            activity.setEndDate(startDate);

			activity.setCalories(caloriesBurnt);
			// stepCount holds the latest value from stepsChanged, so steps are saved only when a
			// calorie change arrives.
			activity.setSteps(stepCount);
            saveActivity(activity, past);
		}

	}

	private void saveActivity(PhysicalActivity activity, Date pastDate) {
		Context context = App.getInstance();
		PreferencesManager manager;
        // If the stored start is earlier than today, the day has rolled over and resetValues() is called
        // before saving.
        if (pastDate != null && pastDate.getTime() < activity.getStartDate().getTime()) {
			resetValues();
			setStepCount(0);
			activity.setCalories(0);
			activity.setSteps(0);
		}

		manager = PreferencesManager.getInstance(context);

		boolean needCleanUp = manager.getBoolean("NEED_CLEAN_UP", false);

		// A pending clean-up flag is cleared and resetValues() is called instead of saving, so this update
		// is not stored.
		if (activity != null && needCleanUp) {
			PreferencesManager.getInstance(context).putBoolean("NEED_CLEAN_UP", false);
			resetValues();
		}
		else {
			PreferencesManager.getInstance().putObject("WALKING_ACTIVITY_KEY", activity);
		}
	}

	private void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

}
