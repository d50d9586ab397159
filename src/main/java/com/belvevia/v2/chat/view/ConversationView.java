package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

/**
 * Contract for conversation overlay states: progress, empty, retry and dismissal.
 */
public interface ConversationView extends e_2 {

	void showProgress(int currentProgress);

	void hideOverlay();

	void showEmpty();

	void showRetry();

	void hideRetry();

	void dismissOverlay();

}
