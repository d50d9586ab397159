/*
 * Records whether an offline message and a progress indicator should be visible, so Mosby can
 * replay them onto a ProgressView when it is recreated.
 */
package com.belvevia.v2.onboarding.view;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class ProgressViewState implements ViewState<ProgressView> {

    private boolean progressVisible;
    private boolean messageVisible;

    @Override
    public void apply(ProgressView view, boolean restore) {
        // The message is replayed before progress, and the restore flag is ignored;
        // showProgressState keeps messageVisible, so both calls can run on one apply.
        if (messageVisible) {
            view.showOfflineError();
        }
        if (progressVisible) {
            view.showProgress();
        }
    }

    /**
     * Progress is showing; leaves the message flag as it is.
     */
    public void showProgressState() {
        progressVisible = true;
    }

    public void showMessageState() {
        messageVisible = true;
        progressVisible = false;
    }

    public void hideAllState() {
        messageVisible = false;
        progressVisible = false;
    }

    public void hideProgressState() {
        progressVisible = false;
    }
}
