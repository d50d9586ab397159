package com.belvevia.validation;

public abstract class Validator {
	
	//Next validator
	protected Validator object;
	//Error message if not valid
	protected String mes;
	
	public Validator(Validator f, String mes){
		object=f;
		this.mes=mes;
	}
	
	public String validate(String dataS){
		String result=checkValue(dataS);
		// Only the first error is returned; the chain stops at the first non-null message.
		if (result==null&&object!=null){
			// Calls validate on the next validator, so it consults its own
			// successors too.
			result=object.validate(dataS);
		}
		return result;
	}
	protected abstract String checkValue(String dataS);
	
}
