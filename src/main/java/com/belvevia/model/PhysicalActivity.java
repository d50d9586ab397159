/*
 * Models one activity record shared by the local table, the server JSON and the screens. The
 * constructors chain: the ActivityType one marks a record new (sync state 1) and editable, the
 * start-time one adds the start date, and the device one adds end, calories, steps and source and
 * then turns editing off. The device-only fields carry no @Expose, so a Gson that requires it
 * leaves them out of the JSON. Source names the record origins and tests a source text against
 * them.
 */
package com.belvevia.model;

import com.belvevia.enums.ActivityType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A physical activity of the patient: a walk, run or ride, a night's sleep, or the steps a device
 * tracked. Stored in the physical activity table (each field is the column of the same name, in
 * column order; type holds {@link ActivityType#getValue()}, duration is in seconds) and listed by
 * /mobile/patient/activity/.
 * <p>
 * Sync states: 0 in step with the server, 1 new, 2 deleted, 3 changed.
 */
public class PhysicalActivity extends BaseModel {

    @SkipFieldInContentValues
    private static final long serialVersionUID = 1L;

    /**
     * The local row id; never sent.
     */
    private Integer _id;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * The sync state; never sent.
     */
    private Integer syncWithServer;

    /**
     * "easy", "medium" or "hard" in the server's words (see the intensity resource array).
     */
    @Expose
    @SerializedName("intensity")
    private String intensity;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("calories")
    private Integer calories;

    @Expose
    @SerializedName("start_date")
    private Date startDate;

    @Expose
    @SerializedName("end_date")
    private Date endDate;

    /**
     * Holds ActivityType.getValue(), not the enum, so the raw number is what the table and the
     * server see.
     */
    @Expose
    @SerializedName("type")
    private Integer type;

    /**
     * Where the activity comes from (see {@link Source}); null for one the patient entered.
     */
    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("steps")
    private Integer steps;

    /**
     * Only a setter exists; the value leaves the object through serialization.
     */
    @Expose
    @SerializedName("distance_in_meter")
    private Float distanceInMeter;

    /**
     * In seconds.
     */
    @Expose
    @SerializedName("duration")
    private Long duration;

    /**
     * A local key that identifies the activity before (or without) a server id; never sent.
     */
    private String hash;

    /**
     * For sleep: 1 when the patient woke refreshed, else 0.
     */
    @Expose
    @SerializedName("refreshed")
    private Integer refreshed;

    /**
     * Boxed, so it is null when neither a constructor nor the JSON set it; isEditable leaves that
     * case to getBoolean of BaseModel.
     */
    @Expose
    @SerializedName("editable")
    private Boolean editable;

    /**
     * An empty activity, to be filled from a database row or the server.
     */
    public PhysicalActivity() {
    }

    /**
     * A new sleep (or other) entry of the patient, not yet sent.
     */
    public PhysicalActivity(ActivityType activityType) {
        this.type = activityType.getValue();
        this.title = activityType.getTitle();
        // A new record starts as state 1 and editable. The empty constructor sets neither, so a
        // server copy gets its state through setSyncWithServer.
        this.syncWithServer = 1;
        this.editable = true;
    }

    /**
     * A new activity of the patient starting at startMillis, not yet sent.
     */
    public PhysicalActivity(long startMillis, ActivityType activityType) {
        // Runs the ActivityType constructor first, so type, title, sync state and editable are
        // already set when the start date is added.
        this(activityType);
        this.startDate = new Date(startMillis);
    }

    /**
     * A new activity a device recorded (for example Samsung Health steps), not yet sent; the
     * patient cannot edit it.
     */
    public PhysicalActivity(long startMillis, long endMillis, int calories, int steps,
                            ActivityType activityType, String source) {
        // Chains through both other constructors, so the record starts out new and editable before
        // the lines below fill in the device data.
        this(startMillis, activityType);
        this.endDate = new Date(endMillis);
        this.calories = calories;
        this.steps = steps;
        this.source = source;
        // This must come after the chained call, because it overrides the true set there. As a
        // result, a device record with 120 kcal and 3000 steps arrives read-only.
        this.editable = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 0 when no state is stored.
     */
    public Integer getSyncWithServer() {
        // A record built by the empty constructor has no state until setSyncWithServer, and it
        // reads as 0 here, the in-step state.
        return getInt(syncWithServer);
    }

    public void setSyncWithServer(Integer syncWithServer) {
        this.syncWithServer = syncWithServer;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getSource() {
        return source;
    }

    /**
     * 0 when no steps are stored.
     */
    public Integer getSteps() {
        return getInt(steps);
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public void setDistanceInMeter(Float distanceInMeter) {
        this.distanceInMeter = distanceInMeter;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isRefreshed() {
        // Only the exact value 1 counts; null, 0 or any other number reads as not refreshed.
        return refreshed != null && refreshed == 1;
    }

    public void setRefreshed(Integer refreshed) {
        this.refreshed = refreshed;
    }

    public boolean isEditable() {
        return getBoolean(editable);
    }

    /**
     * The sources of activities that a device or service recorded.
     */
    public static final class Source {

        /**
         * The app's own step counter.
         */
        public static final String AUTO = "auto";

        public static final String SAMSUNG = "samsung";

        public static final String VALIDIC = "validic";

        /**
         * No instances: Source only groups constants and static tests.
         */
        private Source() {
        }

        /**
         * Whether the activity came through Validic (a connected wearable or app).
         */
        public static boolean isValidic(String source) {
            // Called on the constant, so a null source gives false rather than an exception. Case
            // is ignored, so "Validic" matches.
            return VALIDIC.equalsIgnoreCase(source);
        }

        /**
         * Whether the activity is the day's steps from the app's step counter rather than a timed
         * activity.
         */
        public static boolean isAuto(String source) {
            // Same null and case handling as isValidic; "samsung" is neither auto nor Validic.
            return AUTO.equalsIgnoreCase(source);
        }
    }
}
