/*
 * Bundles everything a code redemption returned, so later screens can read the promotion, the
 * affected subscriptions and appointments, and the joined network from one object.
 */
package com.belvevia.model.payments;

import com.belvevia.model.ConsumerNetwork;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of redeeming a promotion or membership code (/api/v1/redemptions,
 * /api/v2/redemptions): the promotion it gave, the subscriptions and appointments it applies to,
 * and the consumer network it joined. Passed between screens as a Serializable extra.
 */
public class Redemption implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("promotion")
    private Promotion promotion;

    /**
     * Starts as an empty list, so an answer without this key leaves an empty list rather than
     * null. Gson keeps the field initialiser because the class has a no-argument constructor.
     */
    @Expose
    @SerializedName("subscriptions")
    private List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Has the same empty default as subscriptions when the key is absent.
     */
    @Expose
    @SerializedName("appointments")
    private List<Appointment> appointments = new ArrayList<>();

    @Expose
    @SerializedName("consumer_network")
    private ConsumerNetwork consumerNetwork;

    public Integer getId() {
        return id;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public ConsumerNetwork getConsumerNetwork() {
        return consumerNetwork;
    }
}
