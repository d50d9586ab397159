package com.belvevia.v2.chat.model.input;

import android.support.annotation.NonNull;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.widget.WidgetType;

import org.parceler.Parcel;

@Parcel
public class NoInput extends ChatInput {
    @NonNull
    @Override
    public WidgetType resolveWidgetType(RemoteReply reply) {
        // The reply is ignored, so this input never shows a widget.
        return WidgetType.NONE;
    }
}
