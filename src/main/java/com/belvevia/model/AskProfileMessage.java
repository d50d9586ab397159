/*
 * Gson model holding two string lists under the JSON keys "base" and "phone_number". Both lists
 * start empty, and the getters return the lists themselves, so callers can change them.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AskProfileMessage {
    @Expose
    @SerializedName("base")
    private List<String> base;

    @Expose
    @SerializedName("phone_number")
    private List<String> phoneNumber;

    public AskProfileMessage() {
        this.base = new ArrayList<>();
        this.phoneNumber = new ArrayList<>();
    }

    public List<String> getBaseString() {
        return base;
    }

    public List<String> getPhoneNumber() {
        return phoneNumber;
    }
}
