/*
 * Checks the fields of a Patient about to register and reports each failure to a RegistrationView.
 * It reuses the injected non-empty check for names, email and password presence. Format and
 * strength checks go to the separate email and composite validators.
 */
package com.belvevia.v2.onboarding.domain;

import com.belvevia.model.Patient;
import com.belvevia.v2.onboarding.view.registration.RegistrationView;
import com.belvevia.v2.util.validation.CompositeValidator;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;

public class PatientValidator {

	/**
	 * The field name differs from the constructor parameter emailValidator; it is the same
	 * injected instance.
	 */
	private final EmailValidator emailFormatValidator;
	private final NonEmptyValidator textValidator;
	private final CompositeValidator passwordValidator;

	public PatientValidator(EmailValidator emailValidator, NonEmptyValidator textValidator,
		CompositeValidator passwordValidator) {
		this.emailFormatValidator = emailValidator;
		this.textValidator = textValidator;
		this.passwordValidator = passwordValidator;
	}

	/**
	 * Every check runs, without returning at the first failure, so the view can show all field
	 * errors at once. The result is true only if none fired. For example, an empty last name plus
	 * a region of -1 shows two errors and returns false.
	 */
	public boolean validate(RegistrationView view, Patient patient) {
		boolean areAllFieldsValid = true;

		if (isFirstNameInvalid(patient.getFirstName())) {
			view.showFirstNameError();
			areAllFieldsValid = false;
		}
		if (isLastNameInvalid(patient.getLastName())) {
			view.showLastNameError();
			areAllFieldsValid = false;
		}
		// Presence is tested before format, so an empty email shows only the empty error and never
		// the malformed one as well.
		if (isEmailEmpty(patient.getEmail())) {
			view.showEmailEmptyError();
			areAllFieldsValid = false;
		} else if (isEmailMalformed(patient.getEmail())) {
			view.showEmailMalformedError();
			areAllFieldsValid = false;
		}
		// The same rule applies here: the strength check runs only on a non-empty password, so
		// each field gets at most one error.
		if (isPasswordEmpty(patient.getPassword())) {
			view.showPasswordEmptyError();
			areAllFieldsValid = false;
		} else if (isPasswordWeak(patient.getPassword())) {
			view.showPasswordWeakError();
			areAllFieldsValid = false;
		}
		// -1 is the region id the view sets when no region has been picked. Any other value passes
		// here, including ids not in the region list.
		if (patient.getRegionId() == -1) {
			view.showRegionError();
			areAllFieldsValid = false;
		}

		return areAllFieldsValid;
	}

	private boolean isFirstNameInvalid(String firstName) {
		return !textValidator.isValid(firstName);
	}

	private boolean isLastNameInvalid(String lastName) {
		return !textValidator.isValid(lastName);
	}

	private boolean isEmailEmpty(String email) {
		return !textValidator.isValid(email);
	}

	private boolean isEmailMalformed(String email) {
		return !emailFormatValidator.isValid(email);
	}

	private boolean isPasswordEmpty(String password) {
		return !textValidator.isValid(password);
	}

	private boolean isPasswordWeak(String password) {
		return !passwordValidator.isValid(password);
	}
}
