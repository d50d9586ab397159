/*
 * Converts each ConversationSummary into a ChatListItem carrying its id, the last element's text
 * and a formatted time, and appends it to a list the caller owns.
 */
package com.belvevia.v2.history.mapper;

import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.retrofit.chat.model.ConversationSummary;
import com.belvevia.v2.retrofit.chat.model.Element;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Turns the conversation summaries of GET /v1/conversations into chat history rows: the last
 * element's text as the description and its timestamp as a readable date and time.
 */
public class ChatListMapper {

    private static final String TIME_PATTERN = "dd/MM/yyyy HH:mm";

    /**
     * Appends one row per summary to items, in the server's order.
     */
    public void map(List<ConversationSummary> conversations, List<ChatListItem> items) {
        // A null list adds nothing. items itself must not be null, and a null entry in
        // conversations would throw on getElement.
        if (conversations == null) {
            return;
        }
        for (ConversationSummary conversation : conversations) {
            Element element = conversation.getElement();
            // A summary without an element still becomes a row, with an empty description and
            // time.
            String description = element == null ? "" : element.getValue();
            String time = element == null ? "" : formatTime(element.getTimestamp());
            items.add(new ChatListItem(conversation.getConversationId(), description, time));
        }
    }

    /**
     * A timestamp that cannot be read is shown as sent.
     */
    String formatTime(String timestamp) {
        Date date = DateTimeUtils.parseDate(timestamp);
        if (date == null) {
            return timestamp == null ? "" : timestamp;
        }
        // Renders a two-digit day, month, hour and minute with a four-digit year, in 24-hour time
        // and the app locale. A new formatter per call means no SimpleDateFormat is shared between
        // calls.
        return new SimpleDateFormat(TIME_PATTERN, LocaleUtils.getAppLocale()).format(date);
    }
}
