/*
 * Interface that produces a message string for an input string.
 */
package com.belvevia.validation;

public interface MessageProvider {
	public String getMessage(String dataS);
}
