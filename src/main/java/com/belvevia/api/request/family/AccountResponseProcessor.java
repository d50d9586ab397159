/*
 * Turns a Ruby error reply body into messages on the response by parsing it as PaymentError. A
 * user message takes priority over the base errors, and a generic message is the fallback. A body
 * that fails to parse is only logged, so no parsed error is added.
 */
package com.belvevia.api.request.family;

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

public class AccountResponseProcessor<O> extends RubyResponseProcessor<O> {

    public static final String TAG = AccountResponseProcessor.class.getSimpleName();

    public AccountResponseProcessor(Type outputType) {
        super(outputType);
    }

    @Override
    protected void addParsedErrors(Response<O> response, String responseContents) {
        try {
            PaymentError paymentError =
                    GsonFactory.getGson().fromJson(responseContents, PaymentError.class);

            // Gson returns null for an empty body, and then nothing is added.
            if (paymentError != null) {
                String userMessage = paymentError.getUserMessage();

                // A non-empty user message is the only entry added; the base errors are read only
                // when it is null or empty.
                if (!TextUtils.isEmpty(userMessage)) {
                    addError(response, userMessage);
                } else {
                    if (paymentError.getError() != null
                            && paymentError.getError().getBaseErrors() != null
                            && !paymentError.getError().getBaseErrors().isEmpty()) {

                        // Each non-empty base error becomes its own entry, so ["", "X"] adds only
                        // X. If every entry is empty, nothing is added.
                        for (String msg : paymentError.getError().getBaseErrors()) {
                            if (!TextUtils.isEmpty(msg)) {
                                addError(response, msg);
                            }
                        }
                    } else {
                        // Reached when there is neither a user message nor a non-empty base error
                        // list.
                        addError(response, App.getInstance().getString(R.string.general_unknown_error));
                    }
                }
            }
        } catch (JsonSyntaxException jsonException) {
            AppLogger.logError(TAG, jsonException.getMessage(), jsonException);
        }
    }
}
