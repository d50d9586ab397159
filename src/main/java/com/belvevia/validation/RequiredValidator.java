/*
 * Validator step that fails null or empty text with its message.
 */
package com.belvevia.validation;

import android.text.TextUtils;

public class RequiredValidator extends Validator{

	public RequiredValidator(Validator f, String mes) {
		super(f, mes);
	}

	@Override
	public String checkValue(String dataS) {
		return TextUtils.isEmpty(dataS)?mes:null;
	}

}
