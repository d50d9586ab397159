/*
 * Display side of the chat screen: the presenter hands over the whole DataSet once, then reports
 * changes to it as position ranges.
 */
package com.belvevia.v2.chat.view;

import android.support.annotation.StringRes;

import com.belvevia.core.data.collection.DataSet;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.widget.WidgetType;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Chat screen driven by ChatPresenter: shows the message list and its range changes, swaps the
 * input widget, offers reporting of a bot message and reports send failures.
 */
public interface ChatView extends MvpView {

    void showMessages(DataSet<ChatItem> provider);

    /**
     * The range is half-open: items from position up to, not including, end were inserted.
     */
    void onItemsInserted(int position, int end);

    /**
     * Uses the same half-open range as insertion: position 3 and end 5 mean items 3 and 4 changed.
     */
    void onItemsChanged(int position, int end);

    /**
     * Same half-open range, for items removed.
     */
    void onItemsRemoved(int position, int end);

    /**
     * Redraws the last item, for example after the sync state changed.
     */
    void onLastItemChanged();

    void showWidget(WidgetType widget);

    void showReportingDialog(String elementId);

    void navigateToReporting(String elementId);

    /**
     * Offers to send the request again.
     */
    void onNetworkError(SyncRequest request);

    /**
     * Takes a string resource id, not text.
     */
    void showSnackbar(@StringRes int message);
}
