/*
 * Input for a weight value. The weight widget is requested for every reply, including replies that
 * already have responses, and an integer weight plus its WeightUnit becomes a response message.
 */
package com.belvevia.v2.chat.model.input;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.WeightUnit;
import com.belvevia.v2.chat.model.responses.WeightChatResponse;
import com.belvevia.v2.chat.widget.WidgetType;

import org.parceler.Parcel;

@Parcel
public class WeightInput extends ChatInput {
    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        return WidgetType.WEIGHT_WIDGET_INPUT;
    }

    /**
     * The weight is whole-numbered, so any fractional part must be handled before this call.
     */
    public ChatMessage createWeightResponse(int weight, WeightUnit unit) {
        return new WeightChatResponse(weight, unit);
    }
}
