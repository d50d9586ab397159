/*
 * Names every string the app sends to Mixpanel through Analytics: event names, people-property
 * names and property values. Each constant holds one fixed string that getValue returns, and
 * Analytics sends that string rather than the constant name. Constants can therefore be renamed
 * without changing what is sent, while editing a string changes the recorded name. Strings are not
 * unique, and several constants share one, so a sent string cannot be mapped back to a single
 * constant.
 */
package com.belvevia.analytics;

/**
 * One enum covers several roles, decided by the call site. NOTIFICATION_RECEIVED is used as an
 * event name, NOTIFICATION_TYPE as a key inside that event's JSON, and
 * PROP_NOTIFICATION_EVER_RECEIVED as a people-property name.
 */
public enum AnalyticsEvent {
    USER_ASKS_QUESTION("Question Asked"),
    USER_READ_REPLY("Answer Read"),
    /**
     * Tracked by PushBroadcastReceiver when an ADD_COMMENT push arrives, that is an action of
     * "Ask" or "ADD_COMMENT".
     */
    USER_RECEIVES_REPLY("Answer Received"),
    USER_OPEN_ASK("Ask Opened"),
    ASK_PHOTO_ATTACHED("Ask photo attached"),
    /**
     * Shares "Photo Attached" with CONSULTATION_BOOKED_PHOTO_ATTACHED, so both send an identical
     * name and the string alone does not tell which one fired.
     */
    ASK_BOOKED_PHOTO_ATTACHED("Photo Attached"),
    ASK_VOICE_RECORDING("Ask voice recording sent"),
    ASK_VOICE_RECORDING_ATTACHED("Voice Recording Attached"),
    ASK_RATED("Ask Rated"),
    ASK_RATING("Ask Rating"),

    //WELCOME TOUR
    TOUR_STARTED("Welcome Tour Started"),
    TOUR_COMPLETED("Welcome Tour Completed"),
    TOUR_SKIPPED("Welcome Tour Skipped"),

    //AUTHENTICATION
    APP_INSTALLED("App Installed"),
    SIGN_IN("Logged In"),
    LOGIN_TYPE("Login Type"),
    /**
     * Same "Logged Out" string as LOGOUT further down, so either constant produces the same
     * output.
     */
    LOGGED_OUT("Logged Out"),
    LOGIN_TYPE_EMAIL("Logged In with Email"),
    LOGIN_TYPE_FB("Logged In with Facebook"),
    REGISTRATION_STARTED("Registration Started"),
    REGISTRATION_COMPLETED("Registration Completed"),
    REGISTERED_WITH_EMAIL("Registered with Email"),
    REGISTERED_WITH_FACEBOOK("Registered with Facebook"),
    REGISTRATION_TYPE("Registration Type"),

    //Paywall & Payments
    PAY_AS_YOU_GO("PAYG Plan Selected"),
    /**
     * Unrelated to PushBroadcastReceiver.NotificationType.SUBSCRIPTION; the two enums share a
     * constant name but have no conversion between them.
     */
    SUBSCRIPTION("Subscription Plan Selected"),
    PROMO_CODE_ENTERED("Promo Code Entered"),
    PROMO_CODE_PAYED_SUCCESS("Promo Code Payment Succeeded"),
    PROMO_CODE_LOCATION("Promo Code Location"),
    PROMO_CODE_LOCATION_PAYMENTS("Payments"),
    PROMO_CODE_LOCATION_REGISTRATION("Registration"),

    /**
     * Same "Pay as you go" string as SUBSCRIPTION_PAYG, whereas PAY_AS_YOU_GO above sends "PAYG
     * Plan Selected".
     */
    PAY_AS_YOU_GO_EVENT("Pay as you go"),

    //OTHERS
    APP_OPENED("App Opened"),
    APP_CLOSED("App Closed"),
    APP_RATING("Rate Medora Opened"),
    MEMBERSHIP_OPENED("Membership Opened"),
    MEMBERSHIP_TYPE_OPENED("Membership Type Opened"),
    TERMS_OPENED("Terms and Conditions Opened"),
    /**
     * Tracked for every push that reaches the switch in PushBroadcastReceiver, with JSON keyed by
     * NOTIFICATION_TYPE's string, e.g. {"Push Notification Type": "Ask"} for an ADD_COMMENT push.
     */
    NOTIFICATION_RECEIVED("Push Notification Received"),
    NOTIFICATION_READ("Push Notification Read"),
    NOTIFICATION_TYPE("Push Notification Type"),
    /**
     * Tracked when a REFERRAL push arrives; that type has no label, so fromLabel reaches it only
     * by the exact name REFERRAL.
     */
    REFERRAL_RECEIVED("Referral Received"),
    REFERRAL_OPENED("Referral Opened"),

    PHARMACY_HOME_DELIVERY_DECLINED("Medication Home Delivery Charge Declined"),
    PHARMACY_HOME_DELIVERY_OPENED("Medication Home Delivery Opened"),
    PHARMACY_HOME_DELIVERY_CONFIRMED("Medication Home Delivery Confirmed"),
    PHARMACY_MEDICATION_OPENED("Medication Collect at Pharmacy Opened"),
    PHARMACY_MEDICATION_CONFIRMED("Medication Collect at Pharmacy Confirmed"),
    PHARMACY_HOME_PRESCRIPTION_OPENED("Prescription Home Delivery Opened"),
    PHARMACY_HOME_PRESCRIPTION_CONFIRMED("Prescription Home Delivery Confirmed"),
    PHARMACY_PRESCRIPTION_NOTIFICATION_OPENED("Prescription Notification Opened"),
    /**
     * Differs from FA_ADDED's "Family Member added" only in letter case, and String.equals treats
     * the two as different names.
     */
    FAMILY_ACCOUNT_CREATED("Family Member Added"),
    PAYMENT_CANCELLED("Consultation Booking Aborted"),
    VIDEO_APPOINTMENT_ENDED("Video Consultation Completed"),

    RECORD_OPENED("Clinical Records Opened"),
    SETTINGS_OPENED("Settings Opened"),
    KIT_OPENED("Tests and Kits Opened"),
    MONITOR_OPENED("Monitor Opened"),
    CHECK_OPENED("Check opened"),
    CARD_ADDED("Credit Card Added"),
    CARD_DELETED("Credit Card Deleted"),
    PAYMENT_OPENED("Payment Plans Opened"),
    PAYMENT_SUCCESS("PAYG Payment Succeeded"),
    PAYMENT_FAIL("PAYG Payment Failed"),
    PAYMENT_REQUESTED("PAYG Payment Requested"),

    DATE_OF_APPT_BOOKING("Date of booking consultation"),
    TIME_OF_APPT_BOOKING("Time of booking consultation"),
    DATE_OF_CONSULTATION("Date of consultation"),
    TIME_OF_CONSULTATION("Time of consultation"),
    CONSULTATION_TYPE("Consultation type"),
    CONSULTATION_NOTES("Consultation notes"),
    CONSULTATION_PHOTO_ATTACH("Consultation photo attached"),
    CONSULTATION_SUMMARY("Consultation summary"),
    CONSULTATION_NUMBER("Number of Consultations Completed"),

    CONSULTATION_OPENED("Consultation Opened"),
    CONSULTATION_OPENED_LOCATION("Consultation Opened Location"),
    /**
     * Same "Home Screen" string as FAQ_LOCATION_HOMESCREEN.
     */
    CONSULTATION_OPENED_LOCATION_HOME("Home Screen"),
    CONSULTATION_OPENED_LOCATION_ASK("Ask Screen"),

    CONSULTATION_BOOKED("Consultation Booked"),
    CONSULTATION_BOOKED_PHOTO_ATTACHED("Photo Attached"),
    CONSULTATION_NOTES_ATTACHED("Notes Attached"),
    CONSULTATION_CANCELLED("Consultation Cancelled"),
    CONSULTATION_RATED("Consultation Rated"),
    CONSULTATION_RATING("Consultation Rating"),

    CONSULTATION_GP("Consultation Outcome Send Preference"),
    CONSULTATION_GP_SEND("Send"),
    CONSULTATION_GP_DONT_SEND("Don't Send"),

    CONSULTATION_ADD_TO_CONTACTS_OPENED("Add to Contacts Opened"),
    /**
     * Both LOCATION constants here send "Location" and both LOCATION_VALUE constants send
     * "Consultation Booking Confirmation", so the contacts and calendar entries share their
     * strings.
     */
    CONSULTATION_ADD_TO_CONTACTS_OPENED_LOCATION("Location"),
    CONSULTATION_ADD_TO_CONTACTS_OPENED_LOCATION_VALUE("Consultation Booking Confirmation"),
    CONSULTATION_ADD_TO_CALENDAR_OPENED("Add to Calendar Opened"),
    CONSULTATION_ADD_TO_CALENDAR_OPENED_LOCATION("Location"),
    CONSULTATION_ADD_TO_CALENDAR_OPENED_LOCATION_VALUE("Consultation Booking Confirmation"),

    NUMBER_OF_APP_OPENED("Number of App Opened"),
    WELCOME_TOUR("Tour"),

    //SIGN IN
    NUMBER_OF_SIGNINS("Number of sign-ins"),

    PROMO_CODE_USED("Promo code used"),
    SUBSCRIPTION_COMPLETED("Subscription Completed"),
    DATE_OF_COMPLETED_SUBSCRIPTION("Date of completed subscription"),
    SUBSCRIPTION_CANCELLLED("Subscription Cancelled"),
    SUBSCRIPTION_REASON_CANCELLLED("Reason of Last Subscription Cancelled"),
    SUBSCRIPTION_EDITED("Subscription edited"),
    SUBSCRIPTION_OPENED("Subscriptions Opened"),

    SUBSCRIPTION_PAYG("Pay as you go"),

    // tests and kits
    TESTS_KITS_OPENED_DATE("Tests and Kits, date opened"),
    TESTS_KITS_GUIDE_OPEN("Tests and Kits, kit guide opened"),
    TESTS_KITS_PURCHASED("Tests and Kits Purchased"),

    HEALTH_KITS_OPENED("Health Check Kits Opened"),
    MEASURING_DEVICES_OPENED("Measuring Devices Opened"),

    //CLINICAL RECORDS
    CR_APPOINTMENTS_OPENED("Clinical Records Appointments Opened"),
    CR_APPOINTMENT_CANCELLED("Clinical Records appointment cancelled"),
    CR_DATE_OF_APPOINTMENT_CANCEL("Clinical Records date of appointement cancelled"),
    CR_PERSONAL_DETAILS_OPENED("Clinical Records personal details opened"),
    CR_PERSONAL_DETAILS_OPENED_EVENT("Clinical Records Your Details Opened"),
    CR_REGION("Clinical Records region"),
    CR_PROFILE_PICTURE("Clinical Records profile picture"),
    CR_HEIGHT("Clinical Records height"),
    CR_WEIGHT("Clinical Records weight"),
    CR_SMOKING_HISTORY("Clinical Records smoking history"),
    CR_DOB("Clinical Records date of birth"),
    CR_FIRSTNAME("Clinical Records first name"),
    CR_LASTNAME("Clinical Records last name"),
    CR_EMAIL("Clinical Records email address"),
    CR_PHONE("Clinical Records phone number"),
    CR_GP_DETAILS("Clinical Records GP details"),
    CR_GP_DETAILS_OPENED("Clinical Records GP Details Opened"),
    CR_HISTORY_OPENED("Clinical Records History Opened"),
    CR_HISTORY("Clinical Records history"),
    CR_MEDICATIONS_OPENED("Clinical Records Medications Opened"),
    CR_MEDICATIONS("Clinical Records medications"),
    CR_ALLERGIES_OPENED("Clinical Records Allergies Opened"),
    CR_ALLERGIES("Clinical Records allergies"),
    CR_PHARMACIES("Clinical Records pharmacies"),
    CR_PHARMACIES_OPENED("Clinical Records Pharmacies Opened"),
    CR_ASK_HISTORY("Clin Rec: ask history"),
    CR_ASK_HISTORY_OPENED("Clinical Records Questions Opened"),

    //KITS AND TESTS
    KIT_BP_OPENED("Blood pressure cuff opened"),
    KIT_BP_BOUGHT("Blood pressure cuff bought"),
    KIT_BP_BOUGHT_DATE("Date of purchase, blood pressure cuff"),
    KIT_THERMOMETER_OPENED("Thermometer opened"),
    KIT_THERMOMETER_BOUGHT("Thermometer bought"),
    KIT_TERMOMETER_BOUGHT_DATE("Date of purchase, thermometer"),

    //FAMILY ACCOUNTS
    FA_OPENED("Family Accounts Opened"),
    FA_ADDED("Family Member added"),
    /**
     * getValue returns the %d placeholder unformatted, so the caller fills it, e.g.
     * String.format(FA_DOB.getValue(), 2) gives "Family Member 2 date of birth".
     * FA_APPOINTMENTS_NUMBER has no placeholder.
     */
    FA_DOB("Family Member %d date of birth"),
    FA_GENDER("Family Member %d gender"),
    FA_APPOINTMENTS_NUMBER("Family Member number of appointments"),
    FA_NAME("Family Member %d name"),

    //FAQ
    FAQ_OPENED("FAQ Opened"),
    FAQ_LOCATION_SETTINGS("Settings Screen"),
    FAQ_LOCATION_HOMESCREEN("Home Screen"),

    //Translations
    LANG_OPENED("Language Opened"),
    LANG_SELECTED("Language Selected"),
    LANGUAGE("Language"),
    LOGOUT("Logged Out"),


    //USER's PROPERTIES
    PROP_ID("patient_id"),
    PROP_DATE_ASK_OPENED("Date of Last Ask Opened"),
    /**
     * Nothing here ties a constant to one Analytics method. Analytics.increment(AnalyticsEvent)
     * accepts any constant and adds 1.0 under its string, and setPeopleProperty likewise accepts
     * any constant.
     */
    PROP_NUMBER_OF_ASK_OPENED("Number of Ask Opened"),
    PROP_NUMBER_OF_QUESTION_ASKED("Number of Question Asked"),
    PROP_DATE_OF_QUESTION_ASKED("Date of Last Question Asked"),
    PROP_NUMBER_OF_ANSWER_READ("Number of Answer Read"),
    PROP_DATE_OF_LAST_ANSWER_READ("Date of Last Answer Read"),
    PROP_DATE_OF_LAST_ASK_RATED("Date of Last Ask Rated"),
    PROP_RATING_OF_LAST_ASK_RATED("Rating of the Last Ask Rated"),
    PROP_DATE_OF_LAST_MONITOR_OPENED("Date of Last Monitor Opened"),
    PROP_DATE_OF_REGISTRATION_COMPLETED("Date of Registration Completed"),
    PROP_DATE_OF_APP_INSTALLED("Date of App Installed"),
    PROP_YEAR_OF_BIRTH("Year of Birth"),
    /**
     * Analytics.buildSourceProperties uses this as the key, with PROP_DEEPLINK's string when the
     * intent has a SOURCE extra and PROP_APP's otherwise.
     */
    PROP_SOURCE("Source"),
    PROP_APP("App"),
    PROP_DEEPLINK("DeepLink"),
    PROP_MEDIUM("Medium"),
    PROP_MEDIUM_VOICE("Voice"),
    PROP_CODE_USED("Code Used"),
    PROP_CODE("Code"),
    PROP_MEDIUM_VIDEO("Video"),
    PROP_STATE("State"),
    PROP_CONFIRMED("Confirmed"),
    PROP_APPOINTMENT_HOUR("Appointment Slot"),
    PROP_DATE_OF_COMPLETED_SUBSCRIPTION("Date of Last Subscription Completed"),
    PROP_DATE_OF_SUBSCRIPTION_CANCELLED("Date of Last Subscription Cancelled"),
    PROP_SUBSCRIPTION_STATE("Subscription State"),
    PROP_SUBSCRIPTION_STATE_SUBSCRIBED("Subscribed"),
    PROP_SUBSCRIPTION_STATE_UNSUBSCRIBED("Unsubscribed"),
    PROP_RATING_SPECIALIST("Rating of Last Specialist Consultation Completed"),
    PROP_RATING_THERAPIST("Rating of Last Therapist Consultation Completed"),
    PROP_RATING_GP("Rating of Last GP Consultation Completed"),
    /**
     * Shares its string with PROP_DATE_TESTS_KITS_PURCHASED, so setting either through
     * Analytics.setPeopleProperty writes the same people property.
     */
    PROP_TESTS_KITS_PURCHASED_DATE("Date of Last Tests and Kits Purchased"),
    PROP_TESTS_KITS_EVER_PURCHASED("Tests and Kits Ever Purchased"),
    /**
     * PushBroadcastReceiver passes this constant as the value object paired with
     * PROP_NOTIFICATION_EVER_RECEIVED.
     */
    PROP_YES("Yes"),
    PROP_CONSULTATION_PHOTO_EVER_ATTACHED("Consultation Photo Ever Attached"),
    PROP_CONSULTATION_NOTES_EVER_ATTACHED("Consultation Booked Notes Ever Attached"),
    PROP_DATE_OF_LAST_LOGGED_IN("Date of Last Logged In"),
    PROP_NUMBER_OF_LOGGED_IN("Number of Logged In"),
    PROP_ASK_VOICE_RECORDING_EVER_ATTACHED("Ask Voice Recording Ever Attached"),
    PROP_ASK_PHOTO_EVER_ATTACHED("Ask Photo Ever Attached"),
    PROP_CONSULTATION_PLATFORM_LAST_USED("Consultation Booked Platform Last Used"),
    PROP_NUMBER_TESTS_KITS_OPENED("Number of Tests and Kits Opened"),
    PROP_NUMBER_TESTS_KITS_PURCHASED("Number of Tests and Kits Purchased"),
    PROP_DATE_CONSULTATION_CANCELLED("Date of Last Consultation Cancelled"),
    PROP_PAYMENT_POST_CODE("Payment Post Code"),
    PROP_DELIVERY_POST_CODE("Delivery Post Code"),
    PROP_DATE_SUBSCRIPTION_SELECTED("Date of Last Subscription Plan Selected"),
    PROP_DATE_CREDIT_CARD_ADDED("Date of Last Credit Card Added"),
    PROP_DATE_CONSULTATION_BOOKING_ABORTED("Date of Last Consultation Booking Aborted"),
    PROP_NUMBER_OF_PAYMENT_PLANS("Number of Payment Plans Opened"),
    PROP_NUMBER_OF_SUBSCRIPTION_CANCELLLED("Number of Subscription Cancelled"),
    PROP_NUMBER_OF_SUBSCRIPTION_COMPLETED("Number of Subscription Completed"),
    PROP_NUMBER_OF_CONSULTATION_OPENED("Number of Consultation Opened"),
    PROP_NUMBER_OF_CONSULTATION_BOOKING_ABORTED("Number of Consultation Booking Aborted"),
    PROP_DATE_OF_RECORDS_OPENED("Date of Last Clinical Records Opened"),
    PROP_DATE_OF_LAST_CONSULTATION_COMPLETED("Date of Last Consultation Completed"),
    PROP_CONSULTANT_ROLE("Consultant Role"),
    PROP_SPECIALISM("Specialism"),
    PROP_NOTIFICATION_EVER_RECEIVED("Push Notification Ever Received"),
    PROP_DATE_TESTS_KITS_PURCHASED("Date of Last Tests and Kits Purchased"),
    PROP_CONSULTANT_ROLE_OF_CONSULTATION_BOOKED("Consultant Role of Last Consultation Booked"),
    PROP_DATE_CONSULTATION_BOOKED("Date of Last Consultation Booked"),
    /**
     * Last constant, closed by the semicolon; new constants go before it and must pass a string,
     * since the only constructor takes one.
     */
    PROP_USED_ROOTED_DEVICE("Ever Used A Rooted Device");



    /**
     * Set once by the constructor and never changed, as the enum exposes only a getter.
     */
    private String value;

    /**
     * A null argument would be stored as is and returned by getValue.
     */
    AnalyticsEvent(String value) {
        this.value = value;
    }

    /**
     * Returns the string Analytics sends; track, increment, trackName and setPeopleProperty each
     * call it on the constant passed in.
     */
    public String getValue() {
        return value;
    }
}
