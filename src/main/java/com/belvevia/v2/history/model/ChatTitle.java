/*
 * Holds a chat's title string as an immutable value, stored unchecked.
 */
package com.belvevia.v2.history.model;

public class ChatTitle {
    private final String value;

    public ChatTitle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
