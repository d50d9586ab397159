/*
 * User message that carries an Ask. It sends the Ask through ChatSender and renders it as the
 * user's images followed by their text.
 */
package com.belvevia.v2.chat.model.responses;

import android.net.Uri;

import com.belvevia.v2.chat.model.Ask;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.ImageChatItem;
import com.belvevia.v2.chat.model.UserChatItem;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AskChatResponse extends ChatMessage {

    private Ask ask;

    public AskChatResponse(final Ask ask) {
        this.ask = ask;
    }

    @Override
    public void executeNetworkRequest(ChatSender chatSender) {
        chatSender.sendAsk(this, "babybot", ask);
    }

    @Override public List<ChatItem> createChatNodes(String chatDate) {
        // Builds a new list on each call: one ImageChatItem per URI in list order, then one
        // UserChatItem if the message is non-null. Two URIs and a message give three items with
        // the images first, while no URIs and a null message give an empty list. Every item
        // carries getResponseId(). A null ask throws NullPointerException here.
        List<ChatItem> askList = new ArrayList<>();
        if (!ask.getUriList().isEmpty()) {
            for (Uri uri : ask.getUriList()) {
                askList.add(
                        new ImageChatItem(ChatItem.Sender.USER, uri, chatDate, getResponseId()));
            }
        }

        if (ask.getMessage() != null) {
            askList.add(new UserChatItem(ask.getMessage(), chatDate, getResponseId()));
        }

        return askList;
    }

    public Ask getAsk() {
        return ask;
    }

    public void setAsk(Ask ask) {
        this.ask = ask;
    }
}
