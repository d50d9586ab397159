/*
 * Abstract base for chat input kinds. Each subclass picks the widget to show for a RemoteReply and
 * must not return null.
 */
package com.belvevia.v2.chat.model.input;

import android.support.annotation.NonNull;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.widget.WidgetType;

public abstract class ChatInput {

    protected ChatInput() {
    }

    @NonNull
    public abstract WidgetType resolveWidgetType(RemoteReply reply);
}
