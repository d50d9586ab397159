/*
 * Operations the RatingPresenter can drive on the rating screen; RatingFragment implements them
 * with its widgets, a progress dialog and snackbars.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface RatingView extends MvpView {

    void showDescription(int resId);

    void setDoneEnabled(boolean enabled);
    void navigateHome();

    void setLoading(boolean loading);

    boolean isOnline();

    void showOfflineError();
    void showFailure();
    void loadConsultantImage(String imageUrl);
}
