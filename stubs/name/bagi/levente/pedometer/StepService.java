// Stand-in for the StepService of Levente Bagi's Pedometer app (name.bagi.levente.pedometer), which
// the app vendored and no registry here serves. Own code written from TrackingService's use.
package name.bagi.levente.pedometer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

/**
 * Step-counting service. It listens to the accelerometer, counts a step at each acceleration
 * peak above a threshold, estimates pace and calories from the settings, and reports through
 * {@link #callback}. Subclasses supply binding and their notification.
 */
public abstract class StepService extends Service {

    /** Receives the counts as they change. */
    public interface ICallback {

        void stepsChanged(int steps);

        /** Steps per minute over the last few steps. */
        void paceChanged(float pace);

        void caloriesChanged(int calories);
    }

    private static final String STATE_PREFS = "pedometer_state";
    private static final String KEY_STEPS = "steps";
    private static final String KEY_CALORIES = "calories";

    /** Acceleration above gravity, in m/s², that counts as a step peak. */
    private static final float STEP_THRESHOLD = 1.6f;
    /** Steps closer together than this are taken as the same step. */
    private static final long MIN_STEP_INTERVAL_MS = 250;
    /** Walking burns about this many kcal per kg of body weight per km. */
    private static final float KCAL_PER_KG_KM = 0.5f;
    private static final int PACE_WINDOW = 10;
    private static final int SAVE_EVERY_STEPS = 20;

    protected ICallback callback;

    protected NotificationManager notificationManager;

    private SensorManager sensorManager;

    private float bodyWeightKg = 70f;
    private float stepLengthM = 0.7f;

    private int steps;
    private float calories;
    private float pace;

    private float gravity = -1f;
    private boolean abovePeak;
    private long lastStepMs;
    private final long[] stepTimes = new long[PACE_WINDOW];
    private int stepTimesCount;

    /** Set while the callback runs, so a reset from inside the callback does not report again. */
    private boolean reporting;

    private final SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onAcceleration(event.values[0], event.values[1], event.values[2], event.timestamp / 1000000L);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        reloadSettings();
        loadState();
        // Unlike the Pedometer app's service, this takes no wake lock and registers no screen-off
        // receiver, both of which that service uses to keep counting while the screen is off.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(accelerometerListener, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // The base method is empty, so nothing shows unless a subclass overrides it; the Pedometer
        // app's service puts up its own ongoing step-count notification at this point.
        showNotification();
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(accelerometerListener);
        }
        saveState();
        super.onDestroy();
    }

    /**
     * Reads body weight (kg, "body_weight") and step length (cm, "step_length") from the default
     * preferences; values that are missing or not numbers keep the defaults.
     */
    public void reloadSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        bodyWeightKg = readFloat(preferences, "body_weight", bodyWeightKg);
        stepLengthM = readFloat(preferences, "step_length", stepLengthM * 100f) / 100f;
    }

    /**
     * Shows the service's notification; this base service shows none.
     */
    protected void showNotification() {
    }

    /**
     * Sets steps, pace and calories back to zero and reports the zeros, unless called from
     * inside the callback.
     */
    public void resetValues() {
        synchronized (this) {
            steps = 0;
            calories = 0f;
            pace = 0f;
            stepTimesCount = 0;
        }
        saveState();
        report();
    }

    /**
     * Steps come from this stub's own peak test with fixed thresholds; the Pedometer app's step
     * detector instead takes a sensitivity from the settings, which reloadSettings here never
     * reads.
     */
    private void onAcceleration(float x, float y, float z, long timeMs) {
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (gravity < 0f) {
            gravity = magnitude;
        }
        // A slow low-pass keeps the gravity estimate; what is left over is the body's movement.
        gravity = gravity * 0.9f + magnitude * 0.1f;
        float movement = magnitude - gravity;
        if (!abovePeak && movement > STEP_THRESHOLD) {
            abovePeak = true;
            if (timeMs - lastStepMs >= MIN_STEP_INTERVAL_MS) {
                lastStepMs = timeMs;
                onStep(timeMs);
            }
        } else if (abovePeak && movement < STEP_THRESHOLD / 2f) {
            abovePeak = false;
        }
    }

    private void onStep(long timeMs) {
        boolean save;
        synchronized (this) {
            steps++;
            calories += bodyWeightKg * stepLengthM / 1000f * KCAL_PER_KG_KM;
            if (stepTimesCount == PACE_WINDOW) {
                System.arraycopy(stepTimes, 1, stepTimes, 0, PACE_WINDOW - 1);
                stepTimesCount--;
            }
            stepTimes[stepTimesCount++] = timeMs;
            long span = stepTimes[stepTimesCount - 1] - stepTimes[0];
            pace = stepTimesCount > 1 && span > 0 ? (stepTimesCount - 1) * 60000f / span : 0f;
            save = steps % SAVE_EVERY_STEPS == 0;
        }
        if (save) {
            saveState();
        }
        report();
    }

    private void report() {
        ICallback target = callback;
        if (target == null || reporting) {
            return;
        }
        int currentSteps;
        float currentPace;
        int currentCalories;
        synchronized (this) {
            currentSteps = steps;
            currentPace = pace;
            currentCalories = Math.round(calories);
        }
        reporting = true;
        try {
            target.stepsChanged(currentSteps);
            target.paceChanged(currentPace);
            target.caloriesChanged(currentCalories);
        } finally {
            reporting = false;
        }
    }

    private synchronized void loadState() {
        SharedPreferences state = getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE);
        steps = state.getInt(KEY_STEPS, 0);
        calories = state.getFloat(KEY_CALORIES, 0f);
    }

    private synchronized void saveState() {
        getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_STEPS, steps)
                .putFloat(KEY_CALORIES, calories)
                .apply();
    }

    private static float readFloat(SharedPreferences preferences, String key, float fallback) {
        try {
            String value = preferences.getString(key, null);
            return value != null ? Float.parseFloat(value.trim()) : fallback;
        } catch (NumberFormatException | ClassCastException e) {
            return fallback;
        }
    }
}
