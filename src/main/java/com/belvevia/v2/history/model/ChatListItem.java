/*
 * Holds one chat history row. The fields are package-private so ChatListItem$$Parcelable can read
 * and write them directly.
 */
package com.belvevia.v2.history.model;

import org.parceler.Parcel;

/**
 * One row of the chat history: the conversation id, the text and time of its last message, and
 * whether the row is selected for deletion.
 */
@Parcel
public class ChatListItem {
    String conversationId;
    String description;
    String time;
    boolean checked;

    /**
     * No-argument constructor, used when a row is rebuilt from a Parcel.
     */
    public ChatListItem() {
    }

    /**
     * checked is not set here, so a new row starts unselected.
     */
    public ChatListItem(String conversationId, String description, String time) {
        this.conversationId = conversationId;
        this.description = description;
        this.time = time;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
