package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.view.ChatToolbarView;
import com.e.a.a.c_2;

/**
 * Passes the three toolbar clicks straight to the view.
 */
public class ChatToolbarPresenter extends c_2<ChatToolbarView> {

    public void onFirstActionClicked() {
        k().handleFirstAction();
    }

    public void onSecondActionClicked() {
        k().handleSecondAction();
    }

    public void onThirdActionClicked() {
        k().handleThirdAction();
    }
}
