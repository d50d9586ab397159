/*
 * View contract that receives a list of option strings to display.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface ChatOptionsView extends MvpView {

	void setOptions(List<String> options);

}
