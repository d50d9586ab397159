/*
 * Maps three toolbar actions straight to view calls, keeping no state: the first calls
 * onCameraPermissionDenied, the second requestCameraPermission and the third showPermissionDenied.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.view.ChatToolbarView;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

public class ChatToolbarPresenter extends MvpNullObjectBasePresenter<ChatToolbarView> {

    public void onFirstActionClicked() {
        getView().onCameraPermissionDenied();
    }

    public void onSecondActionClicked() {
        getView().requestCameraPermission();
    }

    public void onThirdActionClicked() {
        getView().showPermissionDenied();
    }
}
