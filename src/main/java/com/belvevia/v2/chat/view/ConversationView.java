/*
 * View contract for an overlay showing progress, an empty state and a retry option.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ConversationView extends MvpView {

	void showProgress(int currentProgress);

	void hideOverlay();

	void showEmpty();

	void showRetry();

	void hideRetry();

	void dismissOverlay();

}
