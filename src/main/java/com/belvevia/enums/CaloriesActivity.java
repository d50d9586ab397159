/*
 * Pairs three activities with three intensities, each pair holding a per-second calorie factor.
 * Its name, intensity key and server id are read from two string arrays once, when the class
 * initializes. estimateCalories multiplies the factor by weight and duration, and find maps a name
 * and intensity back to a constant.
 */
package com.belvevia.enums;

import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public enum CaloriesActivity {

    CYCLING_EASY(0.10f),
    CYCLING_MEDIUM(0.15f),
    CYCLING_HARD(0.21f),

    RUNNING_EASY(0.120f),
    RUNNING_MEDIUM(0.178f),
    RUNNING_HARD(0.240f),

    WALKING_EASY(0.06f),
    WALKING_MEDIUM(0.07f),
    WALKING_HARD(0.08f);

    private float met;
    private String activityName;
    private String intensityKey;
    private Integer serverId;

    // Assigns activity name, intensity key and server id to the values in declaration order
    static {
        // The nested loops fill the constants in declaration order with intensity varying fastest.
        // The activity array must therefore list cycling, running and walking in that order, the
        // intensity array easy, medium and hard, and their product must not exceed the nine
        // constants.
        String[] activities = App.getInstance().getResources().getStringArray(R.array.calories_burnt_activities);
        String[] intensities = App.getInstance().getResources().getStringArray(R.array.calories_burnt_activity_intensity_for_server);

        int id = 0;
        int enumCounter= 0;
        if (activities != null && intensities != null) {
            for (String activity : activities) {
                for (String intensity : intensities) {

                    values()[enumCounter].activityName = activity;
                    values()[enumCounter].intensityKey = intensity;
                    // Ids start at 1: the second activity with the third intensity is the sixth
                    // constant, RUNNING_HARD, with id 6.
                    values()[enumCounter].serverId = (++id);
                    enumCounter++;
                }
            }
        }
    }

    CaloriesActivity(float met) {
        this.met = met;
    }

    public float getMet() {
        return met;
    }

    public int estimateCalories(float weight, int durationSeconds) {
        // Example: RUNNING_EASY with weight 70 and 600 seconds gives 0.120 × 70 × 600 = 5040.
        return Math.round(getMet() * weight * durationSeconds);
    }

    public static CaloriesActivity find(String activityName, String intensity) {
        for (CaloriesActivity activity : values()) {
            // The comparison is case sensitive, and null is returned when no pair matches.
            if (activity.activityName.equals(activityName) && activity.intensityKey.equals(intensity)) {
                return activity;
            }
        }

        return null;
    }

}
