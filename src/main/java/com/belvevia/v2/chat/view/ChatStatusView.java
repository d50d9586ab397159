/*
 * View contract for toggling a loading indicator and showing an error.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ChatStatusView extends MvpView {

	void showLoading();

	void hideLoading();

	void showError();

}
