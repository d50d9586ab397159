package com.belvevia.patientapi;

import com.belvevia.model.Patient;

import org.json.JSONObject;

/**
 * Patient API communication interface
 */

public interface PatientApi {

    /**
     * Get the patient object from the server
     */
    void fetch();

    /**
     * Update only some fields of Patient object
     *
     * @param patient : Patient object with data to be saved
     * @param fields  : list of Patient object fields to be saved
     */
    void updateFields(Patient patient, String[] fields);

    /**
     * Update only some fields of Patient object with a specific tag
     *
     * @param patient : Patient object with data to be saved
     * @param fields  : list of Patient object fields to be saved
     */
    void updateFieldsTagged(Patient patient, String[] fields, String requestTag);

    /**
     * Update patient with JSONObject attached to it
     *
     * @param patient : Patient object with data to be saved
     * @param body    : json object which we will attach to patient
     */
    void updatePatient(Patient patient, JSONObject body);
}
