/*
 * Posts a payment transaction for one appointment: the appointment id goes into the URL path, and
 * the card id, patient id and a no-card flag go into the JSON body. Build it through
 * getPaymentAppointmentPost, which sets the fields and then serialises the body.
 */
package com.belvevia.api.request.payments;

import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.AbsResponseProcessor;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.payments.Appointment;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonObject;

import org.apache.http.message.BasicHeader;

public class PaymentAppointmentPost extends AbsRequestPost<Long, Appointment> {

    private static final String NO_CARD = "no_card";
    private static final String KEY_CREDIT_CARD_ID = "credit_card_id";
    private static final String KEY_PATIENT_ID = "patient_id";
    private long appointmentId;
    private long patientId;
    private boolean noCard;

    public static PaymentAppointmentPost getPaymentAppointmentPost(long creditCardId, long appointmentId, long patientId) {
        PaymentAppointmentPost paymentPost = new PaymentAppointmentPost();
        paymentPost.appointmentId = appointmentId;
        paymentPost.patientId = patientId;
        // A card id of -1 marks a payment without a card; the -1 is still sent as credit_card_id,
        // alongside no_card true.
        paymentPost.noCard = (creditCardId == -1);
        // withEntry reads patientId and noCard, so it must run after they are set. For example,
        // (-1, 10, 5) yields the body {"credit_card_id":-1,"patient_id":5,"no_card":true}, posted
        // to /api/v1/appointments/10/transaction.
        paymentPost.withEntry(creditCardId);
        return paymentPost;
    }

    @Override
    public AbsRequestPost<Long, Appointment> withEntry(Long forTransactionPost) {
        JsonObject bodyJSON = new JsonObject();
        bodyJSON.addProperty(KEY_CREDIT_CARD_ID, forTransactionPost);
        bodyJSON.addProperty(KEY_PATIENT_ID, patientId);
        bodyJSON.addProperty(NO_CARD, noCard);
        jsonBody = bodyJSON.toString();
        return this;
    }

    @Override
    protected String getUrl() {
        return Urls.getRuby(String.format("/api/v1/appointments/%s/transaction", appointmentId));
    }

    @Override
    protected BasicHeader getAuthHeader() {
        return new BasicHeader("Authorization", AccountHelper.getWsseToken(App.getInstance()));
    }

    @Override
    protected AbsResponseProcessor<Appointment> getResponseProcessor() {
        return new PaymentResponseProcessor<Appointment>(getOutputType());
    }

}
