package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

/**
 * Contract for the loading and error states of a chat status indicator.
 */
public interface ChatStatusView extends e_2 {

	void showLoading();

	void hideLoading();

	void showError();

}
