/*
 * Wraps PatientDetailService to fetch and save a patient. Each method supplies the session's
 * token, then sets schedulers from the injected SchedulerProvider. The request runs on the
 * subscribe scheduler and results are delivered on the observe scheduler.
 */
package com.belvevia.v2.retrofit.general;

import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.profileEdit.model.PatientRequest;
import com.belvevia.v2.scheduling.SchedulerProvider;

public class PatientDetailsRepository
{
	private final PatientDetailService service;
	private final SchedulerProvider schedulers;
	private final AccountSession accountManager;

	public PatientDetailsRepository(final PatientDetailService service,
															   final SchedulerProvider schedulers,
															   final AccountSession accountManager)
	{
		this.service = service;
		this.schedulers = schedulers;
		this.accountManager = accountManager;
	}

	public rx.Observable<Patient> fetchPatientDetails(final String patientId)
	{
		// The token is read when this method runs, not at subscription, so an Observable
		// subscribed later still carries the token from the moment it was created.
		return service.getPatientDetails(patientId, accountManager.getWsseToken())
				.subscribeOn(schedulers.subscribeScheduler())
				.observeOn(schedulers.observeScheduler());
	}

	public rx.Observable<Patient> savePatientDetails(final PatientRequest requestData, final String patientId)
	{
		return service.savePatientDetails(patientId, accountManager.getWsseToken(), requestData)
				.subscribeOn(schedulers.subscribeScheduler())
				.observeOn(schedulers.observeScheduler());
	}
}
