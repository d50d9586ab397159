/*
 * Turns payment error bodies into error messages on a Response, overriding the Ruby processor's
 * error parsing. It prefers the server's user-facing message, then each non-empty base error, then
 * a generic localized string.
 */
package com.belvevia.api.request.payments;

import android.text.TextUtils;

import com.belvevia.api.request.RubyResponseProcessor;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.payments.PaymentError;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.GsonFactory;
import com.belvevia.v2.ui.base.App;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import rw.babyl.R;

public class PaymentResponseProcessor<O> extends RubyResponseProcessor<O> {

    public static final String TAG = PaymentResponseProcessor.class.getSimpleName();

    public PaymentResponseProcessor(Type outputType) {
        super(outputType);
    }

    @Override
    protected void addParsedErrors(Response<O> response, String errorJSON) {
        try {
            // If Gson returns null, no error is added. Malformed JSON throws JsonSyntaxException,
            // which is only logged, so the response gets no message in that case either.
            PaymentError error = GsonFactory.getGson().fromJson(errorJSON, PaymentError.class);
            if (error != null) {
                String errorMessage = error.getUserMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    addError(response, errorMessage);
                } else if (error.getError() != null && error.getError().getBaseErrors() != null && !error.getError().getBaseErrors().isEmpty()){
                    // Empty entries are skipped, so base errors ["", "Card declined"] add only
                    // "Card declined"; if every entry is empty, nothing is added at all.
                    for (String technicalError : error.getError().getBaseErrors()) {
                        if (!TextUtils.isEmpty(technicalError)) {
                            addError(response,technicalError);
                        }
                    }
                } else {
                    addError(response, App.getInstance().getString(R.string.general_unknown_error));
                }
            }
        } catch (JsonSyntaxException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }

    }
}
