/*
 * Holds one error as an immutable pair of texts, so a log line and the message a user sees can
 * differ.
 */
package com.belvevia.api.request.base;

/**
 * One error of a Response: the technical message for logs and the message to show the user. With
 * the one-argument constructor both are the same text.
 */
public class Error {

    private final String message;
    private final String userMessage;

    public Error(String message) {
        this(message, message);
    }

    public Error(String message, String userMessage) {
        this.message = message;
        this.userMessage = userMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getUserMessage() {
        return userMessage;
    }

    @Override
    public String toString() {
        // Returns only the technical message, which is what Response.toString prints for its
        // errors list.
        return message;
    }
}
