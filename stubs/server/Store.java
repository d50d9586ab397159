package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server stand-in's state, in memory: the reference data read from data.json, patients,
 * tokens, and one list of JSON records per kind (appointments, questions, cards, ...). Payments
 * are declined until a test's own call sets {@link #acceptPayments}.
 */
public final class Store {

    public final JsonObject data;
    /** Whether a charge succeeds; billing answers unpaid unless a test sets this. */
    public volatile boolean acceptPayments;
    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, JsonObject> patients = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    Store(JsonObject data) {
        this.data = data;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public synchronized JsonObject addPatient(JsonObject patient) {
        patient.addProperty("id", nextId());
        patients.put(patient.get("id").getAsString(), patient);
        return patient;
    }

    public synchronized JsonObject patient(String id) {
        return patients.get(id);
    }

    public synchronized JsonObject patientBy(String field, String value) {
        for (JsonObject patient : patients.values()) {
            JsonElement own = patient.get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equalsIgnoreCase(value)) {
                return patient;
            }
        }
        return null;
    }

    /** Hands out a new token for the patient. */
    public synchronized String signIn(JsonObject patient) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, patient.get("id").getAsString());
        return token;
    }

    public synchronized JsonObject patientForToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : patients.get(id);
    }

    /** Ends every session of the patient: its tokens stop working. */
    public synchronized void signOut(String patientId) {
        tokens.values().removeIf(patientId::equals);
    }

    /** The records of one kind, created empty on first use; synchronize on it to change it. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record to the records of its kind. */
    public void add(String table, JsonObject record) {
        List<JsonObject> records = table(table);
        synchronized (records) {
            records.add(record);
        }
    }

    /** The records of one kind whose patient_id is the patient's id, as an array. */
    public JsonArray owned(String table, JsonObject patient) {
        JsonArray owned = new JsonArray();
        List<JsonObject> records = table(table);
        synchronized (records) {
            for (JsonObject record : records) {
                if (patient.get("id").equals(record.get("patient_id"))) {
                    owned.add(record);
                }
            }
        }
        return owned;
    }

    /** The patient's record of one kind whose field has the value, or null. */
    public JsonObject ownRecord(String table, JsonObject patient, String field, String value) {
        for (JsonElement record : owned(table, patient)) {
            if (record.getAsJsonObject().get(field).getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** The reference data under a key, as an array. */
    public JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The element of a reference list whose field equals the value, or null. */
    public JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonElement own = element.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A patient as the API shows it: without password or Facebook identity. */
    public static JsonObject shown(JsonObject patient) {
        JsonObject copy = patient.deepCopy();
        copy.remove("password");
        copy.remove("facebook_id");
        return copy;
    }

    /** Compares dotted versions number by number ("3.1.0" against "3.0.2"). */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parse(left[i]) : 0;
            int r = i < right.length ? parse(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
