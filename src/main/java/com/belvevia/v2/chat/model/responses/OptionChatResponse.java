/*
 * Chat message carrying the user's chosen Option: it sends that option to the chat sender and,
 * unless the option opens a map search, echoes its value as a user chat item.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.Option;
import com.belvevia.v2.chat.model.UserChatItem;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OptionChatResponse extends ChatMessage {
    private final Option option;

    public OptionChatResponse(Option value) {
        this.option = value;
    }

    public Option getOption() {
        return option;
    }

    @Override public void executeNetworkRequest(ChatSender chatSender) {
        chatSender.sendOptions(this, "babybot", option);
    }

    /**
     * Example: a FIND_PLACE_HOSPITAL option yields an empty list; any other source type yields one
     * UserChatItem with the option's value, the given user name and this response id.
     */
    @Override public List<ChatItem> createChatNodes(String userName) {
        return !isSourceTypeAMap(option.getSourceType())
                ? Collections.<ChatItem>singletonList(new UserChatItem(option.getValue(), userName, getResponseId()))
                : Collections.<ChatItem>emptyList();
    }

    private boolean isSourceTypeAMap(SourceType sourceType) {
        // getSourceType must not return null here, or equals throws a NullPointerException.
        return sourceType.equals(SourceType.FIND_PLACE_EYE_CASUALTY) || sourceType.equals(SourceType.FIND_PLACE_HOSPITAL) || sourceType.equals(
                SourceType.FIND_PLACE_PHARMACY) || sourceType.equals(SourceType.FIND_PLACE_STD_CLINIC);
    }
}
