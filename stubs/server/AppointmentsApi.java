package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The Ruby API's consultations part: booking options, consultants and their free times (from
 * data.json) with placeholder avatars, appointments (create, list, show, gp consent, cancel with a
 * reason; a covered one, at price 0, is paid on booking), the
 * appointment's payment (billing: declined unless {@link Store#acceptPayments}), the subscription
 * PATCH the payment flow sends, video sessions, recordings, reviews and the first-consultation
 * membership-code modal. What the consultant does is a plain method here that a test calls
 * ({@link #finishConsultation}).
 */
public final class AppointmentsApi {

    private final Store store;

    AppointmentsApi(StubServer server) {
        store = server.store;
        server.route("GET", "/api/v2/patients/{id}/appointments/new", this::bookingOptions);
        server.route("POST", "/api/v1/patients/{id}/modal_viewed", this::modalViewed);
        server.route("GET", "/api/v1/consultants/{id}", this::consultant);
        server.route("GET", "/images/consultants/{name}", NotificationsApi::icon);
        server.route("GET", "/api/v1/cancel_reasons", call -> {
            call.patient();
            return store.list("cancel_reasons");
        });
        server.route("GET", "/api/v1/appointments", this::list);
        server.route("POST", "/api/v1/appointments", this::book);
        server.route("GET", "/api/v1/appointments/{id}", call -> ownAppointment(call));
        server.route("PATCH", "/api/v1/appointments/{id}", this::patch);
        server.route("POST", "/api/v1/appointments/{id}/cancel", call -> cancel(call, true));
        server.route("GET", "/api/v1/appointments/{id}/cancel", call -> cancel(call, false));
        server.route("POST", "/api/v1/appointments/{id}/transaction", this::pay);
        server.route("POST", "/api/v1/appointments/{id}/reviews", this::review);
        server.route("GET", "/api/v1/video_sessions/{id}", this::videoSession);
        server.route("GET", "/api/v1/appointments/{id}/audio_recording", this::recording);
        server.route("GET", "/recordings/{id}", this::recordingAudio);
        // The consultant's side, for a try without a test: the consultation ends.
        server.route("POST", "/_stub/appointments/{id}/finish", call -> {
            finishConsultation(call.store, Integer.parseInt(call.param("id")));
            return new JsonObject();
        });
    }

    /** The options of a new booking: each kind of consultant with its consultants' free times. */
    private Object bookingOptions(Call call) {
        JsonObject patient = RubyApi.ownPatient(call);
        JsonArray options = new JsonArray();
        for (String role : new String[]{"GP", "Specialist", "Therapist"}) {
            JsonArray consultants = new JsonArray();
            for (JsonElement element : store.list("consultants")) {
                JsonObject consultant = element.getAsJsonObject();
                if (role.equals(RubyApi.text(consultant, "role"))) {
                    JsonObject shown = consultant.deepCopy();
                    shown.remove("slots");
                    shown.add("times", freeTimes(consultant));
                    shown.addProperty("price", price(patient, consultant));
                    consultants.add(shown);
                }
            }
            JsonObject option = new JsonObject();
            option.addProperty("profession", role);
            option.add("consultants", consultants);
            options.add(option);
        }
        JsonArray methods = new JsonArray();
        methods.add("video");
        methods.add("voice");
        JsonObject answer = new JsonObject();
        answer.add("booking_options", options);
        answer.add("communication_methods", methods);
        answer.addProperty("family_owner", true);
        answer.addProperty("show_registration_code_modal", !patient.has("registration_modal_viewed"));
        answer.add("modal_texts", store.data.get("registration_modal_texts"));
        return answer;
    }

    private Object modalViewed(Call call) {
        JsonObject patient = RubyApi.ownPatient(call);
        synchronized (store) {
            patient.addProperty("registration_modal_viewed", true);
        }
        return Store.shown(patient);
    }

    private Object consultant(Call call) {
        call.patient();
        JsonObject consultant = store.find(store.list("consultants"), "id", call.param("id"));
        if (consultant == null) {
            throw new HttpError(404, "no such consultant");
        }
        JsonObject shown = consultant.deepCopy();
        shown.remove("slots");
        return shown;
    }

    /** A consultant's times that no live appointment holds. */
    private JsonArray freeTimes(JsonObject consultant) {
        JsonArray free = new JsonArray();
        for (JsonElement time : consultant.getAsJsonArray("slots")) {
            if (holder(consultant.get("id").getAsInt(), time.getAsString()) == null) {
                free.add(time);
            }
        }
        return free;
    }

    private JsonObject holder(int consultantId, String time) {
        List<JsonObject> appointments = store.table("appointments");
        synchronized (appointments) {
            for (JsonObject appointment : appointments) {
                if (appointment.get("consultant_id").getAsInt() == consultantId
                        && time.equals(RubyApi.text(appointment, "start_time"))
                        && !"cancelled".equals(RubyApi.text(appointment, "state"))) {
                    return appointment;
                }
            }
        }
        return null;
    }

    /**
     * A specialist's own price; a GP consultation costs what the patient's plan says, or the
     * default plan without one.
     */
    private double price(JsonObject patient, JsonObject consultant) {
        if (!"GP".equals(RubyApi.text(consultant, "role"))) {
            return consultant.get("price").getAsDouble();
        }
        JsonElement plan = patient.get("plan");
        return (plan == null || plan.isJsonNull() ? PaymentsApi.defaultPlan(store) : plan.getAsJsonObject())
                .get("gp_appointment_price").getAsDouble();
    }

    /** The patient's appointments that are not cancelled. */
    private Object list(Call call) {
        JsonArray live = new JsonArray();
        for (JsonElement appointment : store.owned("appointments", call.patient())) {
            if (!"cancelled".equals(RubyApi.text(appointment.getAsJsonObject(), "state"))) {
                live.add(appointment);
            }
        }
        return live;
    }

    /** Books a free time of a consultant; a taken or unknown time is refused. */
    private Object book(Call call) {
        JsonObject patient = call.patient();
        JsonObject form = RubyApi.unwrap(call.json(), "appointment");
        JsonObject consultant = store.find(store.list("consultants"), "id",
                String.valueOf(RubyApi.text(form, "consultant_id")));
        String time = RubyApi.text(form, "start_time");
        if (consultant == null || time == null
                || !consultant.getAsJsonArray("slots").contains(form.get("start_time"))) {
            throw new HttpError(422, "no such consultant or time");
        }
        String medium = "voice".equals(RubyApi.text(form, "medium")) ? "voice" : "video";
        JsonObject appointment = new JsonObject();
        synchronized (store.table("appointments")) {
            if (holder(consultant.get("id").getAsInt(), time) != null) {
                throw new HttpError(422, "this time is no longer free");
            }
            int id = store.nextId();
            double price = price(patient, consultant);
            appointment.addProperty("id", id);
            appointment.add("patient_id", patient.get("id"));
            appointment.add("consultant_id", consultant.get("id"));
            appointment.add("consultant_name", consultant.get("name"));
            appointment.add("consultant_role", consultant.get("role"));
            appointment.add("consultant_specialism", consultant.get("specialism"));
            appointment.add("image", consultant.get("avatar"));
            appointment.addProperty("start_time", time);
            appointment.add("slot_size", consultant.get("slot_size"));
            appointment.addProperty("medium", medium);
            appointment.addProperty("patient_note", RubyApi.text(form, "patient_note"));
            appointment.addProperty("price", price);
            appointment.addProperty("is_free", price == 0);
            appointment.addProperty("is_paid", price == 0);
            appointment.addProperty("is_promotion", false);
            appointment.addProperty("is_specialist", !"GP".equals(RubyApi.text(consultant, "role")));
            appointment.addProperty("show_gp_consent_option", false);
            appointment.addProperty("state", price == 0 ? "paid" : "booked");
            if ("video".equals(medium)) {
                JsonObject session = new JsonObject();
                session.addProperty("id", String.valueOf(store.nextId()));
                session.addProperty("session", UUID.randomUUID().toString());
                session.addProperty("unique_token", UUID.randomUUID().toString());
                session.add("consultant_name", consultant.get("name"));
                session.addProperty("consultant_avatar_url", "http://" + call.header("Host")
                        + RubyApi.text(consultant, "avatar"));
                session.addProperty("enable_voice_calls", true);
                session.addProperty("appointment_id", String.valueOf(id));
                store.add("video_sessions", session);
                appointment.add("video_session_id", session.get("id"));
            }
            store.table("appointments").add(appointment);
        }
        return new Reply(201, appointment);
    }

    /** The signed-in patient's appointment named in the path, else 404. */
    private JsonObject ownAppointment(Call call) {
        JsonObject appointment = store.ownRecord("appointments", call.patient(), "id", call.param("id"));
        if (appointment == null) {
            throw new HttpError(404, "no such appointment");
        }
        return appointment;
    }

    private Object patch(Call call) {
        JsonObject appointment = ownAppointment(call);
        JsonObject form = RubyApi.unwrap(call.json(), "appointment");
        synchronized (store.table("appointments")) {
            if (form.has("gp_consent")) {
                appointment.add("gp_consent", form.get("gp_consent"));
            }
        }
        return appointment;
    }

    /**
     * Cancels with a listed reason (cancel_reason_id) or one of the patient's own words
     * (new_cancel_reason); the reasonless GET of the payment screen cancels too.
     */
    private Object cancel(Call call, boolean reasonNeeded) {
        JsonObject appointment = ownAppointment(call);
        JsonObject body = call.json();
        String reason = null;
        if (body.has("cancel_reason_id")) {
            JsonObject listed = store.find(store.list("cancel_reasons"), "id",
                    RubyApi.text(body, "cancel_reason_id"));
            if (listed == null) {
                throw new HttpError(422, "unknown cancel reason");
            }
            reason = RubyApi.text(listed, "reason");
        } else if (body.has("new_cancel_reason")) {
            reason = RubyApi.text(body, "new_cancel_reason");
            if (reason == null || reason.trim().isEmpty()) {
                throw new HttpError(422, "a reason is needed");
            }
        } else if (reasonNeeded) {
            throw new HttpError(422, "a reason is needed");
        }
        synchronized (store.table("appointments")) {
            if (!"booked".equals(RubyApi.text(appointment, "state"))
                    && !"paid".equals(RubyApi.text(appointment, "state"))) {
                throw new HttpError(422, "this appointment can no longer be cancelled");
            }
            appointment.addProperty("state", "cancelled");
            appointment.addProperty("cancel_reason", reason);
        }
        JsonObject answer = appointment.deepCopy();
        answer.addProperty("cancel_appointment", "Your appointment has been cancelled.");
        return answer;
    }

    /** The patient's stored card with that id, or null. */
    private JsonObject card(JsonObject patient, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return null;
        }
        return store.ownRecord("credit_cards", patient, "id", id.getAsString());
    }

    /**
     * Pays an appointment with one of the patient's cards. Billing declines unless payments are
     * accepted; a free appointment needs no card.
     */
    private Object pay(Call call) {
        JsonObject patient = call.patient();
        JsonObject appointment = ownAppointment(call);
        JsonObject body = call.json();
        synchronized (store.table("appointments")) {
            if (!"booked".equals(RubyApi.text(appointment, "state"))) {
                return RubyApi.refused(422, "This appointment cannot be paid.");
            }
            double price = appointment.get("price").getAsDouble();
            JsonObject card = card(patient, body.get("credit_card_id"));
            if (price > 0) {
                if (card == null) {
                    return RubyApi.refused(422, "Please add a payment card.");
                }
                if (!store.acceptPayments) {
                    return RubyApi.refused(422, "Your card was declined.");
                }
            }
            appointment.addProperty("is_paid", true);
            appointment.addProperty("state", "paid");
            JsonObject transaction = new JsonObject();
            transaction.addProperty("id", store.nextId());
            transaction.add("patient_id", patient.get("id"));
            transaction.add("appointment_id", appointment.get("id"));
            transaction.addProperty("price", price);
            transaction.add("credit_card_id", card == null ? null : card.get("id"));
            transaction.addProperty("purchase_type", "Appointment");
            store.add("transactions", transaction);
            if (card != null) {
                patient.add("last_used_credit_card", card);
            }
        }
        return appointment;
    }

    /**
     * Keeps the patient's review on a finished consultation's appointment; a rating must be 1 to
     * 5 stars.
     */
    private Object review(Call call) {
        JsonObject appointment = ownAppointment(call);
        JsonObject body = RubyApi.unwrap(call.json(), "review");
        JsonElement rating = body.get("rating");
        if (rating == null || !rating.isJsonPrimitive() || !rating.getAsJsonPrimitive().isNumber()
                || rating.getAsDouble() < 1 || rating.getAsDouble() > 5) {
            throw new HttpError(422, "a rating of 1 to 5 stars is needed");
        }
        if (!"completed".equals(RubyApi.text(appointment, "state"))) {
            throw new HttpError(422, "only a finished consultation can be rated");
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", store.nextId());
        review.add("appointment_id", appointment.get("id"));
        review.addProperty("rating", rating.getAsDouble());
        review.addProperty("comment", RubyApi.text(body, "comment"));
        synchronized (store.table("appointments")) {
            appointment.add("review", review);
        }
        List<JsonObject> notifications = store.table("notifications");
        synchronized (notifications) {
            for (JsonObject notification : notifications) {
                if ("RATE_APPOINTMENT".equals(RubyApi.text(notification, "item_type"))
                        && appointment.get("id").getAsString().equals(RubyApi.text(notification, "item_id"))) {
                    notification.addProperty("stage", "performed");
                }
            }
        }
        return new Reply(201, review);
    }

    /** The video session of one of the patient's live appointments that is paid or covered. */
    private Object videoSession(Call call) {
        JsonObject patient = call.patient();
        for (JsonElement element : store.owned("appointments", patient)) {
            JsonObject appointment = element.getAsJsonObject();
            if (call.param("id").equals(RubyApi.text(appointment, "video_session_id"))
                    && appointment.get("is_paid").getAsBoolean()
                    && !"cancelled".equals(RubyApi.text(appointment, "state"))) {
                List<JsonObject> sessions = store.table("video_sessions");
                synchronized (sessions) {
                    for (JsonObject session : sessions) {
                        if (call.param("id").equals(RubyApi.text(session, "id"))) {
                            return session;
                        }
                    }
                }
            }
        }
        throw new HttpError(404, "no such video session");
    }

    /** Where a finished consultation's recording can be played, and until when. */
    private Object recording(Call call) {
        JsonObject appointment = ownAppointment(call);
        if (!"completed".equals(RubyApi.text(appointment, "state"))) {
            throw new HttpError(404, "no recording");
        }
        JsonObject info = new JsonObject();
        info.addProperty("url", "http://" + call.header("Host") + "/recordings/"
                + appointment.get("id").getAsString());
        info.addProperty("expiry", "2030-12-31T00:00:00Z");
        return info;
    }

    /** The recording itself: a tenth of a second of silence, 8 kHz mono 8-bit PCM WAV. */
    private Object recordingAudio(Call call) {
        boolean recorded = false;
        synchronized (store.table("appointments")) {
            for (JsonObject appointment : store.table("appointments")) {
                recorded |= call.param("id").equals(appointment.get("id").getAsString())
                        && "completed".equals(RubyApi.text(appointment, "state"));
            }
        }
        if (!recorded) {
            throw new HttpError(404, "no recording");
        }
        int samples = 800;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return Reply.raw("audio/wav", wav.array());
    }

    /**
     * The consultant ends the consultation: the appointment is completed and the patient is asked
     * to rate it (a RATE_APPOINTMENT notification).
     */
    public static void finishConsultation(Store store, int appointmentId) {
        JsonObject appointment = null;
        synchronized (store.table("appointments")) {
            for (JsonObject candidate : store.table("appointments")) {
                if (candidate.get("id").getAsInt() == appointmentId) {
                    appointment = candidate;
                    appointment.addProperty("state", "completed");
                }
            }
        }
        if (appointment == null) {
            throw new IllegalArgumentException("no appointment " + appointmentId);
        }
        NotificationsApi.create(store, store.patient(appointment.get("patient_id").getAsString()),
                "RATE_APPOINTMENT", String.valueOf(appointmentId), "How was your consultation with "
                + RubyApi.text(appointment, "consultant_name") + "?", "Rate");
    }
}
