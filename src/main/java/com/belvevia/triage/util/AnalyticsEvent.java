package com.belvevia.triage.util;

/**
 * This class enumerated the fixed list of events
 */
public enum AnalyticsEvent {
    /**
     * The number of checks opened.
     */
    NUMBER_CHECK_OPENED("Number of Check Opened"),
    /**
     * The date last opened.
     */
    DATE_LAST_OPENED("Date of Last Check Opened"),

    /**
     * The Number of checks for someone else
     */
    NUMBER_CHECK_SOMEONE_ELSE("Number of Check For Someone Else Selected"),
    /**
     * The Check Opened.
     */
    CHECK_OPENED("Check Opened"),
    /**
     * The Check closed.
     */
    CHECK_SURVEY_CLOSED("Check Closed"),
    /**
     * The check body rotated.
     */
    CHECK_BODY_ROTATED("Check Body Rotated"),
    /**
     * The check back button.
     */
    CHECK_BACK_BTN_SELECTED("Check Back Button Selected"),
    /**
     * The voice mute button.
     */
    VOICE_MUTE("Check Voice Mute Selected"),
    /**
     * The voice UnMute.
     */
    VOICE_UNMUTE("Check Voice UnMute Selected"),
    /**
     * The body part selected.
     */
    BODY_PART_SELECTED("Check Body Part Selected"),
    /**
     * The Outcome viewed.
     */
    OUTCOME_VIEWED("Check Outcome Viewed"),
    /**
     * The Consultation Opened.
     */
    CONSULTATION_OPENED("Consultation Opened"),
    /**
     * The check another symptom.
     */
    CHECK_ANOTHER_SYMPTOM("Check Another Symptom"),
    /**
     * The Consultation Suggested.
     */
    CONSULTATION_SUGGESTED("Check Consultation Suggested"),
    /**
     * The Suggested consultation selected.
     */
    SUGGESTED_CONSULT_SELECTED("Check Consultation Suggestion Selected"),
    /**
     * The check ask A ques suggested.
     */
    CHECK_ASK_A_QUESTION_SUGGESTED("Check Ask A Question Suggested"),
    /**
     * The Check ask qs selected.
     */
    CHECK_ASK_A_QUESTION_SELECTED("Check Ask A Question Selected"),
    /**
     * The check call emergency suggested.
     */
    CALL_EMERGENCY_SUGGESTED("Check Call emergency Services Suggested"),
    /**
     * The Check emergency selected.
     */
    EMERGENCY_BUTTON_SELECTED("Check Call Emergency Services Selected"),
    /**
     * The check Hospital suggested.
     */
    HOSPITAL_SUGGESTED("Check Hospital Directions Suggested"),

    /**
     * The check Eye clinic selected.
     */
    EYE_CLINIC_SELECTED("Check Eye Clinic Directions Selected"),

    /**
     * The check Eye clinic suggested.
     */
    EYE_CLINIC_SUGGESTED("Check Eye Clinic Directions Suggested"),
    /**
     * The check Hospital selected.
     */
    HOSPITAL_SELECTED("Check Hospital Directions Selected"),
    /**
     * The check pharmacy suggested.
     */
    PHARMACY_SUGGESTED("Check Pharmacy Directions Suggested"),
    /**
     * The check pharmacy selected.
     */
    PHARMACY_SELECTED("Check Pharmacy Directions Selected"),
    /**
     * The check STD suggested.
     */
    STD_SUGGESTED("Check STD clinic Directions Suggested"),
    /**
     * The check STD selected.
     */
    STD_SELECTED("Check STD Clinic Directions Selected"),

    /**
     * The check Session length.
     */
    SESSION_LENGTH("Check Session Length - (Timing event )"),

    /**
     * The check follow up session length.
     */
    FOLLOWUP_LENGTH("Check Follow Up Session Length - (Timing event )"),

    /**
     * The Check followup notification.
     */
    CHECK_FOLLOWUP_NOTIFICATION("Check Follow Up"),


    /**
     * The Follow up Book consultation.
     */
    FOLLOW_UP_CONSULTATION("Check Follow Up Book a Consultation Selected"),


    /**
     * The Triage Service rating opened.
     */
    CHECK_RATING_OPENED("Check Service Rating Opened"),

    /**
     * The Triage Service rating skipped.
     */
    CHECK_RATING_SKIP("Check Service Rating Skipped"),
    /**
     * The Triage Service rated.
     */
    CHECK_RATING_RATED_SERVICE("Check Service Rated"),
    /**
     * The voice download failed event
     */
    VOICE_FILED("Voice download failed");
    /**
     * The label.
     */
    private String label;

    /**
     * The Constructor.
     */
    AnalyticsEvent(String description) {
        // The label is the event name sent to analytics, so changing its text changes the reported
        // event name.
        this.label = description;
    }

    /**
     * The method Gets the label.
     *
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Maps a fragment class name to its screen name, or an empty string if unknown.
     */
    public static String getScreenName(String className) {
        // Matching is by substring in the order given, so a class name that contains two listed
        // names maps to the first one checked. Unknown names map to an empty string, and a null
        // className throws.
        String screenName = "";
        if (className.contains("BodyImageFragment")) {
            screenName = "Body Part Screen";
        } else if (className.contains("CheckRatingFragment")) {
            // The rating screen deliberately maps to an empty name, the same result as an unknown
            // class.
            screenName = "";
        } else if (className.contains("CheckWelcomeFragment")) {
            screenName = "Welcome Screen";
        } else if (className.contains("ErrorFragment")) {
            screenName = "Error Screen";
        } else if (className.contains("OutcomeFragment")) {
            screenName = "Outcome Screen";
        } else if (className.contains("QuestionsFragment")) {
            // The questions screen is reported with the short name "Q".
            screenName = "Q";
        } else if (className.contains("SurveyExitFragment")) {
            screenName = "Leaving Survey Screen";
        } else if (className.contains("TriageLoadingFragment")) {
            screenName = "Loading Screen";
        } else if (className.contains("UserGenderFragment")) {
            screenName = "Gender Screen";
        }
        return screenName;
    }
}
