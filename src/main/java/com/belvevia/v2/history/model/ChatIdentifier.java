/*
 * Holds a chat's identifier string as an immutable value, stored without checks.
 */
package com.belvevia.v2.history.model;

public class ChatIdentifier {

    private final String value;

    public ChatIdentifier(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
