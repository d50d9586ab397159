/*
 * Sends an entry code to the server as a redemption for one account and reports the outcome
 * through RedemptionCallback. submitRedemption first resolves which account id to send, then runs
 * RedemptionPost with the activity. It turns the Response into either a success call with the
 * returned Redemption or an error call with the user-facing message.
 */
package com.belvevia.controllers.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.RedemptionPost;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Redemption;

public class RedemptionSubmitter {

    public void submitRedemption(@NonNull FragmentActivity activity, @NonNull String entryCode, int accountId,
                                 Patient patient,
                                 @NonNull final RedemptionCallback callback) {
        // An accountId below 1 makes the code parse the patient's own id as an int, and a
        // switched-to family account id above 0 overrides that. For example, accountId 0, patient
        // id "42" and switched id 7 sends 7, while switched id 0 sends 42. In this branch patient
        // must be non-null with a numeric id, or the call throws.
        int internalAccountId;
        if (accountId < 1) {
            internalAccountId = Integer.parseInt(patient.getId());
            if (patient.getSwitchedToFamilyAccountId() > 0) {
                internalAccountId = patient.getSwitchedToFamilyAccountId();
            }
        } else {
            internalAccountId = accountId;
        }

        new RedemptionPost().withEntry(entryCode, internalAccountId).execute(activity,
                                                                             new RequestListener<Redemption>() {

                                                                                 @Override
                                                                                 public void onRequestComplete(
                                                                                         Response<Redemption> response) {
                                                                                     // Exactly one callback method runs per response.
                                                                                     // Both are marked nullable, so receivers must handle
                                                                                     // a missing redemption or message.
                                                                                     if (response.isSuccess()) {
                                                                                         Redemption redemption =
                                                                                                 response.getData();
                                                                                         callback.onRedemptionSuccess(
                                                                                                 redemption);
                                                                                     } else {
                                                                                         callback.onRedemptionError(
                                                                                                 response
                                                                                                         .getUserResponseError());
                                                                                     }
                                                                                 }
                                                                             });
    }

    /**
     * The caller implements this. The request listener invokes it when the response arrives, not
     * submitRedemption directly.
     */
    public interface RedemptionCallback {
        void onRedemptionSuccess(@Nullable Redemption redemption);

        void onRedemptionError(@Nullable String error);
    }
}
