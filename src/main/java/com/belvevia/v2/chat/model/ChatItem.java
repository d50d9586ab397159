/*
 * Base for every entry in the chat list: each subclass fixes its ItemType, while this class holds
 * the sender, a text and a position set once at construction, plus a read flag that starts false.
 */
package com.belvevia.v2.chat.model;

public abstract class ChatItem {

    public static enum ItemType {
        SIMPLE_CHAT_USER,
        SIMPLE_CHAT_BOT,
        IMAGE_ATTACHMENT,
        SIMPLE_CHAT_IMAGE_USER,
        RATING_CHAT_DOCTOR,
        RATING_CHAT_USER,
        MAP_CHAT_USER,
        PROGRESS_INDICATOR,
        LEAFLET,
        TYPING
    }

    public static enum Sender {
        USER,
        BOT,
        DOCTOR
    }

    private boolean read;
    private Sender sender;
    private String text;
    private int position;

    protected ChatItem(Sender sender, String text, int position) {
        this.sender = sender;
        this.text = text;
        this.position = position;
    }

    public Sender getSender() {
        return sender;
    }

    /**
     * Subclasses pick the view type here, in some cases from the sender.
     */
    public abstract ItemType getType();

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }

}
