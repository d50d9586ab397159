/*
 * Input kinds, each tied to a string value that toString returns; for example, RATING gives
 * "star_rating".
 */
package com.belvevia.v2.chat.model.type;

public enum InputType {

    USER_INPUT("user_input"),
    RATING("star_rating"),
    SELECTED_ELEMENTS("selected_elements"),
    DATE_INPUT("date_selection");

    private final String value;

    InputType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
