/*
 * Sends a cancel for one appointment id. It fills the id into the cancel address template,
 * authenticates with a WSSE token for the current account, and reads the reply as an Appointment
 * through RubyResponseProcessor.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Appointment;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Cancels an appointment without a reason, GET /api/v1/appointments/{id}/cancel; the reply is the
 * cancelled appointment. (The cancel screens that send a reason POST to the same path.)
 */
public class AppointmentCancelGet extends AbsRequestGet<Appointment> {

    /**
     * Kept as a string and inserted into the address exactly as given.
     */
    private final String appointmentId;

    public AppointmentCancelGet(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected String getUrl() {
        // APPOINTMENTS_CANCEL is a format template, and the id replaces its placeholder; id "17"
        // gives the cancel path for appointment 17.
        return String.format(Urls.getRuby(Urls.APPOINTMENTS_CANCEL), appointmentId);
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Appointment> getResponseProcessor() {
        return new RubyResponseProcessor<Appointment>(getOutputType());
    }
}
