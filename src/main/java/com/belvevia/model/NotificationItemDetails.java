/*
 * Details nested inside a notification, mapped by Gson, holding a date and a payment-deadline
 * value as raw strings with no parsing here.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItemDetails {

    @Expose
    @SerializedName(value = "date")
    private String date;

    @Expose
    @SerializedName(value = "appointment_timeout_timestamp")
    private String bookingPaymentDeadlineDateTime;

    @Expose
    @SerializedName(value = "end_message")
    private String end_message;


    public String getDate() {
        return date;
    }

    public String getBookingPaymentDeadlineDateTime() {
        return bookingPaymentDeadlineDateTime;
    }

}
