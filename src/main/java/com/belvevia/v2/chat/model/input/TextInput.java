/*
 * Input for free text. It requests the text-input widget for every reply and wraps the entered
 * text in a response message.
 */
package com.belvevia.v2.chat.model.input;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.responses.TextChatResponse;
import com.belvevia.v2.chat.widget.WidgetType;

import org.parceler.Parcel;

@Parcel
public class TextInput extends ChatInput {
    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        // Unlike the date and ask inputs, the reply's response count does not change the result.
        return WidgetType.TEXT_INPUT;
    }

    public ChatMessage createTextResponse(String text) {
        return new TextChatResponse(text);
    }
}
