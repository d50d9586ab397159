package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The PHP API's Ask part (/mobile/...): a patient's questions to a doctor with their photo and
 * voice attachments, edited or cancelled while still open, then answered by a doctor (through
 * {@link #answer} or POST /_stub/questions/{id}/answer, since the doctor works in another
 * program), read, rated and hidden. Questions are kept in the "questions" table in the form the
 * app's Message model reads (state {"id"}, dates in seconds, readAsInt, rating, files); the
 * attachments' bytes are kept apart in "question_files" and served raw by the download.
 */
public final class AskApi {

    static final int OPEN = 1;
    static final int DONE = 3;
    static final int SUGGEST_APPOINTMENT = 7;

    AskApi(StubServer server) {
        server.route("POST", "/mobile/patient/question/add", this::add);
        server.route("GET", "/mobile/patient/question/list", this::list);
        server.route("GET", "/mobile/question/view/{id}", call -> RubyApi.wrap("question", shown(own(call))));
        server.route("POST", "/mobile/question/update/{id}", this::update);
        server.route("PUT", "/mobile/question/cancel/{id}", this::cancel);
        server.route("GET", "/mobile/question/file/download/{id}", this::download);
        server.route("POST", "/mobile/question/was-read/{id}", this::wasRead);
        server.route("PUT", "/mobile/question/rate/{id}", this::rate);
        server.route("PUT", "/mobile/question/hide/{id}", this::hide);
        // The doctor's side, for a try without a test: {"doctor": name, "answer": text}.
        server.route("POST", "/_stub/questions/{id}/answer", call -> {
            JsonObject body = call.json();
            if (RubyApi.text(body, "doctor") == null || RubyApi.text(body, "answer") == null) {
                throw new HttpError(422, "doctor and answer are needed");
            }
            try {
                return RubyApi.wrap("question", shown(answer(call.store, number(call.param("id"), -1),
                        RubyApi.text(body, "doctor"), RubyApi.text(body, "answer"))));
            } catch (IllegalStateException e) {
                throw new HttpError(422, e.getMessage());
            }
        });
    }

    /**
     * The doctor answers a question: it becomes done, unread and unrated, and the patient gets an
     * ADD_COMMENT notification that leads to it.
     */
    public static JsonObject answer(Store store, int questionId, String doctor, String text) {
        JsonObject question = find(store, questionId);
        if (question == null || state(question) > 2) {
            throw new IllegalStateException("no question waiting for an answer: " + questionId);
        }
        synchronized (store.table("questions")) {
            question.getAsJsonObject("state").addProperty("id", DONE);
            question.addProperty("answer", text);
            question.addProperty("respondent_name", doctor);
            question.addProperty("date_done", System.currentTimeMillis() / 1000L);
            question.addProperty("readAsInt", 0);
            question.addProperty("rating", 0);
        }
        NotificationsApi.create(store, store.patient(question.get("patientId").getAsString()), "ADD_COMMENT",
                String.valueOf(questionId), doctor + " has answered your question.", "Read the answer");
        return question;
    }

    private Object add(Call call) {
        JsonObject patient = call.patient();
        JsonObject form = RubyApi.unwrap(call.json(), "question");
        JsonObject question = new JsonObject();
        int id = call.store.nextId();
        question.addProperty("id", id);
        question.add("patientId", patient.get("id"));
        JsonObject state = new JsonObject();
        state.addProperty("id", OPEN);
        question.add("state", state);
        long now = System.currentTimeMillis() / 1000L;
        question.addProperty("date", now);
        question.addProperty("date_sent", now);
        question.addProperty("readAsInt", 0);
        question.addProperty("rating", 0);
        question.addProperty("hidden", false);
        fill(call.store, question, form);
        call.store.add("questions", question);
        return RubyApi.wrap("question", shown(question));
    }

    /** Newest first, without hidden questions; offset and limit page the list. */
    private Object list(Call call) {
        JsonObject patient = call.patient();
        List<JsonObject> visible = new ArrayList<>();
        List<JsonObject> questions = call.store.table("questions");
        synchronized (questions) {
            for (JsonObject question : questions) {
                if (patient.get("id").equals(question.get("patientId"))
                        && !question.get("hidden").getAsBoolean()) {
                    visible.add(0, shown(question));
                }
            }
        }
        int offset = number(call.query("offset"), 0);
        int limit = number(call.query("limit"), visible.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(visible.size(), offset + limit); i++) {
            page.add(visible.get(i));
        }
        return RubyApi.wrap("list", page);
    }

    /** Text and attachments change only while no doctor has taken the question. */
    private Object update(Call call) {
        JsonObject question = own(call);
        synchronized (call.store.table("questions")) {
            if (state(question) != OPEN) {
                throw new HttpError(422, "question can no longer be changed");
            }
            fill(call.store, question, RubyApi.unwrap(call.json(), "question"));
        }
        return RubyApi.wrap("question", shown(question));
    }

    private Object cancel(Call call) {
        JsonObject question = own(call);
        synchronized (call.store.table("questions")) {
            if (state(question) != OPEN) {
                throw new HttpError(422, "question can no longer be cancelled");
            }
            call.store.table("questions").remove(question);
        }
        return new JsonObject();
    }

    /** The bytes of one attachment of the patient's own questions, as they were sent. */
    private Object download(Call call) {
        JsonObject patient = call.patient();
        List<JsonObject> files = call.store.table("question_files");
        synchronized (files) {
            for (JsonObject file : files) {
                if (file.get("id").getAsString().equals(call.param("id"))
                        && patient.get("id").equals(file.get("patient_id"))) {
                    return Reply.raw(file.get("mimeType").getAsString(),
                            Base64.getDecoder().decode(file.get("bytes").getAsString()));
                }
            }
        }
        throw new HttpError(404, "no such file");
    }

    /** The answer has been read: readAsInt becomes 1. */
    private Object wasRead(Call call) {
        JsonObject question = own(call);
        synchronized (call.store.table("questions")) {
            if (state(question) <= 2) {
                throw new HttpError(422, "question has no answer yet");
            }
            question.addProperty("readAsInt", 1);
        }
        return RubyApi.wrap("question", shown(question));
    }

    private Object rate(Call call) {
        JsonObject question = own(call);
        String rating = RubyApi.text(call.json(), "rating");
        int stars = number(rating, 0);
        synchronized (call.store.table("questions")) {
            if (state(question) != DONE && state(question) != SUGGEST_APPOINTMENT) {
                throw new HttpError(422, "only an answer can be rated");
            }
            if (stars < 1 || stars > 5) {
                throw new HttpError(422, "rating must be 1 to 5");
            }
            question.addProperty("rating", stars);
        }
        return new JsonObject();
    }

    /** Hides a finished question from the history; one still waiting for a doctor stays. */
    private Object hide(Call call) {
        JsonObject question = own(call);
        synchronized (call.store.table("questions")) {
            if (state(question) <= 2) {
                throw new HttpError(422, "an open question cannot be hidden");
            }
            question.addProperty("hidden", true);
        }
        return RubyApi.wrap("data", RubyApi.wrap("question", shown(question)));
    }

    /**
     * Takes the text and the attachments of the form: a file with data is stored as new, one
     * without data keeps the stored file of its id, and stored files the form leaves out go.
     */
    private static void fill(Store store, JsonObject question, JsonObject form) {
        String text = RubyApi.text(form, "text");
        JsonArray sent = form.has("files") && form.get("files").isJsonArray()
                ? form.getAsJsonArray("files") : new JsonArray();
        JsonArray files = new JsonArray();
        boolean audio = false;
        for (JsonElement element : sent) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject kept = entry.has("data") && entry.get("data").isJsonArray()
                    ? storeFile(store, question, entry) : keptFile(question, RubyApi.text(entry, "id"));
            if (kept != null) {
                files.add(kept);
                audio |= kept.get("mimeType").getAsString().startsWith("audio");
            }
        }
        if ((text == null || text.trim().isEmpty()) && !audio) {
            throw new HttpError(422, "a question needs text or a voice note");
        }
        question.addProperty("text", text == null ? "" : text.trim());
        question.add("files", files);
    }

    private static JsonObject storeFile(Store store, JsonObject question, JsonObject entry) {
        JsonArray data = entry.getAsJsonArray("data");
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i).getAsByte();
        }
        String mimeType = RubyApi.text(entry, "mimeType");
        if (mimeType == null || !(mimeType.startsWith("image") || mimeType.startsWith("audio"))) {
            throw new HttpError(422, "attachments are photos or voice notes");
        }
        String name = RubyApi.text(entry, "name");
        JsonObject file = new JsonObject();
        file.addProperty("id", String.valueOf(store.nextId()));
        file.addProperty("name", name);
        file.addProperty("mimeType", mimeType);
        file.addProperty("extension", name != null && name.contains(".")
                ? name.substring(name.lastIndexOf('.') + 1) : "");
        file.addProperty("size", String.valueOf(bytes.length));
        file.add("date", question.get("date"));
        JsonObject stored = file.deepCopy();
        stored.add("patient_id", question.get("patientId"));
        stored.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
        store.add("question_files", stored);
        return file;
    }

    private static JsonObject keptFile(JsonObject question, String id) {
        if (id != null && question.has("files")) {
            for (JsonElement file : question.getAsJsonArray("files")) {
                if (id.equals(RubyApi.text(file.getAsJsonObject(), "id"))) {
                    return file.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The question named in the path, which must be the signed-in patient's; else 404. */
    private static JsonObject own(Call call) {
        JsonObject patient = call.patient();
        JsonObject question = find(call.store, number(call.param("id"), -1));
        if (question == null || !patient.get("id").equals(question.get("patientId"))) {
            throw new HttpError(404, "no such question");
        }
        return question;
    }

    private static JsonObject find(Store store, int id) {
        List<JsonObject> questions = store.table("questions");
        synchronized (questions) {
            for (JsonObject question : questions) {
                if (question.get("id").getAsInt() == id) {
                    return question;
                }
            }
        }
        return null;
    }

    private static int state(JsonObject question) {
        return question.getAsJsonObject("state").get("id").getAsInt();
    }

    /** A question as the app reads it: without the server's own hidden flag. */
    private static JsonObject shown(JsonObject question) {
        JsonObject copy = question.deepCopy();
        copy.remove("hidden");
        return copy;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
