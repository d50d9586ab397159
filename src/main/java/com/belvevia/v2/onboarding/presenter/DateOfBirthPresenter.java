/*
 * Checks a selected birth date against a minimum age, formats dates for display, and routes a
 * separate age check to the view. validateDateOfBirth turns the age in years into a day count back
 * from today. It asks DateValidator whether the date is older than that count, then tells the view
 * to show the date or a message. The view comes from ValidatedField through getView.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.utils.DateFormatUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.v2.onboarding.domain.DateValidator;
import com.belvevia.v2.onboarding.view.DateOfBirthView;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a chosen birth date against a minimum age in years through DateValidator.
 */
public class DateOfBirthPresenter extends ValidatedField<DateOfBirthView> {
  private DateValidator dateValidator;

  public DateOfBirthPresenter(DateValidator dateValidator) {
    this.dateValidator = dateValidator;
  }

  /**
   * The two checks are independent. A non-positive minimum age triggers the first view call and
   * still goes on to isValidDate, so the view can receive two calls from one invocation.
   */
  public void validateDateOfBirth(Date selectedDate, int minimumAge) {
    if (minimumAge <= 0) {
      getView().showOfflineError();
    }
    if (isValidDate(selectedDate, minimumAge)) {
      getView().showDateOfBirth(selectedDate);
    } else {
      getView().showMessage();
    }
  }

  private boolean isValidDate(Date selectedDate, int minimumAge) {
    // The minimum age is in years: the validator takes the days since that many years ago.
    LocalDate today = LocalDate.now();
    // Counting days back from today handles leap years. For example, minimumAge 1 gives 365 days,
    // or 366 when the year back from today spans a February 29. minimumAge 0 gives 0 days.
    return dateValidator.isOlderThanDays(selectedDate, Days.daysBetween(today.minusYears(minimumAge), today).getDays());
  }

  public String formatDate(Date date) {
    // A new SimpleDateFormat is built on each call with the app locale. It gives a two-digit day,
    // a two-digit month and a four-digit year, separated by slashes.
    return DateFormatUtils.format(date, new SimpleDateFormat("dd/MM/yyyy", LocaleUtils.getAppLocale()));
  }

  /**
   * Only a positive minimum age opens the next screen. Zero or a negative value shows progress
   * instead.
   */
  public void validateAge(int minimumAge) {
    if (minimumAge > 0) {
      getView().openNextScreen();
    } else {
      getView().showProgress();
    }
  }
}
