/*
 * Operations a home presenter can drive on its view: salutation text, text animation, the heart
 * pulse and opening chat.
 */
package com.belvevia.v2.home.contract;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface HomeView extends MvpView {

  void showSalutation(String salutation);

  void openChat(String search);

  void animateTextIn();

  void hideText();

  void showDefaultSalutation();

  void startHeartPulse();

  void stopHeartPulse();
}
