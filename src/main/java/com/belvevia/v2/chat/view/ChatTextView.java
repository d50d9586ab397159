/*
 * View contract whose only operation, beyond MvpView, is reset.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ChatTextView extends MvpView {

	void reset();

}
