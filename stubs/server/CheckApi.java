package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import server.StubServer.Call;
import server.StubServer.HttpError;

/**
 * The check API (/mobile/check/...): the symptom checker's body parts and surveys from data.json
 * (check_body_parts, check_surveys; a sync with lastUpdatedDate gets only what changed since),
 * the outcome of a survey from its answers (an answer's "outcome" ends the survey at once, else
 * the final request's total score picks the check_outcomes entry with the highest minScore
 * reached), ratings of results and follow-ups. The check's editors change questions through
 * {@link #changeQuestion} and {@link #removeQuestion}.
 */
public final class CheckApi {

    CheckApi(StubServer server) {
        server.route("GET", "/mobile/check/body-part", call -> changes(call, "check_body_parts", "colorList"));
        server.route("GET", "/mobile/check/survey", call -> changes(call, "check_surveys", "answerList"));
        server.route("POST", "/mobile/check/survey/result", CheckApi::result);
        server.route("POST", "/mobile/check/survey/result/rate", CheckApi::rate);
        server.route("POST", "/mobile/check/follow-up/send", CheckApi::followUp);
    }

    /** An editor changes a question's title; the change is dated now. */
    public static void changeQuestion(Store store, int id, String title) {
        synchronized (store.data) {
            JsonObject question = store.find(store.list("check_surveys"), "id", String.valueOf(id));
            question.addProperty("title", title);
            question.addProperty("updated", now());
        }
    }

    /** An editor removes a question; it stays as a dated deletion for the next syncs. */
    public static void removeQuestion(Store store, int id) {
        synchronized (store.data) {
            JsonObject question = store.find(store.list("check_surveys"), "id", String.valueOf(id));
            question.addProperty("deleted", true);
            question.addProperty("updated", now());
        }
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    /**
     * {"data": {"count", "lastUpdatedDate", "list"}}: without a date every live item (state 1);
     * with one, the items dated after it, each with its state (2 changed, 3 deleted).
     */
    private static JsonObject changes(Call call, String key, String children) {
        call.patient();
        String since = call.query("lastUpdatedDate");
        Instant after = since == null || since.isEmpty() || "null".equals(since) ? null : Instant.parse(since);
        JsonArray list = new JsonArray();
        Instant latest = after;
        synchronized (call.store.data) {
            for (JsonElement element : call.store.list(key)) {
                JsonObject item = element.getAsJsonObject();
                Instant updated = Instant.parse(item.get("updated").getAsString());
                boolean deleted = item.has("deleted");
                if (after == null ? deleted : !updated.isAfter(after)) {
                    continue;
                }
                int state = deleted ? 3 : after == null ? 1 : 2;
                JsonObject shown = item.deepCopy();
                shown.remove("updated");
                shown.remove("deleted");
                shown.addProperty("state", state);
                for (JsonElement child : shown.getAsJsonArray(children)) {
                    child.getAsJsonObject().remove("outcome");
                    child.getAsJsonObject().addProperty("state", state);
                }
                list.add(shown);
                latest = latest == null || updated.isAfter(latest) ? updated : latest;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.addProperty("lastUpdatedDate", latest == null ? null : latest.toString());
        data.add("list", list);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The outcome of the answers so far; an outcome (not "NO_INSTANT_OUTCOME") is kept as a result. */
    private static JsonObject result(Call call) {
        JsonObject patient = call.patient();
        JsonObject body = call.json();
        int score = 0;
        String instant = null;
        JsonArray given = body.has("answers") ? body.getAsJsonArray("answers") : new JsonArray();
        synchronized (call.store.data) {
            for (JsonElement answer : given) {
                JsonObject option = answer(call.store, answer.getAsJsonObject().get("id").getAsString());
                score += option.get("score").getAsInt();
                if (option.has("outcome") && instant == null) {
                    instant = option.get("outcome").getAsString();
                }
            }
        }
        JsonObject outcome = null;
        if (instant != null) {
            outcome = call.store.find(call.store.list("check_outcomes"), "name", instant);
        } else if (body.has("finalRequest") && body.get("finalRequest").getAsBoolean()) {
            for (JsonElement element : call.store.list("check_outcomes")) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.has("minScore") && candidate.get("minScore").getAsInt() <= score
                        && (outcome == null || candidate.get("minScore").getAsInt() > outcome.get("minScore").getAsInt())) {
                    outcome = candidate;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (outcome == null) {
            JsonObject none = new JsonObject();
            none.addProperty("name", "NO_INSTANT_OUTCOME");
            data.add("outcome", none);
        } else {
            JsonObject shown = outcome.deepCopy();
            shown.remove("minScore");
            JsonObject record = new JsonObject();
            record.addProperty("id", call.store.nextId());
            record.add("patient_id", patient.get("id"));
            record.add("bodyPartId", body.get("bodyPartId"));
            record.add("answers", given);
            record.addProperty("score", score);
            record.addProperty("outcome", outcome.get("name").getAsString());
            call.store.add("check_results", record);
            data.addProperty("outcomeId", record.get("id").getAsString());
            data.add("outcome", shown);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The answer option with the id among the live questions; 422 for an unknown one. */
    private static JsonObject answer(Store store, String id) {
        for (JsonElement question : store.list("check_surveys")) {
            if (!question.getAsJsonObject().has("deleted")) {
                JsonObject option = store.find(question.getAsJsonObject().getAsJsonArray("answerList"), "id", id);
                if (option != null) {
                    return option;
                }
            }
        }
        throw new HttpError(422, "unknown answer " + id);
    }

    /** Rates one of the patient's own results: {rating, comment, resultId}. */
    private static JsonObject rate(Call call) {
        JsonObject patient = call.patient();
        JsonObject body = call.json();
        String resultId = RubyApi.text(body, "resultId");
        JsonObject result = call.store.ownRecord("check_results", patient, "id", resultId);
        if (result == null) {
            throw new HttpError(404, "no result " + resultId);
        }
        synchronized (call.store.table("check_results")) {
            result.add("rating", body.get("rating"));
            result.add("comment", body.get("comment"));
        }
        return new JsonObject();
    }

    /** How the patient feels a day after the check: {feeling}, kept with the latest result. */
    private static JsonObject followUp(Call call) {
        JsonObject patient = call.patient();
        JsonObject record = new JsonObject();
        record.add("patient_id", patient.get("id"));
        record.add("feeling", call.json().get("feeling"));
        JsonArray own = call.store.owned("check_results", patient);
        record.add("result_id", own.size() == 0 ? null : own.get(own.size() - 1).getAsJsonObject().get("id"));
        call.store.add("check_follow_ups", record);
        return new JsonObject();
    }
}
