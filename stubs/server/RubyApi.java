package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The Ruby API's accounts part (/api/v1, /api/v2): regions, patients, sessions (email and password
 * or a Facebook token), Facebook registration, password resets, promo codes and redemptions; and
 * the web pages the app shows or shares (FAQ, terms, website), plain pages of data.json's web_pages.
 */
final class RubyApi {

    /**
     * The profile fields the app's patient updates send (profile, phone, password, language,
     * region, device, consumer network, GP, insurance, monitor details); plan, subscription,
     * promotion and the rest stay the server's.
     */
    private static final List<String> PROFILE_FIELDS = Arrays.asList("first_name", "last_name",
            "email", "password", "date_of_birth", "gender", "phone_number", "phone_country_code",
            "region_id", "language_id", "preferred_consumer_network_id", "installation_id",
            "device_token", "height", "weight", "smoking_status", "address_post_code", "gp_name",
            "gp_surgery_name", "gp_surgery_phone_number", "gp_address_first_line",
            "gp_address_second_line", "gp_address_third_line", "gp_address_post_code",
            "insurance_company_id", "insurance_membership_number");

    RubyApi(StubServer server) {
        server.route("GET", "/api/v1/regions", call -> call.store.list("regions"));
        server.route("POST", "/api/v1/patients", this::register);
        server.route("GET", "/api/v1/patients/{id}", call -> Store.shown(ownPatient(call)));
        server.route("PUT", "/api/v1/patients/{id}", this::update);
        server.route("PATCH", "/api/v1/patients/{id}", this::update);
        server.route("POST", "/api/v1/sessions", this::signIn);
        server.route("POST", "/api/v1/registrations/facebook", this::registerFacebook);
        server.route("POST", "/api/v1/passwords", this::resetPassword);
        // The waiting list's side, for a try without a test: the patient is let in.
        server.route("POST", "/_stub/patients/{id}/release", call -> {
            JsonObject patient = call.store.patient(call.param("id"));
            if (patient == null) {
                throw new HttpError(404, "no such patient");
            }
            patient.addProperty("queued", false);
            return Store.shown(patient);
        });
        server.route("POST", "/api/v1/promo_code", call -> promoCode(call.store, text(call.json(), "code")));
        server.route("POST", "/api/v1/redemptions", call -> redeem(call, false));
        server.route("POST", "/api/v2/redemptions", call -> redeem(call, true));
        for (Map.Entry<String, JsonElement> page : server.store.data.getAsJsonObject("web_pages").entrySet()) {
            server.route("GET", page.getKey(), call -> page(page.getValue().getAsJsonObject()));
        }
    }

    /** A plain HTML page: the title, then each paragraph. */
    private static Reply page(JsonObject page) {
        String title = page.get("title").getAsString();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(paragraph.getAsString()).append("</p>");
        }
        return Reply.raw("text/html; charset=utf-8", html.append("</body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The patient named in the path: the signed-in one or a family member of theirs. */
    static JsonObject ownPatient(Call call) {
        return AccountsApi.selfOrMember(call, call.param("id"));
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A 422 refusal as the Ruby API's form errors word it: {"errors": {"base": [message]}}. */
    static Reply invalid(String message) {
        JsonArray base = new JsonArray();
        base.add(message);
        return new Reply(422, wrap("errors", wrap("base", base)));
    }

    /** A refusal as the payment APIs word it: {"user_message": message}, shown to the user. */
    static Reply refused(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("user_message", message);
        return new Reply(status, error);
    }

    /** The object under the key when the body wraps one, else the body itself. */
    static JsonObject unwrap(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : body;
    }

    private Object register(Call call) {
        JsonObject form = unwrap(call.json(), "patient");
        String email = text(form, "email");
        String password = text(form, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                || password == null || password.length() < 6 || text(form, "region_id") == null) {
            throw new HttpError(422, "invalid patient");
        }
        synchronized (call.store) {
            if (call.store.patientBy("email", email) != null) {
                throw new HttpError(422, "email has already been taken");
            }
            return signedIn(call.store, newPatient(call.store, form), 201);
        }
    }

    /** A new patient on the free plan; queued when the region keeps a waiting list. */
    private static JsonObject newPatient(Store store, JsonObject form) {
        JsonObject patient = new JsonObject();
        for (Map.Entry<String, JsonElement> field : form.entrySet()) {
            if (!"id".equals(field.getKey())) {
                patient.add(field.getKey(), field.getValue());
            }
        }
        JsonObject region = store.find(store.list("regions"), "id", text(form, "region_id"));
        if (region == null) {
            throw new HttpError(422, "unknown region");
        }
        patient.addProperty("queued", region.get("waiting_list").getAsBoolean());
        store.addPatient(patient);
        PaymentsApi.subscribe(store, patient, store.find(store.list("plans"), "is_default", "true"));
        return patient;
    }

    private static Reply signedIn(Store store, JsonObject patient, int status) {
        return new Reply(status, Store.shown(patient)).header("X-Access-Token", store.signIn(patient));
    }

    private Object signIn(Call call) {
        JsonObject body = call.json();
        String facebookToken = text(body, "facebook_access_token");
        JsonObject patient;
        JsonObject target = null;
        if (facebookToken != null) {
            patient = call.store.patientBy("facebook_id", facebookIdentity(call.store, facebookToken)
                    .get("facebook_id").getAsString());
            if (patient == null) {
                throw new HttpError(404, "no patient for this Facebook account");
            }
        } else {
            JsonObject form = unwrap(body, "session");
            patient = call.store.patientBy("email", String.valueOf(text(form, "email")));
            if (patient == null || !String.valueOf(text(form, "password")).equals(text(patient, "password"))) {
                throw new HttpError(422, "invalid email or password");
            }
            String targetId = text(form, "target_patient_id");
            if (targetId != null) {
                target = targetId.equals(patient.get("id").getAsString()) ? patient
                        : AccountsApi.isMember(call.store, patient, targetId) ? call.store.patient(targetId) : null;
                if (target == null) {
                    throw new HttpError(403, "not a family member");
                }
            }
        }
        if (target == null) {
            return signedIn(call.store, patient, 200);
        }
        // A password re-entry for clinical records: the target's token and a clinical key.
        JsonObject reply = Store.shown(target);
        reply.addProperty("api_key", call.store.signIn(target));
        AccountsApi.grantClinicalKey(call.store, target, reply);
        return reply;
    }

    /** What Facebook tells of a token: the user in the data file that holds it, else 401. */
    private static JsonObject facebookIdentity(Store store, String token) {
        JsonObject user = store.find(store.list("facebook_users"), "token", token);
        if (user == null) {
            throw new HttpError(401, "invalid Facebook token");
        }
        return user;
    }

    private Object registerFacebook(Call call) {
        JsonObject body = call.json();
        JsonObject user = facebookIdentity(call.store, text(body, "facebook_access_token"));
        synchronized (call.store) {
            JsonObject patient = call.store.patientBy("facebook_id", text(user, "facebook_id"));
            if (patient == null) {
                JsonObject form = new JsonObject();
                form.add("first_name", user.get("first_name"));
                form.add("last_name", user.get("last_name"));
                form.add("email", user.get("email"));
                form.add("facebook_id", user.get("facebook_id"));
                form.add("region_id", body.get("region_id"));
                form.add("language_id", body.get("language_id"));
                patient = newPatient(call.store, form);
            }
            return signedIn(call.store, patient, 201);
        }
    }

    private Object update(Call call) {
        JsonObject patient = ownPatient(call);
        synchronized (call.store) {
            for (Map.Entry<String, JsonElement> field : unwrap(call.json(), "patient").entrySet()) {
                if ("date_of_birth".equals(field.getKey()) && !field.getValue().isJsonNull()) {
                    patient.addProperty("date_of_birth", dateOnly(field.getValue().getAsString()));
                } else if (PROFILE_FIELDS.contains(field.getKey())) {
                    patient.add(field.getKey(), field.getValue());
                }
            }
        }
        return Store.shown(patient);
    }

    /**
     * A date as the server keeps a date column, "yyyy-MM-dd", read from that form, from
     * "10/05/1980" (day first) or from Java's Date text ("Sat May 10 09:49:37 UTC 1980"); anything
     * else is refused.
     */
    static String dateOnly(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd", "dd/MM/yyyy", "EEE MMM dd HH:mm:ss zzz yyyy"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.US).withZone(ZoneOffset.UTC))
                        .toString();
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        throw new HttpError(422, "date_of_birth is invalid");
    }

    private Object resetPassword(Call call) {
        String email = text(unwrap(call.json(), "patient"), "email");
        JsonObject patient = email == null ? null : call.store.patientBy("email", email);
        if (patient == null) {
            throw new HttpError(404, "email not found");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", email);
        reset.addProperty("patient_id", patient.get("id").getAsInt());
        call.store.add("password_resets", reset);
        return new Reply(201, reset);
    }

    private static JsonObject promoCode(Store store, String code) {
        JsonObject promo = code == null ? null : store.find(store.list("promo_codes"), "code", code);
        if (promo == null) {
            throw new HttpError(422, "unknown code");
        }
        return promo;
    }

    /**
     * Redeems a code for the signed-in patient or a family member: a membership code puts the
     * patient on its plan for its duration, a network code opens its consumer network. An unknown
     * code is refused with {"errors": {"base": [message]}}; API v2 wraps the redemption.
     */
    private Object redeem(Call call, boolean wrapped) {
        JsonObject form = unwrap(call.json(), "redemption");
        JsonObject patient = PaymentsApi.subscriber(call, text(form, "patient_id"));
        JsonObject promo = text(form, "code") == null ? null
                : call.store.find(call.store.list("promo_codes"), "code", text(form, "code"));
        if (promo == null) {
            return invalid("This code is not valid.");
        }
        JsonObject promotion = new JsonObject();
        promotion.add("id", promo.get("id"));
        promotion.add("name", promo.get("title"));
        promotion.add("description", promo.get("description"));
        promotion.add("logo", promo.get("image"));
        promotion.add("duration", promo.get("duration"));
        promotion.addProperty("expires_on",
                LocalDate.now().plusMonths(promo.get("duration").getAsInt()).toString());
        // A code with a price of its own is paid by card; the others pay the plan themselves.
        boolean paid = promo.has("price");
        promotion.addProperty("is_credit_card_required", String.valueOf(paid));
        promotion.add("credit_card_required_text", promo.get("credit_card_required_text"));
        JsonObject redemption = new JsonObject();
        redemption.addProperty("id", call.store.nextId());
        redemption.addProperty("code", text(promo, "code"));
        redemption.add("patient_id", patient.get("id"));
        redemption.add("promotion", promotion);
        redemption.add("subscriptions", new JsonArray());
        redemption.add("appointments", new JsonArray());
        synchronized (call.store) {
            JsonObject plan = text(promo, "plan_id") == null ? null
                    : call.store.find(call.store.list("plans"), "id", text(promo, "plan_id"));
            if (plan != null && paid) {
                JsonObject subscription = PaymentsApi.subscribe(call.store, patient, plan);
                subscription.add("price", promo.get("price"));
                redemption.getAsJsonArray("subscriptions").add(subscription);
            } else if (plan != null) {
                JsonObject subscription = PaymentsApi.subscribe(call.store, patient, plan);
                // The promotion pays for the plan while it lasts.
                subscription.addProperty("price", 0);
                subscription.addProperty("state", "active");
                subscription.addProperty("next_billing_date", promotion.get("expires_on").getAsString());
                patient.add("plan", plan);
                patient.add("promotion", promotion);
                redemption.getAsJsonArray("subscriptions").add(subscription);
            }
            JsonObject network = text(promo, "consumer_network_id") == null ? null : call.store.find(
                    call.store.list("consumer_networks"), "id", text(promo, "consumer_network_id"));
            if (network != null) {
                if (!patient.has("consumer_network_ids")) {
                    patient.add("consumer_network_ids", new JsonArray());
                }
                patient.getAsJsonArray("consumer_network_ids").add(network.get("id"));
                patient.add("preferred_consumer_network_id", network.get("id"));
            }
            redemption.add("consumer_network", network);
            call.store.table("redemptions").add(redemption);
        }
        return wrapped ? wrap("redemption", redemption) : redemption;
    }

    /** {key: value}. */
    static JsonObject wrap(String key, JsonElement value) {
        JsonObject wrapped = new JsonObject();
        wrapped.add(key, value);
        return wrapped;
    }
}
