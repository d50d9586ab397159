/*
 * Source kinds, each tied to a lowercase string; toString gives that string and fromValue maps a
 * string back case-insensitively, logging an error and returning null when nothing matches.
 */
package com.belvevia.v2.chat.model.type;

import com.logging.util.Ln;

public enum SourceType {

    ASK_QUESTION("ask_question"),
    ASK_DOCTOR_ANSWER("ask_doctor_answer"),
    /**
     * Shares "star_rating" with InputType.RATING, while DATE_INPUT here uses "set_dob" rather than
     * InputType's "date_selection".
     */
    RATING_INPUT("star_rating"),
    ASK_DRAFT_QUESTION("draft"),
    BOOK_CONSULTATION("book_consultation"),
    LEAFLET("leaflet"),
    NO_ACTION("no_action"),
    USER_INPUT("user_input"),
    TRIAGE("triage"),
    TRIAGE_ANSWER("triage_answer"),
    TRIAGE_OUTCOME("triage_outcome"),
    TRIAGE_QUESTION("triage_question"),
    CHATBOT_OUTPUT("chatbot_output"),
    FIND_PLACE_HOSPITAL("find_place_hospital"),
    FIND_PLACE_STD_CLINIC("find_place_std_clinic"),
    PHONE_EMERGENCY("phone_emergency_services"),
    FIND_PLACE_EYE_CASUALTY("find_place_eye_casualty"),
    FIND_PLACE_PHARMACY("find_place_pharmacy"),
    ASK("ask"),
    PHOTO_UPLOAD("photo_upload"),
    PLACE_ELEMENT("place_element"),
    STATUS_UPDATE("status_update"),
    GENDER_MALE("set_male_gender"),
    GENDER_FEMALE("set_female_gender"),
    DATE_INPUT("set_dob"),
    LEAFLET_WAS_HELPFUL("leaflet_was_helpful"),
    LEAFLET_WASNT_HELPFUL("leaflet_wasnt_helpful"),
    LEAFLET_NO_ACTION("leaflet_no_action"),
    LEAFLET_ASK_A_QUESTION("leaflet_ask_a_question"),
    SELECT_LEAFLET("select_leaflet"),
    ASK_ANOTHER_QUESTION("ask_another_question");

    private final String value;

    SourceType(String value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order; every string is distinct, so at most one constant can
     * match: "LEAFLET" gives LEAFLET, but "leaflet_x" gives null because whole strings are
     * compared.
     */
    public static SourceType fromValue(String value) {
        // A null value skips the loop and falls through to the error log and the null return.
        if (value != null) {
            for (SourceType sourceType : values()) {
                if (value.equalsIgnoreCase(sourceType.value)) {
                    return sourceType;
                }
            }
        }
        Ln.e("Source Type sent by API is unknown: " + value);
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
