/*
 * Input for picking a date. Its widget appears only while the reply has no responses, and a picked
 * Date becomes a DateChatResponse.
 */
package com.belvevia.v2.chat.model.input;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.responses.DateChatResponse;
import com.belvevia.v2.chat.widget.WidgetType;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class DateInput extends ChatInput {
    public DateChatResponse createDateResponse(Date selectedDate) {
        return new DateChatResponse(selectedDate);
    }

    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        // A count of 0 gives DATE_WIDGET_INPUT, and any other count gives NONE.
        return reply.getResponseCount() == 0 ? WidgetType.DATE_WIDGET_INPUT : WidgetType.NONE;
    }
}
