/*
 * Fetches an appointment by id. Authentication and reply handling are the same as in the other
 * appointment requests; only the address differs.
 */
package com.belvevia.api.request;

import android.text.TextUtils;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Appointment;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import org.apache.http.message.BasicHeader;

/**
 * Fetches one appointment, GET /api/v1/appointments/{id}.
 */
public class AppointmentGet extends AbsRequestGet<Appointment> {

    private final String appointmentId;

    public AppointmentGet(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected String getUrl() {
        // TextUtils.concat returns a CharSequence, hence the toString call. For example, id "17"
        // is appended after a "/" to the appointments address.
        return TextUtils.concat(Urls.getRuby(Urls.APPOINTMENTS), "/", appointmentId).toString();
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
