/*
 * Date answer input: a DatePicker whose chosen day goes to a DatePickerPresenter when the OK
 * button is tapped. The presenter caps the selectable range through setMinYearDate.
 */
package com.belvevia.v2.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.v2.chat.presenter.DatePickerPresenter;
import com.belvevia.v2.chat.view.DatePickerView;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import rw.babyl.R;

public class DateViewInputWidget extends com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout implements DatePickerView {
  @BindView(R.id.simpleDatePicker) DatePicker datePicker;

  @Inject javax.inject.Provider<DatePickerPresenter> presenterProvider;

  @Override public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
    return getDatePresenter();
  }

  public DateViewInputWidget(Context context) {
    super(context);
  }

  public DateViewInputWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DateViewInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public DateViewInputWidget(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public DatePickerPresenter getDatePresenter() {
    return presenterProvider.get();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The one-argument bind uses this view as both the field target and the view source.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.ok_button) public void onClick(View view) {
    // Starts from the current moment, so the sent Date keeps the current time of day, and only the
    // year, month and day come from the picker.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, datePicker.getYear());
    // DatePicker months are 0-based just like Calendar.MONTH, so no offset is needed.
    calendar.set(Calendar.MONTH, datePicker.getMonth());
    calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
    ((DatePickerPresenter) getPresenter()).sendDateResponse(calendar.getTime());
  }

  @Override public void setMinYearDate(Date date) {
    // Sets the latest date the picker allows to the given date, in epoch milliseconds.
    datePicker.setMaxDate(date.getTime());
  }
}
