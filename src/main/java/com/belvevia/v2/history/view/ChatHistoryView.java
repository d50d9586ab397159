/*
 * Lists what the history screen must do for its presenter; the only data passed are a row position
 * for a single refresh and a conversation id to open.
 */
package com.belvevia.v2.history.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Chat history list driven by HistoryPresenter: loading, errors, row refreshes, the delete menu
 * shown while rows are selected, and opening a conversation.
 */
public interface ChatHistoryView extends MvpView {

    void showProgress();

    void hideProgress();

    void showError();

    void refreshChatList();

    void refreshChatItem(int position);

    void showDeleteMenu();

    void hideDeleteMenu();

    void openChat(String conversationId);
}
