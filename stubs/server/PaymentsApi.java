package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The Ruby API's payments part (/api/v1, /api/v2): stored credit cards, plans, the subscription
 * (choose a plan, pay for it, cancel a pending one, downgrade), billing transactions, downgrade
 * reasons and cancel text, consumer networks and insurance companies. Cards arrive encrypted with
 * the Braintree public key; like the gateway's vault it decrypts them with the private key in
 * data.json and keeps only the card type, the last digits and the expiry. A charge is declined
 * unless {@link Store#acceptPayments} is set.
 */
final class PaymentsApi {

    PaymentsApi(StubServer server) {
        server.route("GET", "/api/v1/credit_cards", call -> call.store.owned("credit_cards", call.patient()));
        server.route("POST", "/api/v1/credit_cards", this::addCard);
        server.route("DELETE", "/api/v1/credit_cards/{id}", this::deleteCard);
        server.route("GET", "/api/v1/patients/{id}/plans", call -> {
            RubyApi.ownPatient(call);
            return call.store.list("plans");
        });
        server.route("POST", "/api/v1/subscription", this::choosePlan);
        server.route("PATCH", "/api/v1/subscription", this::pay);
        server.route("DELETE", "/api/v1/subscription", this::downgrade);
        server.route("POST", "/api/v1/subscription/cancel_pending_unless_active_promotion", this::cancelPending);
        server.route("GET", "/api/v1/subscription/cancel_text", call -> {
            call.patient();
            return call.store.data.get("subscription_cancel_text");
        });
        server.route("GET", "/api/v1/transactions", call -> call.store.owned("transactions", call.patient()));
        server.route("GET", "/api/v1/downgrade_reasons", call -> {
            call.patient();
            return call.store.list("downgrade_reasons");
        });
        server.route("POST", "/api/v1/patients/{id}/reminder", this::remind);
        server.route("GET", "/api/v2/patients/{id}/consumer_networks", call -> networks(call.store, RubyApi.ownPatient(call)));
        server.route("GET", "/api/v1/insurance_companies", call -> call.store.list("insurance_companies"));
    }

    private Object addCard(Call call) {
        JsonObject patient = call.patient();
        JsonObject form = RubyApi.unwrap(call.json(), "credit_card");
        String number = decrypt(call.store, RubyApi.text(form, "number"));
        String cvv = decrypt(call.store, RubyApi.text(form, "cvv"));
        String expiry = decrypt(call.store, RubyApi.text(form, "expiration_date"));
        if (number == null || !luhn(number)) {
            return RubyApi.refused(422, "The card number is not valid.");
        }
        if (cvv == null || !cvv.matches("\\d{3,4}")) {
            return RubyApi.refused(422, "The security code is not valid.");
        }
        if (expiry == null || !expiry.matches("\\d{2}/\\d{4}") || YearMonth.parse(expiry,
                DateTimeFormatter.ofPattern("MM/yyyy")).isBefore(YearMonth.now())) {
            return RubyApi.refused(422, "The card has expired.");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", call.store.nextId());
        card.add("patient_id", patient.get("id"));
        card.addProperty("card_type", cardType(number));
        card.addProperty("masked_number", "************" + number.substring(number.length() - 4));
        card.addProperty("expiration_date", expiry);
        call.store.add("credit_cards", card);
        return new Reply(201, card);
    }

    private Object deleteCard(Call call) {
        JsonObject patient = call.patient();
        List<JsonObject> cards = call.store.table("credit_cards");
        synchronized (cards) {
            if (!cards.removeIf(card -> patient.get("id").equals(card.get("patient_id"))
                    && card.get("id").getAsString().equals(call.param("id")))) {
                throw new HttpError(404, "no such card");
            }
        }
        return new Reply(204, null);
    }

    /** A card field as the gateway reads it: decrypted with the merchant's private key. */
    private static String decrypt(Store store, String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] der = Base64.getDecoder().decode(
                    store.data.getAsJsonObject("braintree").get("private_key").getAsString());
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = number.charAt(i) - '0';
            if (n % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.matches("5[1-5].*")) {
            return "MasterCard";
        }
        return number.matches("3[47].*") ? "American Express" : "Card";
    }

    /**
     * The patient a subscription call is about: the signed-in one or a family member whose
     * parent_id is the signed-in patient's id.
     */
    static JsonObject subscriber(Call call, String patientId) {
        JsonObject me = call.patient();
        if (patientId == null || patientId.equals(me.get("id").getAsString())) {
            return me;
        }
        JsonObject member = call.store.patient(patientId);
        if (member == null || !me.get("id").equals(member.get("parent_id"))) {
            throw new HttpError(403, "forbidden");
        }
        return member;
    }

    /** A subscription of the patient to the plan: pending until paid unless the plan is free. */
    static JsonObject subscribe(Store store, JsonObject patient, JsonObject plan) {
        boolean minor = patient.has("minor") && patient.get("minor").getAsBoolean();
        double price = plan.get(minor ? "minor_price" : "price").getAsDouble();
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", store.nextId());
        subscription.add("patient_id", patient.get("id"));
        subscription.add("plan", plan);
        subscription.addProperty("price", price);
        subscription.addProperty("state", price == 0 ? "active" : "pending");
        subscription.add("credit_card", null);
        subscription.add("next_billing_date", null);
        patient.add("subscription", subscription);
        if (price == 0) {
            patient.add("plan", plan);
        }
        return subscription;
    }

    private Object choosePlan(Call call) {
        JsonObject body = call.json();
        JsonObject patient = subscriber(call, RubyApi.text(body, "patient_id"));
        JsonObject plan = RubyApi.text(body, "plan_id") == null ? null
                : call.store.find(call.store.list("plans"), "id", RubyApi.text(body, "plan_id"));
        if (plan == null) {
            throw new HttpError(422, "unknown plan");
        }
        synchronized (call.store) {
            return subscribe(call.store, patient, plan);
        }
    }

    /** Pays the pending subscription with a stored card: billing, declined unless accepted. */
    private Object pay(Call call) {
        JsonObject body = call.json();
        JsonObject patient = subscriber(call, RubyApi.text(body, "patient_id"));
        synchronized (call.store) {
            JsonElement current = patient.get("subscription");
            if (current == null || current.isJsonNull()) {
                throw new HttpError(404, "no subscription");
            }
            JsonObject subscription = current.getAsJsonObject();
            if (!"pending".equals(RubyApi.text(subscription, "state"))) {
                return subscription;
            }
            JsonObject card = ownCard(call, RubyApi.text(body, "credit_card_id"));
            if (card == null) {
                return RubyApi.refused(422, "Please choose a payment card.");
            }
            if (!call.store.acceptPayments) {
                return RubyApi.refused(402, "Your payment was declined by your bank.");
            }
            subscription.addProperty("state", "active");
            subscription.add("credit_card", card);
            subscription.addProperty("next_billing_date", LocalDate.now().plusMonths(1).toString());
            patient.add("plan", subscription.get("plan"));
            record(call.store, call.patient(), subscription.get("price").getAsDouble(), "Subscription", card);
            return subscription;
        }
    }

    private static JsonObject ownCard(Call call, String id) {
        return call.store.ownRecord("credit_cards", call.patient(), "id", id);
    }

    private static void record(Store store, JsonObject payer, double price, String type, JsonObject card) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", String.valueOf(store.nextId()));
        transaction.add("patient_id", payer.get("id"));
        transaction.addProperty("price", price);
        transaction.addProperty("currency", "GBP");
        transaction.addProperty("created_at", iso.format(new Date()));
        transaction.addProperty("purchase_type", type);
        transaction.add("credit_card", card);
        store.add("transactions", transaction);
    }

    /** Cancels a subscription still waiting for payment: the patient is back on the default plan. */
    private Object cancelPending(Call call) {
        JsonObject patient = subscriber(call, RubyApi.text(call.json(), "patient_id"));
        synchronized (call.store) {
            JsonElement current = patient.get("subscription");
            boolean promoted = patient.has("promotion") && !patient.get("promotion").isJsonNull();
            if (current == null || current.isJsonNull() || promoted
                    || !"pending".equals(RubyApi.text(current.getAsJsonObject(), "state"))) {
                throw new HttpError(404, "no pending subscription");
            }
            return subscribe(call.store, patient, defaultPlan(call.store));
        }
    }

    /** Downgrade: the paid subscription ends and the patient is on the default plan again. */
    private Object downgrade(Call call) {
        JsonObject patient = subscriber(call, call.query("patient_id"));
        synchronized (call.store) {
            JsonElement plan = patient.get("plan");
            if (plan == null || plan.isJsonNull() || plan.getAsJsonObject().get("is_default").getAsBoolean()) {
                throw new HttpError(422, "nothing to downgrade");
            }
            JsonObject cancellation = new JsonObject();
            cancellation.add("patient_id", patient.get("id"));
            cancellation.addProperty("reasons", String.valueOf(call.query("downgrade_reasons[]")));
            call.store.add("cancellations", cancellation);
            patient.add("promotion", null);
            JsonObject confirmation = call.store.data.getAsJsonObject("subscription_downgraded").deepCopy();
            confirmation.add("subscription", subscribe(call.store, patient, defaultPlan(call.store)));
            confirmation.add("promotion", null);
            return confirmation;
        }
    }

    static JsonObject defaultPlan(Store store) {
        return store.find(store.list("plans"), "is_default", "true");
    }

    private Object remind(Call call) {
        JsonObject patient = RubyApi.ownPatient(call);
        JsonObject reminder = new JsonObject();
        reminder.add("patient_id", patient.get("id"));
        reminder.addProperty("type", RubyApi.text(call.json(), "type"));
        call.store.add("reminders", reminder);
        return new Reply(201, reminder);
    }

    /** The consumer networks open to the patient: the default ones and those a code granted. */
    private static JsonArray networks(Store store, JsonObject patient) {
        JsonArray networks = new JsonArray();
        JsonArray granted = patient.has("consumer_network_ids") ? patient.getAsJsonArray("consumer_network_ids")
                : new JsonArray();
        for (JsonElement network : store.list("consumer_networks")) {
            JsonObject own = network.getAsJsonObject();
            if (own.get("is_default").getAsBoolean() || granted.contains(own.get("id"))) {
                networks.add(own);
            }
        }
        return networks;
    }
}
