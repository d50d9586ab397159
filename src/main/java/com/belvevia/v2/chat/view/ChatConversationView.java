/*
 * Contract for the conversation screen: it receives a DataSet of ChatItem, a SyncRequest session
 * and a header WidgetType, shows text, titles and string-resource messages, reports list range
 * changes through setRange, updateRange and insertRange, and ends with finishChat.
 */
package com.belvevia.v2.chat.view;

import android.support.annotation.StringRes;

import com.belvevia.core.data.collection.DataSet;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.widget.WidgetType;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ChatConversationView extends MvpView {

    void showMessage(@StringRes final int messageRes);

    void setRange(int start, int end);

    void setData(DataSet<ChatItem> items);

    void setSession(final SyncRequest session);

    void setHeader(final WidgetType widgetType);

    void showText(final String text);

    void showTitle(String title);

    void updateRange(int positionStart, int itemCount);

    void insertRange(int positionStart, int itemCount);

    void finishChat();

}
