package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The PHP API's Monitor Me part (/mobile/patient/...): categories, measures, the daily reports
 * built from the stored measures, foods and their search, activities, the stress quiz, the chart
 * pages and the Validic subscription. Measures, foods and activities are kept per patient in the
 * "measures", "foods" and "activities" tables; days follow the time zone the app sends.
 */
final class MonitorApi {

    MonitorApi(StubServer server) {
        server.route("GET", "/mobile/patient/monitorme/measure/categories",
                call -> list(call, "monitor_categories"));
        server.route("GET", "/mobile/patient/monitorme/measure/questions",
                call -> list(call, "stress_questions"));
        server.route("POST", "/mobile/patient/monitorme/measures/new", this::addMeasures);
        server.route("GET", "/mobile/patient/monitorme/features", this::features);
        server.route("GET", "/mobile/patient/monitorme/features-light", this::reports);
        server.route("GET", "/mobile/patient/measure/screen/{featureId}", this::chart);
        server.route("GET", "/mobile/patient/nutrients/search-nutratech", this::searchFood);
        server.route("GET", "/mobile/patient/food/scan-barcode", this::scanBarcode);
        server.route("GET", "/mobile/patient/nutrients/consumed/{category}", this::recentFoods);
        server.route("GET", "/mobile/patient/nutrients", call -> inRange(call, "foods", "date"));
        server.route("POST", "/mobile/patient/nutrients", this::addFoods);
        server.route("DELETE", "/mobile/patient/nutrients", call -> delete(call, "foods"));
        server.route("GET", "/mobile/patient/activity", call -> inRange(call, "activities", "start_date"));
        server.route("POST", "/mobile/patient/activity", call -> saveActivity(call, null));
        server.route("POST", "/mobile/patient/activity/edit/{id}", call -> saveActivity(call, call.param("id")));
        server.route("DELETE", "/mobile/patient/activity", call -> delete(call, "activities"));
        server.route("POST", "/mobile/patient/validic/subscribe", this::subscribeValidic);
        server.route("GET", "/mobile/patient/validic/subscribe-url", this::validicUrl);
    }

    /** Reference data of the data file, for a signed-in patient. */
    private static JsonObject list(Call call, String key) {
        call.patient();
        return wrap(call.store.list(key));
    }

    private static JsonObject wrap(JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("list", items);
        return reply;
    }

    /** The feature of the data file with this id or measure code, or null. */
    private static JsonObject feature(Store store, String field, String value) {
        return store.find(store.list("monitor_features"), field, value);
    }

    /** Stores each measure of {"measures": {code: [{"timestamp", "value"}]}} for the patient. */
    private Object addMeasures(Call call) {
        JsonObject patient = call.patient();
        JsonObject measures = call.json().getAsJsonObject("measures");
        if (measures == null) {
            throw new HttpError(422, "no measures");
        }
        List<JsonObject> table = call.store.table("measures");
        synchronized (table) {
            for (Map.Entry<String, JsonElement> entry : measures.entrySet()) {
                JsonObject feature = feature(call.store, "code", entry.getKey());
                if (feature == null || !entry.getValue().isJsonArray()) {
                    throw new HttpError(422, "unknown measure " + entry.getKey());
                }
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    JsonObject measure = item.getAsJsonObject();
                    JsonObject stored = new JsonObject();
                    stored.add("patient_id", patient.get("id"));
                    stored.add("feature_id", feature.get("id"));
                    stored.add("timestamp", measure.get("timestamp"));
                    stored.add("value", measure.get("value"));
                    table.add(stored);
                }
            }
        }
        return new Reply(201, new JsonObject());
    }

    /** The patient's measures of a feature from `from` (included) to `to` (excluded), in seconds. */
    private static List<JsonObject> measures(Store store, JsonObject patient, String featureId, long from, long to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.owned("measures", patient)) {
            JsonObject measure = element.getAsJsonObject();
            long time = measure.get("timestamp").getAsLong();
            if (measure.get("feature_id").getAsString().equals(featureId) && time >= from && time < to) {
                found.add(measure);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
        return found;
    }

    /** The measures of the asked features in the range, one entry per measuring time. */
    private Object features(Call call) throws IOException {
        JsonObject patient = call.patient();
        long from = Long.parseLong(call.query("from"));
        long to = Long.parseLong(call.query("to"));
        JsonObject byTime = new JsonObject();
        for (String code : call.queries("measure[]")) {
            JsonObject feature = feature(call.store, "code", code);
            if (feature == null) {
                continue;
            }
            for (JsonObject measure : measures(call.store, patient, feature.get("id").getAsString(), from, to)) {
                String time = measure.get("timestamp").getAsString();
                if (!byTime.has(time)) {
                    JsonObject entry = new JsonObject();
                    entry.add("date", measure.get("timestamp"));
                    entry.add("features", new JsonArray());
                    byTime.add(time, entry);
                }
                JsonObject value = new JsonObject();
                value.add("id", feature.get("id"));
                value.addProperty("value", number(measure.get("value").getAsDouble()));
                value.add("name", feature.get("code"));
                byTime.getAsJsonObject(time).getAsJsonArray("features").add(value);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : byTime.entrySet()) {
            list.add(entry.getValue());
        }
        return wrap(list);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static ZoneId zone(Call call) {
        String name = call.header("timezone");
        try {
            return name == null ? ZoneId.systemDefault() : ZoneId.of(name);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    private static long startOfDay(LocalDate day, ZoneId zone) {
        return day.atStartOfDay(zone).toEpochSecond();
    }

    /**
     * One report per day of the range: each feature of the categories with the day's last value
     * (blood pressure from systolic and diastolic, calories in from the day's foods, sleep and
     * calories burnt from its activities) and a colour
     * state (1 on target, 2 above it, 4 no value); a feature with a target sends it with the bare
     * number, the others the value with its unit.
     */
    private Object reports(Call call) {
        JsonObject patient = call.patient();
        ZoneId zone = zone(call);
        LocalDate day = Instant.ofEpochSecond(Long.parseLong(call.query("from"))).atZone(zone).toLocalDate();
        long to = Long.parseLong(call.query("to"));
        JsonArray list = new JsonArray();
        for (int n = 0; n < 400 && startOfDay(day, zone) < to; n++, day = day.plusDays(1)) {
            long start = startOfDay(day, zone);
            long end = startOfDay(day.plusDays(1), zone);
            JsonArray features = new JsonArray();
            for (JsonElement category : call.store.list("monitor_categories")) {
                for (JsonElement element : category.getAsJsonObject().getAsJsonArray("features")) {
                    String id = element.getAsJsonObject().get("feature_id").getAsString();
                    features.add(report(call.store, patient, id, start, end));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", start);
            entry.add("features", features);
            list.add(entry);
        }
        return wrap(list);
    }

    private static JsonObject report(Store store, JsonObject patient, String id, long start, long end) {
        JsonObject feature = feature(store, "id", id);
        String view = null;
        Double value = null;
        if ("15".equals(id)) {
            Double systolic = last(store, patient, "4", start, end);
            Double diastolic = last(store, patient, "5", start, end);
            if (systolic != null && diastolic != null) {
                view = number(systolic) + "/" + number(diastolic) + " mmHg";
            }
        } else if ("22".equals(id)) {
            double calories = 0;
            for (JsonElement food : inRange(store, patient, "foods", "date", start, end)) {
                JsonObject item = food.getAsJsonObject();
                calories += item.get("calories").getAsDouble()
                        * (item.has("count") && !item.get("count").isJsonNull() ? item.get("count").getAsInt() : 1);
            }
            value = calories == 0 ? null : calories;
        } else if ("19".equals(id) || "26".equals(id)) {
            value = activities(store, patient, id, start, end);
        } else {
            value = last(store, patient, id, start, end);
        }
        JsonElement target = feature == null || value == null ? null : feature.get("target");
        if (target != null) {
            view = number(value);
        } else if (value != null) {
            String unit = feature == null || !feature.has("unit") ? "" : " " + feature.get("unit").getAsString();
            view = number(value) + unit;
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", id);
        report.addProperty("target_value", target == null ? null : target.getAsString());
        int state = 4;
        if (view != null) {
            state = target == null || value <= target.getAsDouble() ? 1 : 2;
        }
        report.addProperty("state", state);
        report.addProperty("view_value", view);
        return report;
    }

    /**
     * Sleep (19): the hours of the sleeps that ended in the range; calories burnt (26): the
     * calories of the other activities that started in it; null without any.
     */
    private static Double activities(Store store, JsonObject patient, String id, long start, long end) {
        boolean sleep = "19".equals(id);
        double total = 0;
        boolean found = false;
        for (JsonElement element : inRange(store, patient, "activities", sleep ? "end_date" : "start_date", start, end)) {
            JsonObject activity = element.getAsJsonObject();
            if (sleep != (activity.has("type") && activity.get("type").getAsInt() == 4)) {
                continue;
            }
            found = true;
            if (sleep) {
                total += (seconds(activity.get("end_date")) - seconds(activity.get("start_date"))) / 3600.0;
            } else if (activity.has("calories") && !activity.get("calories").isJsonNull()) {
                total += activity.get("calories").getAsDouble();
            }
        }
        return found ? Math.round(total * 10) / 10.0 : null;
    }

    private static Double last(Store store, JsonObject patient, String id, long start, long end) {
        List<JsonObject> found = measures(store, patient, id, start, end);
        return found.isEmpty() ? null : found.get(found.size() - 1).get("value").getAsDouble();
    }

    /**
     * The chart of a feature: an HTML page drawing the patient's measures of the week, month or
     * year (interval 0, 1, 2) up to `date` with the bundled highcharts, and its settings.
     */
    private Object chart(Call call) {
        JsonObject patient = patientOfChart(call);
        String featureId = call.param("featureId");
        String asked = call.query("interval");
        int interval = asked == null ? 0 : Integer.parseInt(asked);
        long to = Long.parseLong(call.query("date"));
        long from = to - 86400L * (interval == 2 ? 365 : interval == 1 ? 30 : 7);
        StringBuilder points = new StringBuilder();
        for (JsonObject measure : measures(call.store, patient, featureId, from, to)) {
            points.append(points.length() == 0 ? "" : ",").append('[')
                    .append(measure.get("timestamp").getAsLong() * 1000).append(',')
                    .append(number(measure.get("value").getAsDouble())).append(']');
        }
        JsonObject feature = feature(call.store, "id", featureId);
        String title = feature == null ? "" : feature.get("code").getAsString();
        String page = "<html><head><script src=\"js/jquery.min.js\"></script>"
                + "<script src=\"js/highcharts.js\"></script></head><body><div id=\"chart\"></div>"
                + "<script>$('#chart').highcharts({title: {text: '" + title + "'}, xAxis: {type: 'datetime'}, "
                + "series: [{name: '" + title + "', data: [" + points + "]}]});</script></body></html>";
        JsonObject data = new JsonObject();
        data.addProperty("highchart", page);
        data.addProperty("interval", interval);
        data.add("disabledIntervals", new JsonArray());
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The chart page is fetched with the bare token in x-wsse. */
    private static JsonObject patientOfChart(Call call) {
        String token = call.header("x-wsse");
        JsonObject patient = token == null ? null : call.store.patientForToken(token.trim());
        return patient != null ? patient : call.patient();
    }

    private Object searchFood(Call call) {
        call.patient();
        String name = call.query("name") == null ? "" : call.query("name").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement food : call.store.list("foods")) {
            if (!name.isEmpty() && food.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                found.add(food);
            }
        }
        return wrap(found);
    }

    private Object scanBarcode(Call call) {
        call.patient();
        JsonObject food = call.store.find(call.store.list("foods"), "barcode", String.valueOf(call.query("barcode")));
        JsonArray found = new JsonArray();
        if (food != null) {
            JsonObject scanned = new JsonObject();
            scanned.add("name", food.get("name"));
            scanned.addProperty("kcal", food.get("kilocalories").getAsString());
            found.add(scanned);
        }
        return wrap(found);
    }

    /** The foods of the meal the patient logged before the given date, newest first, each once. */
    private Object recentFoods(Call call) {
        JsonObject patient = call.patient();
        long before = Long.parseLong(call.query("date"));
        JsonArray found = new JsonArray();
        List<String> titles = new ArrayList<>();
        JsonArray foods = call.store.owned("foods", patient);
        for (int i = foods.size() - 1; i >= 0; i--) {
            JsonObject food = foods.get(i).getAsJsonObject();
            String title = String.valueOf(RubyApi.text(food, "title"));
            if (call.param("category").equals(RubyApi.text(food, "category"))
                    && seconds(food.get("date")) < before && !titles.contains(title)) {
                titles.add(title);
                found.add(food);
            }
        }
        return wrap(found);
    }

    /** A date as the app sends it (ISO 8601 or a Unix time) in seconds. */
    private static long seconds(JsonElement date) {
        if (date == null || date.isJsonNull()) {
            return 0;
        }
        String text = date.getAsString();
        if (text.matches("-?\\d+")) {
            long value = Long.parseLong(text);
            return Math.abs(value) < 100000000000L ? value : value / 1000;
        }
        return OffsetDateTime.parse(text).toEpochSecond();
    }

    private static JsonArray inRange(Store store, JsonObject patient, String table, String field, long from, long to) {
        JsonArray found = new JsonArray();
        for (JsonElement element : store.owned(table, patient)) {
            long time = seconds(element.getAsJsonObject().get(field));
            if (time >= from && time < to) {
                found.add(element);
            }
        }
        return found;
    }

    private Object inRange(Call call, String table, String field) {
        return wrap(inRange(call.store, call.patient(), table, field,
                Long.parseLong(call.query("from")), Long.parseLong(call.query("to"))));
    }

    /** Stores the foods of {"nutrients": [...]} and lists them with their new ids, in order. */
    private Object addFoods(Call call) {
        JsonObject patient = call.patient();
        JsonArray stored = new JsonArray();
        List<JsonObject> table = call.store.table("foods");
        synchronized (table) {
            for (JsonElement element : call.json().getAsJsonArray("nutrients")) {
                JsonObject food = element.getAsJsonObject().deepCopy();
                food.addProperty("id", call.store.nextId());
                food.add("patient_id", patient.get("id"));
                table.add(food);
                stored.add(food);
            }
        }
        return new Reply(201, wrap(stored));
    }

    private Object saveActivity(Call call, String id) {
        JsonObject patient = call.patient();
        JsonObject activity = call.json();
        List<JsonObject> table = call.store.table("activities");
        synchronized (table) {
            if (id != null) {
                table.removeIf(old -> String.valueOf(old.get("id").getAsString()).equals(id)
                        && patient.get("id").equals(old.get("patient_id")));
            }
            activity.addProperty("id", id != null ? id : String.valueOf(call.store.nextId()));
            activity.add("patient_id", patient.get("id"));
            table.add(activity);
        }
        return activity;
    }

    /** Deletes the patient's records whose ids the ids[] query names. */
    private Object delete(Call call, String name) throws IOException {
        JsonObject patient = call.patient();
        List<String> ids = call.queries("ids[]");
        List<JsonObject> table = call.store.table(name);
        synchronized (table) {
            table.removeIf(record -> patient.get("id").equals(record.get("patient_id"))
                    && ids.contains(record.get("id").getAsString()));
        }
        return new JsonObject();
    }

    private Object subscribeValidic(Call call) {
        JsonObject patient = call.patient();
        synchronized (call.store) {
            if (patient.has("validic_subscribed")) {
                throw new HttpError(409, "already subscribed");
            }
            patient.addProperty("validic_subscribed", true);
        }
        return new Reply(201, new JsonObject());
    }

    /** The page where a subscribed patient connects devices; 404 before subscribing. */
    private Object validicUrl(Call call) {
        JsonObject patient = call.patient();
        if (!patient.has("validic_subscribed")) {
            throw new HttpError(404, "not subscribed");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("url", call.store.data.get("validic_url").getAsString() + "?user=" + patient.get("id").getAsString());
        return reply;
    }
}
