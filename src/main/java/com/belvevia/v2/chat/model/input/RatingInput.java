/*
 * Input for a rating. It never requests a widget of its own and wraps a chosen float rating in a
 * response message.
 */
package com.belvevia.v2.chat.model.input;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.responses.RatingChatResponse;
import com.belvevia.v2.chat.widget.WidgetType;

import org.parceler.Parcel;

@Parcel
public class RatingInput extends ChatInput {
    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        // Returns NONE whatever the reply's response count.
        return WidgetType.NONE;
    }

    public ChatMessage createRatingResponse(float rating) {
        return new RatingChatResponse(rating);
    }
}
