/*
 * Receives each PatientApiClient result: a parsed patient, possibly null, or error text.
 */
package com.belvevia.patientapi;

import com.belvevia.model.Patient;

public interface PatientCallback {
    void onSuccess(Patient patient);

    void onError(String errorMessage);
}
