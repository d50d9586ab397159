/*
 * One selectable reason for leaving a membership as read from the server, together with a tick
 * that exists only on screen.
 */
package com.belvevia.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reason the patient can tick when leaving a membership (GET /api/v1/downgrade_reasons). The
 * checked flag is the on-screen selection only.
 */
public class SubscriptionCancelReason {

    /**
     * This is a primitive, so it is 0 when the key is absent.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName(value = "reasons", alternate = {"reason"})
    private String reasons;

    /**
     * The field is not exposed, so it is never read from or written to JSON, and it starts as
     * false.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getReasons() {
        return reasons;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
