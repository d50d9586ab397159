/*
 * Validator step that fails text shorter than maxLength characters and passes text of that length
 * or longer.
 */
package com.belvevia.validation;

public class MaxLengthValidator extends Validator {

	private int maxLength;
	
	public MaxLengthValidator(Validator f, String mes,int maxLength) {
		super(f, mes);
		this.maxLength=maxLength;
	}

	@Override
	public String checkValue(String dataS) {
		return dataS.length()<maxLength?mes:null;
	}

}
