/*
 * View contract that takes the minimum year date for a picker.
 */
package com.belvevia.v2.chat.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Date;

public interface DatePickerView extends MvpView {

	void setMinYearDate(Date value);

}
