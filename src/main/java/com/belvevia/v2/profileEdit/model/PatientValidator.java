/*
 * Checks an edited Patient field by field and returns false if any check fails, calling the
 * matching ProfileEditView error method for each failure. All checks run even after one fails, so
 * several errors can appear together. The NonEmptyValidator catches blank fields and the
 * EmailValidator checks email format. The birthday is compared against a cutoff minimumAge years
 * before now.
 */
package com.belvevia.v2.profileEdit.model;

import com.belvevia.model.Patient;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.RegionHelper;
import com.belvevia.v2.profileEdit.view.ProfileEditView;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;

import java.util.Calendar;
import java.util.Date;

public class PatientValidator {

  private int minimumAge = 16;

  private final EmailValidator emailValidator;
  private final NonEmptyValidator inputValidator;

  public PatientValidator(EmailValidator emailValidator, NonEmptyValidator inputValidator) {
    this.emailValidator = emailValidator;
    this.inputValidator = inputValidator;
  }

  public boolean validate(ProfileEditView view, Patient patient, String patientHeight,
      String patientWeight) {
    boolean isValid = true;

    if (isFirstNameInvalid(patient.getFirstName())) {
      isValid = false;
      view.showEmptyFirstNameError();
    }
    if (isLastNameInvalid(patient.getLastName())) {
      isValid = false;
      view.showEmptyLastNameError();
    }
    if (isEmailInvalid(patient.getEmail())) {
      isValid = false;
      view.showEmptyEmailError();
    } else if (isEmailMalformed(patient.getEmail())) {
      isValid = false;
      view.showInvalidEmailError();
    }
    if (isPhoneInvalid(patient.getPhoneNumber())) {
      isValid = false;
      view.showEmptyPhoneError();
    } else if (!isPhoneTooLong(patient.getPhoneNumber(), patient)) {
      isValid = false;
      view.showInvalidPhoneError();
    }
    if (isBirthdayInvalid(patient.getBirthday())) {
      isValid = false;
      view.showEmptyBirthdayError();
    } else if (!isAtLeastMinimumAge(DateTimeUtils.parseDate(patient.getBirthday()))) {
      isValid = false;
      view.showInvalidBirthdayError();
    }
    // Range checks run only when the raw height text is non-null, but they read the numeric height
    // already set on the patient. Values from 55 to 258 inclusive pass.
    if (patientHeight != null) {
      if (patient.getHeight() < 55) {
        isValid = false;
        view.showHeightError();
      }
      if (patient.getHeight() > 258) {
        isValid = false;
        view.showHeightError();
      }
    }
    // Weight passes when it is above 0 and at most 999. Both failures show the same weight error.
    if (patientWeight != null) {
      if (patient.getWeight() > 999) {
        isValid = false;
        view.showWeightError();
      }
      if (patient.getWeight() <= 0) {
        isValid = false;
        view.showWeightError();
      }
    }

    return isValid;
  }

  private boolean isFirstNameInvalid(String value) {
    return !inputValidator.isValid(value);
  }

  private boolean isLastNameInvalid(String value) {
    return !inputValidator.isValid(value);
  }

  private boolean isEmailInvalid(String value) {
    return !inputValidator.isValid(value);
  }

  private boolean isPhoneInvalid(String value) {
    return !inputValidator.isValid(value);
  }

  private boolean isEmailMalformed(String value) {
    return !emailValidator.isValid(value);
  }

  private boolean isBirthdayInvalid(String value) {
    return !inputValidator.isValid(value);
  }

  private boolean isPhoneTooLong(String phoneNumber, Patient patient) {
    // Exclude country code.
    String countryCode = RegionHelper.getPatientPhoneCountryCode(patient);
    return phoneNumber.length() > countryCode.length();
  }

  public boolean isAtLeastMinimumAge(Date date) {
    long dateTime = date.getTime();
    long minimumAgeCutoff = getMinimumAgeCutoff();
    return dateTime <= minimumAgeCutoff;
  }

  /**
   * Takes the current instant and moves its year back minimumAge years. A birthday exactly sixteen
   * years ago today passes only if its parsed time of day is not later than the current one.
   */
  public long getMinimumAgeCutoff() {
    Calendar calendar = Calendar.getInstance();
    calendar.roll(Calendar.YEAR, -minimumAge);
    return calendar.getTimeInMillis();
  }
}
