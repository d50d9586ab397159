package com.belvevia.adapter.new_appointment;

import com.belvevia.model.payments.Redemption;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of POST /api/v2/redemptions when a membership code is redeemed: the redemption under
 * the key "redemption".
 */
public class RedemptionResponse {

    @Expose
    @SerializedName("redemption")
    private Redemption redemption;

    public Redemption getRedemption() {
        return redemption;
    }
}
