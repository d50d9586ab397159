package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.view.ChatToolbarView;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

/**
 * Passes the three toolbar clicks straight to the view.
 */
public class ChatToolbarPresenter extends MvpNullObjectBasePresenter<ChatToolbarView> {

    public void onFirstActionClicked() {
        getView().handleFirstAction();
    }

    public void onSecondActionClicked() {
        getView().handleSecondAction();
    }

    public void onThirdActionClicked() {
        getView().handleThirdAction();
    }
}
