package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StubServer.Call;
import server.StubServer.HttpError;

/**
 * The chat-script server (/v1/conversation..., /v1/feedback) and the Kong gateway's
 * /v1/authenticate. The bot follows data.json's chat_script: typed text is matched against its
 * topics in order (an emergency word offers the call, a place word the nearby-services maps, a
 * condition word a leaflet, a symptom word a question with options); a chosen option carries the
 * conversation on; a star rating the app sends is kept with the conversation. A call answers 401
 * until the patient has authenticated with the gateway, with the user id and API key (the session
 * token).
 */
public final class ChatApi {

    ChatApi(StubServer server) {
        server.route("POST", "/v1/authenticate", ChatApi::authenticate);
        server.route("POST", "/v1/conversation", ChatApi::create);
        server.route("GET", "/v1/conversations", ChatApi::summaries);
        server.route("GET", "/v1/conversation/{id}", call -> shown(conversation(call), 0));
        server.route("POST", "/v1/conversation/{id}/element", ChatApi::say);
        server.route("PUT", "/v1/conversation/{id}/element/{element}/selected_elements", ChatApi::choose);
        server.route("PUT", "/v1/conversation/{id}/element_interaction", call -> {
            conversation(call);
            return new JsonObject();
        });
        server.route("POST", "/v1/feedback", ChatApi::feedback);
    }

    /** Kong: the session token of the user id buys an access token for the chat calls. */
    private static JsonObject authenticate(Call call) {
        JsonObject body = call.json();
        JsonObject patient = call.store.patientForToken(String.valueOf(RubyApi.text(body, "api_key")));
        if (patient == null || !patient.get("id").getAsString().equals(RubyApi.text(body, "user_id"))) {
            throw new HttpError(401, "unknown api key");
        }
        String token = call.store.signIn(patient);
        List<JsonObject> grants = call.store.table("kong_tokens");
        synchronized (grants) {
            JsonObject grant = new JsonObject();
            grant.add("patient_id", patient.get("id"));
            grant.addProperty("access_token", token);
            grants.add(grant);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        return reply;
    }

    /** The caller: a signed-in patient, named by user-id too, who has authenticated with Kong. */
    private static JsonObject user(Call call) {
        JsonObject patient = call.patient();
        if (!patient.get("id").getAsString().equals(call.header("user-id"))
                || call.store.owned("kong_tokens", patient).size() == 0) {
            throw new HttpError(401, "not authenticated with the gateway");
        }
        return patient;
    }

    private static JsonObject script(Store store) {
        return store.data.getAsJsonObject("chat_script");
    }

    private static JsonObject create(Call call) {
        JsonObject patient = user(call);
        JsonObject conversation = new JsonObject();
        conversation.addProperty("conversation_id", "c" + call.store.nextId());
        conversation.add("patient_id", patient.get("id"));
        JsonArray members = new JsonArray();
        JsonObject member = new JsonObject();
        member.addProperty("type", "user");
        member.addProperty("member_id", patient.get("id").getAsString());
        members.add(member);
        conversation.add("current_members", members);
        conversation.add("elements", new JsonArray());
        String greeting = script(call.store).get("greeting").getAsString()
                .replace("{first_name}", String.valueOf(RubyApi.text(patient, "first_name")));
        bot(call.store, conversation, "chatbot_output", greeting, "user_input");
        call.store.add("conversations", conversation);
        return shown(conversation, 0);
    }

    /** The patient's own conversation named in the path, else 404. */
    private static JsonObject conversation(Call call) {
        JsonObject own = call.store.ownRecord("conversations", user(call), "conversation_id", call.param("id"));
        if (own == null) {
            throw new HttpError(404, "no conversation " + call.param("id"));
        }
        return own;
    }

    /** GET /v1/conversations: each conversation with its last element, newest first. */
    private static JsonArray summaries(Call call) {
        JsonArray own = call.store.owned("conversations", user(call));
        JsonArray list = new JsonArray();
        for (int i = own.size() - 1; i >= 0; i--) {
            JsonObject conversation = own.get(i).getAsJsonObject();
            JsonArray elements = conversation.getAsJsonArray("elements");
            JsonObject summary = new JsonObject();
            summary.add("conversation_id", conversation.get("conversation_id"));
            summary.add("element", elements.get(elements.size() - 1));
            list.add(summary);
        }
        return list;
    }

    /** The user's element (typed text or a rating) and the bot's answer to it. */
    private static JsonObject say(Call call) {
        JsonObject conversation = conversation(call);
        JsonObject element = call.json();
        JsonObject source = element.has("source") ? element.getAsJsonObject("source") : new JsonObject();
        String type = RubyApi.text(source, "source_type");
        String value = RubyApi.text(element, "value");
        if (type == null || value == null) {
            throw new HttpError(422, "an element needs a source type and a value");
        }
        synchronized (conversation) {
            int from = lastBotIndex(conversation);
            add(call.store, conversation, type, value, "user");
            if ("star_rating".equals(type)) {
                conversation.addProperty("rating", Double.parseDouble(value));
                bot(call.store, conversation, "chatbot_output", script(call.store).get("thanks").getAsString(), "user_input");
            } else if ("user_input".equals(type)) {
                answer(call.store, conversation, value);
            }
            return shown(conversation, from);
        }
    }

    /** Matches the typed text against the script's topics, in their order. */
    private static void answer(Store store, JsonObject conversation, String text) {
        String said = text.toLowerCase(Locale.ROOT);
        for (JsonElement element : script(store).getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            for (JsonElement word : topic.getAsJsonArray("words")) {
                if (said.contains(word.getAsString())) {
                    if ("leaflet".equals(topic.get("kind").getAsString())) {
                        bot(store, conversation, "chatbot_output", topic.get("reply").getAsString(), null);
                        leaflet(store, conversation, topic.getAsJsonObject("leaflets").getAsJsonObject(word.getAsString()));
                    } else {
                        ask(store, conversation, "symptom".equals(topic.get("kind").getAsString())
                                ? "triage_question" : "chatbot_output", topic.get("reply").getAsString(),
                                topic.getAsJsonArray("options"));
                    }
                    return;
                }
            }
        }
        bot(store, conversation, "chatbot_output", script(store).get("fallback").getAsString(), "user_input");
    }

    /** PUT selected_elements: the chosen option of the bot's element carries the branch on. */
    private static JsonObject choose(Call call) {
        JsonObject conversation = conversation(call);
        JsonArray chosen = call.json().getAsJsonArray("elements");
        synchronized (conversation) {
            JsonObject asked = call.store.find(conversation.getAsJsonArray("elements"), "element_id", call.param("element"));
            JsonObject option = asked == null || chosen == null || chosen.size() == 0 ? null
                    : call.store.find(asked.getAsJsonArray("possible_elements"), "element_id", chosen.get(0).getAsString());
            if (option == null) {
                throw new HttpError(422, "no such option");
            }
            int from = lastBotIndex(conversation);
            JsonObject script = option.getAsJsonObject("script");
            add(call.store, conversation, option.getAsJsonObject("source").get("source_type").getAsString(),
                    option.get("value").getAsString(), "user");
            if (script.has("options")) {
                ask(call.store, conversation, "triage_question", script.get("reply").getAsString(), script.getAsJsonArray("options"));
            } else if (script.has("reply")) {
                bot(call.store, conversation, "triage_outcome", script.get("reply").getAsString(), "user_input");
            }
            return shown(conversation, from);
        }
    }

    /** POST /v1/feedback: a report on one of the patient's elements, kept for review. */
    private static JsonObject feedback(Call call) {
        JsonObject patient = user(call);
        JsonObject body = call.json();
        String elementId = RubyApi.text(body, "element_id");
        for (JsonElement own : call.store.owned("conversations", patient)) {
            JsonObject conversation = own.getAsJsonObject();
            if (call.store.find(conversation.getAsJsonArray("elements"), "element_id", elementId) != null) {
                JsonObject report = new JsonObject();
                report.add("patient_id", patient.get("id"));
                report.add("conversation_id", conversation.get("conversation_id"));
                report.addProperty("element_id", elementId);
                report.add("issues", body.get("issues"));
                report.add("comment", body.get("comment"));
                call.store.add("chat_feedback", report);
                return new JsonObject();
            }
        }
        throw new HttpError(404, "no element " + elementId);
    }

    private static JsonObject add(Store store, JsonObject conversation, String type, String value, String speaker) {
        JsonObject element = new JsonObject();
        element.addProperty("element_id", "e" + store.nextId());
        element.addProperty("timestamp", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        JsonObject source = new JsonObject();
        source.addProperty("source_type", type);
        element.add("source", source);
        JsonObject who = new JsonObject();
        who.addProperty("type", speaker);
        element.add("speaker", who);
        element.add("expected_input", new JsonArray());
        element.addProperty("value", value);
        element.add("possible_elements", new JsonArray());
        conversation.getAsJsonArray("elements").add(element);
        return element;
    }

    private static JsonObject bot(Store store, JsonObject conversation, String type, String value, String input) {
        JsonObject element = add(store, conversation, type, value, "bot");
        if (input != null) {
            element.getAsJsonArray("expected_input").add(input);
        }
        return element;
    }

    /** A bot question whose options are the script's, each kept with its part of the script. */
    private static void ask(Store store, JsonObject conversation, String type, String question, JsonArray options) {
        JsonObject element = bot(store, conversation, type, question, "selected_elements");
        for (JsonElement entry : options) {
            JsonObject script = entry.getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("element_id", "e" + store.nextId());
            JsonObject source = new JsonObject();
            source.add("source_type", script.get("source_type"));
            option.add("source", source);
            option.add("value", script.get("value"));
            option.add("expected_input", new JsonArray());
            option.add("possible_elements", new JsonArray());
            option.add("script", script);
            element.getAsJsonArray("possible_elements").add(option);
        }
    }

    private static void leaflet(Store store, JsonObject conversation, JsonObject leaflet) {
        JsonObject element = bot(store, conversation, "leaflet", leaflet.get("title").getAsString(), "user_input");
        JsonObject source = element.getAsJsonObject("source");
        source.add("source_id", leaflet.get("url"));
        JsonObject context = new JsonObject();
        context.add("summary", leaflet.get("summary"));
        context.add("provider", leaflet.get("provider"));
        source.add("additional_context", context);
    }

    private static int lastBotIndex(JsonObject conversation) {
        JsonArray elements = conversation.getAsJsonArray("elements");
        for (int i = elements.size() - 1; i >= 0; i--) {
            if ("bot".equals(elements.get(i).getAsJsonObject().getAsJsonObject("speaker").get("type").getAsString())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The conversation as the app reads it, from the element at the index on: an answer carries
     * the bot's element the user replied to and everything after it.
     */
    private static JsonObject shown(JsonObject conversation, int from) {
        JsonObject shown = new JsonObject();
        for (Map.Entry<String, JsonElement> field : conversation.entrySet()) {
            if (!"elements".equals(field.getKey()) && !"patient_id".equals(field.getKey())) {
                shown.add(field.getKey(), field.getValue());
            }
        }
        JsonArray elements = new JsonArray();
        JsonArray all = conversation.getAsJsonArray("elements");
        for (int i = from; i < all.size(); i++) {
            JsonObject element = all.get(i).getAsJsonObject().deepCopy();
            for (JsonElement option : element.getAsJsonArray("possible_elements")) {
                option.getAsJsonObject().remove("script");
            }
            elements.add(element);
        }
        shown.add("elements", elements);
        return shown;
    }
}
