/*
 * Immutable holder for one string of chat text, set once at construction.
 */
package com.belvevia.v2.chat.model;

public class ChatText {

    private final String text;

    public ChatText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
