/*
 * User answer holding a chosen date. It both sends and displays the date as yyyy-MM-dd text.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.UserChatItem;
import com.belvevia.v2.chat.net.ChatSender;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class DateChatResponse extends ChatMessage {

    private final Date date;
    /**
     * Produces a four-digit year and two-digit month and day, separated by hyphens.
     * SimpleDateFormat built this way uses the default time zone, so the day shown is the local
     * calendar day.
     */
    private static String expectedPattern = "yyyy-MM-dd";

    public DateChatResponse(Date date) {
        this.date = date;
    }

    @Override
    public void executeNetworkRequest(ChatSender chatSender) {
        // A new SimpleDateFormat is created on each call, because that class keeps mutable state
        // and is not safe to share across threads.
        chatSender.sendDate(this, new SimpleDateFormat(expectedPattern).format(date));
    }

    @Override public List<ChatItem> createChatNodes(String chatDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(expectedPattern);
        // Uses the same pattern as executeNetworkRequest, so the bubble shows the same text that
        // is sent.
        return Collections.<ChatItem>singletonList(new UserChatItem(simpleDateFormat.format(date),
                chatDate, getResponseId()));
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return new SimpleDateFormat(expectedPattern).format(date);
    }
}
