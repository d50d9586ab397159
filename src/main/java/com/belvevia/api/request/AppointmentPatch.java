/*
 * Builds a partial update from a whole appointment. withEntry serializes it with the request's
 * Gson, copies only the listed fields into an "appointment" wrapper, stores the text in the base
 * class's jsonBody and records the id that getUrl formats into the path. Authentication and reply
 * parsing match the other appointment requests.
 */
package com.belvevia.api.request;

import com.belvevia.api.request.base.AbsRequestPatch;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Appointment;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonObject;

import org.apache.http.message.BasicHeader;

/**
 * Updates chosen fields of an appointment, PATCH /api/v1/appointments/{id}, with the body
 * {"appointment": {"gp_consent": true}} holding only the named fields of the serialized
 * appointment. withEntry must run before the request is sent, since it sets the id.
 */
public class AppointmentPatch extends AbsRequestPatch<Appointment, Appointment> {

    private Integer appointmentId;

    /**
     * A field name that the serialized appointment lacks is sent as null.
     */
    public AppointmentPatch withEntry(Appointment appointment, String... updatedFields) {
        appointmentId = appointment.getId();

        // Keys are matched against the names Gson writes, which differ from the Java field names
        // wherever @SerializedName renames a field.
        JsonObject jsonAppointment = getGson().toJsonTree(appointment).getAsJsonObject();
        JsonObject appointmentBody = new JsonObject();
        for (String key : updatedFields) {
            // JsonObject.add stores JsonNull for a null value, which is how a field absent from
            // the serialized appointment is sent as null.
            appointmentBody.add(key, jsonAppointment.get(key));
        }

        JsonObject json = new JsonObject();
        json.add("appointment", appointmentBody);
        // A second call replaces both the body and the id; fields are not collected across calls.
        jsonBody = json.toString();
        return this;
    }

    @Override
    protected String getUrl() {
        return String.format(Urls.getRuby(Urls.PATCH), appointmentId);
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
