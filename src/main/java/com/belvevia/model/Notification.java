/*
 * A notification payload mapped by Gson. Each field reads the JSON key named in its
 * @SerializedName. @Expose matters only for a Gson built with
 * excludeFieldsWithoutExposeAnnotation. There are getters only, so the values come from
 * deserialization rather than from code here.
 */
package com.belvevia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @Expose
    @SerializedName(value = "id")
    private String notificationId;

    @Expose
    @SerializedName(value = "item_id")
    private String appointmentId;

    @Expose
    @SerializedName(value = "message")
    private String message;

    @Expose
    @SerializedName(value = "item_type")
    private String itemType;

    @Expose
    @SerializedName(value = "patient_id")
    private String patientId;

    @Expose
    @SerializedName(value = "button_title")
    private String buttonTitle;

    @Expose
    @SerializedName(value = "image_path")
    private String imagePath;

    @Expose
    @SerializedName(value = "item_details")
    private NotificationItemDetails notificationItemDetails;


    public String getNotificationId() {
        return notificationId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getMessage() {
        return message;
    }

    public String getItemType() {
        return itemType;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public NotificationItemDetails getItemDetails() {
        return notificationItemDetails;
    }
}
