/*
 * Describes one membership plan read from the server and ranks plans for display. The monthly
 * price chosen for a patient depends on whether the patient is a minor, and the free and default
 * checks treat missing values as free and as not default.
 */
package com.belvevia.model.payments;

import com.belvevia.model.Patient;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A membership plan the patient can be on (GET /api/v1/patients/{id}/plans): its monthly price for
 * adults and for minors, the price of a GP appointment on it, and whether it is the default
 * (pay-as-you-go) plan. Plans order by monthly price, then by id.
 */
public class Plan implements Serializable, Comparable<Plan> {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * The monthly price for an adult.
     */
    @Expose
    @SerializedName("price")
    private Double price;

    @Expose
    @SerializedName("minor_price")
    private Double minorPrice;

    @Expose
    @SerializedName("gp_appointment_price")
    private Double gpAppointmentPrice;

    @Expose
    @SerializedName("is_default")
    private Boolean isDefault;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Double getPrice() {
        return price;
    }

    public Double getMinorPrice() {
        return minorPrice;
    }

    public Double getGpAppointmentPrice() {
        return gpAppointmentPrice;
    }

    /**
     * True for the default (pay-as-you-go) plan.
     */
    public boolean getIsDefault() {
        // A missing flag counts as false.
        return isDefault != null && isDefault;
    }

    /**
     * True when the plan costs nothing a month: its price is zero or not given. A patient on a
     * free plan has no membership that covers consultations.
     */
    public boolean isFree() {
        // The comparison is numeric after unboxing, so 0.0 counts as free and 9.99 does not.
        return price == null || price == 0;
    }

    /**
     * The monthly price this patient pays: the minor price for a minor, else the adult price.
     */
    public Double getPriceForPatient(Patient patient) {
        if (patient != null && patient.getIsMinor()) {
            // The minor price is returned as given, null included; a minor never falls back to the
            // adult price.
            return minorPrice;
        }
        return price;
    }

    @Override
    public int compareTo(Plan other) {
        // Missing prices sort as 0, so a plan without a price ranks with the free ones: null
        // against 9.99 gives a negative result.
        int byPrice = Double.compare(priceOrZero(price), priceOrZero(other.price));
        if (byPrice != 0) {
            return byPrice;
        }
        // When the prices are equal the id decides, with a missing id taken as 0, so two plans
        // with neither a price nor an id compare as equal.
        return Integer.compare(id != null ? id : 0, other.id != null ? other.id : 0);
    }

    private static double priceOrZero(Double value) {
        return value != null ? value : 0;
    }
}
