/*
 * Callback pair for VolleyPatientUpdater; exactly one of the two methods is called per update.
 */
package com.belvevia.triage.patient;

import com.belvevia.triage.model.TriagePatient;

/**
 * Receives the result of a patient update: the patient as the server now has it, or an error
 * message (possibly null).
 */
public interface PatientListener {

    void onPatient(TriagePatient patient);

    void onError(String errorMessage);
}
