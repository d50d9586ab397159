package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

/**
 * Rating screen contract implemented by RatingFragment; showFailure there also dismisses any
 * progress dialog.
 */
public interface RatingView extends e_2 {

    void showDescription(int resId);

    void setDoneEnabled(boolean enabled);
    void navigateHome();

    void setLoading(boolean loading);

    boolean isOnline();

    void showOfflineError();
    void showFailure();
    void loadConsultantImage(String imageUrl);
}
