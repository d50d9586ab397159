package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The Ruby API's family accounts and clinical parts: the signed-in patient's family members
 * (/api/v1/accounts: list, add, change, switch to one), each account's avatar image, and the
 * clinical record (/api/v1/patients/{id}/clinical) that only a clinical key from a password
 * re-entry opens. Family links sit in the "accounts" table ({patient_id: master, member_id}),
 * clinical keys in "clinical_keys" ({key, patient_id, expires}).
 */
final class AccountsApi {

    /** How long a clinical key lasts, in seconds. */
    static final long CLINICAL_KEY_SECONDS = 15 * 60;

    AccountsApi(StubServer server) {
        server.route("GET", "/api/v1/accounts", this::list);
        server.route("POST", "/api/v1/accounts", this::add);
        server.route("PATCH", "/api/v1/accounts/{id}", this::change);
        server.route("POST", "/api/v1/accounts/{id}/authenticate", this::authenticate);
        server.route("GET", "/api/v1/accounts/{id}/avatar_image", this::avatar);
        server.route("GET", "/api/v1/patients/{id}/clinical", this::clinical);
    }

    /** Whether the patient with this id is the master's family member. */
    static boolean isMember(Store store, JsonObject master, String id) {
        return store.ownRecord("accounts", master, "member_id", id) != null;
    }

    /** The signed-in patient, or the family member of theirs the id names; else 403. */
    static JsonObject selfOrMember(Call call, String id) {
        JsonObject me = call.patient();
        if (me.get("id").getAsString().equals(id)) {
            return me;
        }
        if (!isMember(call.store, me, id)) {
            throw new HttpError(403, "forbidden");
        }
        return call.store.patient(id);
    }

    /** A new clinical key for the patient, stored with its expiry; adds both to the reply. */
    static void grantClinicalKey(Store store, JsonObject patient, JsonObject reply) {
        JsonObject key = new JsonObject();
        key.addProperty("key", UUID.randomUUID().toString());
        key.add("patient_id", patient.get("id"));
        key.addProperty("expires", System.currentTimeMillis() / 1000 + CLINICAL_KEY_SECONDS);
        store.add("clinical_keys", key);
        reply.add("clinical_api_key", key.get("key"));
        reply.add("clinical_api_key_expires", key.get("expires"));
    }

    private JsonArray list(Call call) {
        JsonArray members = new JsonArray();
        for (JsonElement link : call.store.owned("accounts", call.patient())) {
            members.add(Store.shown(call.store.patient(
                    link.getAsJsonObject().get("member_id").getAsString())));
        }
        return members;
    }

    /** Adds a member with the master's region and language; every field of the form is needed. */
    private Reply add(Call call) {
        JsonObject me = call.patient();
        JsonObject form = RubyApi.unwrap(call.json(), "account");
        JsonObject member = new JsonObject();
        for (String field : new String[] {"first_name", "last_name", "date_of_birth", "gender"}) {
            String value = RubyApi.text(form, field);
            if (value == null || value.trim().isEmpty()) {
                throw new HttpError(422, field + " is missing");
            }
            member.addProperty(field, value);
        }
        member.add("region_id", me.get("region_id"));
        member.add("language_id", me.get("language_id"));
        member.addProperty("account_state", "child");
        member.addProperty("minor", true);
        member.add("plan", me.get("plan"));
        member.addProperty("queued", false);
        synchronized (call.store) {
            call.store.addPatient(member);
            JsonObject link = new JsonObject();
            link.add("patient_id", me.get("id"));
            link.add("member_id", member.get("id"));
            call.store.table("accounts").add(link);
        }
        JsonObject reply = new JsonObject();
        reply.add("patient", Store.shown(member));
        reply.addProperty("success", true);
        return new Reply(201, reply);
    }

    private JsonObject change(Call call) {
        JsonObject member = selfOrMember(call, call.param("id"));
        synchronized (call.store) {
            for (Map.Entry<String, JsonElement> field
                    : RubyApi.unwrap(call.json(), "account").entrySet()) {
                if (!field.getValue().isJsonNull() && !"id".equals(field.getKey())) {
                    member.add(field.getKey(), field.getValue());
                }
            }
        }
        return Store.shown(member);
    }

    /** Switches to a family member: the member with a token of its own. */
    private JsonObject authenticate(Call call) {
        JsonObject member = selfOrMember(call, call.param("id"));
        JsonObject reply = Store.shown(member);
        reply.addProperty("api_key", call.store.signIn(member));
        return reply;
    }

    /** The account's stored avatar (Base64 in "avatar"), as an image; 404 without one. */
    private Reply avatar(Call call) {
        String avatar = RubyApi.text(selfOrMember(call, call.param("id")), "avatar");
        if (avatar == null) {
            throw new HttpError(404, "no avatar");
        }
        return Reply.raw("image/png", Base64.getMimeDecoder().decode(avatar));
    }

    /** The clinical record; the X-Clinical-Api-Key must be a live key for this patient. */
    private JsonObject clinical(Call call) {
        JsonObject patient = selfOrMember(call, call.param("id"));
        String given = call.header("X-Clinical-Api-Key");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> keys = call.store.table("clinical_keys");
        synchronized (keys) {
            for (JsonObject key : keys) {
                if (key.get("key").getAsString().equals(given) && key.get("patient_id").equals(patient.get("id"))
                        && key.get("expires").getAsLong() > now) {
                    return Store.shown(patient);
                }
            }
        }
        throw new HttpError(403, "clinical password needed");
    }
}
