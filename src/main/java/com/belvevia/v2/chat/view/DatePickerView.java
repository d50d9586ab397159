package com.belvevia.v2.chat.view;

import com.e.a.a.e_2;

import java.util.Date;

/**
 * Contract for a date picker whose earliest selectable year is set by date.
 */
public interface DatePickerView extends e_2 {

	void setMinYearDate(Date value);

}
