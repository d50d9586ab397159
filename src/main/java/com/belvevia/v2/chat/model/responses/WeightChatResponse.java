/*
 * A user's weight answer in the chat: an integer weight plus a unit, shown as one user chat item
 * whose text is the weight followed by the unit's label.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.UserChatItem;
import com.belvevia.v2.chat.model.WeightUnit;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WeightChatResponse extends ChatMessage {

    private final WeightUnit unit;
    private final int weight;

    public WeightChatResponse(int weight, WeightUnit unit) {
        this.unit = unit;
        this.weight = weight;
    }

    public WeightUnit getUnit() {
        return unit;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        // The unit must be non-null, since its label is read; with weight 72 and a label of kg
        // this yields "72 kg".
        return String.format("%d %s", weight, unit.getLabel());
    }

    @Override
    public List<ChatItem> createChatNodes(String chatMessageId) {
        return Collections.<ChatItem>singletonList(
                new UserChatItem(String.format("%d %s", weight, unit.getLabel()), chatMessageId, getResponseId()));
    }

    @Override
    public void executeNetworkRequest(ChatSender chatSender) {

    }
}
