/*
 * Input that asks the user for a message with attachments and carries a draft string, made
 * parcelable through Parceler's @Parcel annotation.
 */
package com.belvevia.v2.chat.model.input;

import android.net.Uri;

import com.belvevia.v2.chat.model.Ask;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.responses.AskChatResponse;
import com.belvevia.v2.chat.widget.WidgetType;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AskInput extends ChatInput {
    private final String draft;

    public AskInput(String draft) {
        this.draft = draft;
    }

    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        // The photo-input widget shows only while the reply has no responses. A count of 0 gives
        // ASK_PHOTO_INPUT, and 1 or more gives NONE.
        return reply.getResponseCount() == 0 ? WidgetType.ASK_PHOTO_INPUT : WidgetType.NONE;
    }

    public String getDraft() {
        return draft;
    }

    public ChatMessage createAskResponse(String message, List<Uri> attachments) {
        // The text and the attachment URIs are bundled into an Ask first, and the response message
        // wraps that Ask.
        Ask ask = new Ask(message, attachments);
        return new AskChatResponse(ask);
    }
}
