/*
 * Receives the new validity each time FormValidator's mandatory-field check changes.
 */
package com.belvevia.validation;

public interface ValidityListener {
    void onValidityChanged(boolean valid);
}
