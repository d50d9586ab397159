package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The Ruby API's test-kit shop and prescription parts: shop categories and products (data.json),
 * orders with their delivery address and card payment (declined unless
 * {@link Store#acceptPayments}), the patient's addresses, the postcode lookup over data.json's
 * postcodes, the card list a payment picks from, prescriptions with the pharmacy suppliers that
 * deliver to a postcode and delivery requests, marking a prescription's notification, and
 * pathology results. The doctor writes a prescription through {@link #prescribe}; a laboratory
 * reports a result through {@link #reportPathology}.
 */
public final class ShopApi {

    ShopApi(StubServer server) {
        // The doctor's side, for a try without a test: {"patient_id": id, "drugs": [...]}.
        server.route("POST", "/_stub/prescriptions", call -> {
            JsonObject body = call.json();
            JsonObject patient = call.store.patient(RubyApi.text(body, "patient_id"));
            if (patient == null || !body.has("drugs")) {
                throw new HttpError(422, "patient_id and drugs are needed");
            }
            return prescribe(call.store, patient, body.getAsJsonArray("drugs"));
        });
        // The laboratory's side, for a try without a test: {"patient_id": id, "name", "result"}.
        server.route("POST", "/_stub/pathology_tests", call -> {
            JsonObject body = call.json();
            JsonObject patient = call.store.patient(RubyApi.text(body, "patient_id"));
            if (patient == null || RubyApi.text(body, "name") == null || RubyApi.text(body, "result") == null) {
                throw new HttpError(422, "patient_id, name and result are needed");
            }
            return reportPathology(call.store, patient, RubyApi.text(body, "name"), RubyApi.text(body, "result"));
        });
        server.route("GET", "/api/v1/shop/categories", call -> {
            call.patient();
            return call.store.list("shop_categories");
        });
        server.route("POST", "/api/v1/shop/orders", this::createOrder);
        server.route("PUT", "/api/v1/shop/orders/{id}", this::updateOrder);
        server.route("POST", "/api/v1/shop/orders/{id}/transaction", this::payOrder);
        server.route("GET", "/api/v1/patients/{id}/addresses",
                call -> call.store.owned("addresses", RubyApi.ownPatient(call)));
        server.route("POST", "/api/v1/patients/{id}/addresses", this::addAddress);
        server.route("POST", "/api/v2/addresses_for_postcodes", this::lookupPostcode);
        server.route("GET", "/api/v1/prescriptions/{id}", call -> ownRecord(call, "prescriptions"));
        server.route("GET", "/api/v1/prescriptions/{id}/deliveries/available_pharmacy_suppliers",
                call -> {
                    ownRecord(call, "prescriptions");
                    return suppliers(call.store, call.query("postcode"));
                });
        server.route("POST", "/api/v1/prescriptions/{id}/deliveries/request_delivery", this::requestDelivery);
        server.route("GET", "/api/v1/pathology_tests/{id}", call -> ownRecord(call, "pathology_tests"));
    }

    /**
     * The doctor writes a prescription of the drugs ({"name", "quantity", "course", "notes"}) for
     * the patient; the patient gets a NEW_PRESCRIPTION notification pointing at it.
     */
    public static JsonObject prescribe(Store store, JsonObject patient, JsonArray drugs) {
        JsonObject prescription = new JsonObject();
        prescription.addProperty("id", store.nextId());
        prescription.add("patient_id", patient.get("id"));
        prescription.add("drugs", drugs.deepCopy());
        prescription.addProperty("state", "issued");
        store.add("prescriptions", prescription);
        NotificationsApi.create(store, patient, "NEW_PRESCRIPTION", prescription.get("id").getAsString(),
                "Your doctor has written you a prescription.", "View");
        return prescription;
    }

    /**
     * A laboratory reports the result of the named test for the patient; the patient gets a
     * PATHOLOGY_TEST notification pointing at it.
     */
    public static JsonObject reportPathology(Store store, JsonObject patient, String name, String result) {
        JsonObject test = new JsonObject();
        test.addProperty("id", store.nextId());
        test.add("patient_id", patient.get("id"));
        test.addProperty("name", name);
        test.addProperty("result", result);
        store.add("pathology_tests", test);
        NotificationsApi.create(store, patient, "PATHOLOGY_TEST", test.get("id").getAsString(),
                "Your " + name + " results are ready.", "View");
        return test;
    }

    /** The record of the table with the id, which must belong to the patient; else 404. */
    private static JsonObject owned(Store store, String table, JsonObject patient, String id) {
        JsonObject record = store.ownRecord(table, patient, "id", id);
        if (record == null) {
            throw new HttpError(404, "not found");
        }
        return record;
    }

    private static JsonObject ownRecord(Call call, String table) {
        return owned(call.store, table, call.patient(), call.param("id"));
    }

    private Object createOrder(Call call) {
        JsonObject patient = call.patient();
        JsonArray wanted = RubyApi.unwrap(call.json(), "order").getAsJsonArray("products");
        JsonArray lineItems = new JsonArray();
        double total = 0;
        for (JsonElement item : wanted == null ? new JsonArray() : wanted) {
            JsonObject product = product(call.store, RubyApi.text(item.getAsJsonObject(), "id"));
            JsonObject line = new JsonObject();
            line.add("product_id", product.get("id"));
            line.add("name", product.get("name"));
            line.add("price", product.get("price"));
            lineItems.add(line);
            total += product.get("price").getAsDouble();
        }
        if (lineItems.size() == 0) {
            throw new HttpError(422, "an order needs products");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", call.store.nextId());
        order.add("patient_id", patient.get("id"));
        order.add("line_items", lineItems);
        order.addProperty("total", String.format(Locale.US, "%.2f", total));
        order.addProperty("state", "pending");
        call.store.add("orders", order);
        return new Reply(201, order);
    }

    private static JsonObject product(Store store, String id) {
        for (JsonElement category : store.list("shop_categories")) {
            JsonObject product = store.find(category.getAsJsonObject().getAsJsonArray("products"), "id", id);
            if (product != null) {
                return product;
            }
        }
        throw new HttpError(422, "unknown product " + id);
    }

    /** Sets the order's delivery address, one of the patient's own. */
    private Object updateOrder(Call call) {
        JsonObject patient = call.patient();
        JsonObject order = owned(call.store, "orders", patient, call.param("id"));
        String addressId = RubyApi.text(RubyApi.unwrap(call.json(), "order"), "address_id");
        JsonObject address = owned(call.store, "addresses", patient, String.valueOf(addressId));
        synchronized (call.store.table("orders")) {
            order.add("address_id", address.get("id"));
        }
        return order;
    }

    /** Charges the patient's card for the order: declined unless the store accepts payments. */
    private Object payOrder(Call call) {
        JsonObject patient = call.patient();
        JsonObject order = owned(call.store, "orders", patient, call.param("id"));
        JsonObject card = owned(call.store, "credit_cards", patient,
                String.valueOf(RubyApi.text(call.json(), "credit_card_id")));
        if (!order.has("address_id")) {
            throw new HttpError(422, "the order has no delivery address");
        }
        if (!"pending".equals(RubyApi.text(order, "state"))) {
            throw new HttpError(422, "the order is already paid");
        }
        if (!call.store.acceptPayments) {
            throw new HttpError(402, "the payment was declined");
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", call.store.nextId());
        transaction.add("order_id", order.get("id"));
        transaction.add("credit_card_id", card.get("id"));
        transaction.add("amount", order.get("total"));
        synchronized (call.store.table("orders")) {
            order.addProperty("state", "paid");
        }
        return new Reply(201, transaction);
    }

    /** Saves an address for the patient; the API names the town "city" too. */
    private Object addAddress(Call call) {
        JsonObject patient = RubyApi.ownPatient(call);
        JsonObject form = RubyApi.unwrap(call.json(), "address");
        if (RubyApi.text(form, "first_line") == null || RubyApi.text(form, "post_code") == null) {
            throw new HttpError(422, "an address needs a first line and a postcode");
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", call.store.nextId());
        address.add("patient_id", patient.get("id"));
        for (String field : new String[]{"first_line", "second_line", "third_line", "post_code"}) {
            address.addProperty(field, RubyApi.text(form, field));
        }
        String city = RubyApi.text(form, "city");
        address.addProperty("city", city != null ? city : RubyApi.text(form, "second_line"));
        call.store.add("addresses", address);
        return new Reply(201, address);
    }

    private static String normalised(String postcode) {
        return postcode == null ? "" : postcode.replaceAll("\\s", "").toUpperCase(Locale.UK);
    }

    /**
     * The premises of a postcode the data knows; an unknown one is refused with
     * {"errors": {"base": [message]}}.
     */
    private Object lookupPostcode(Call call) {
        call.patient();
        String wanted = normalised(RubyApi.text(call.json(), "postcode"));
        for (JsonElement entry : call.store.list("postcodes")) {
            if (normalised(RubyApi.text(entry.getAsJsonObject(), "postcode")).equals(wanted)) {
                return entry;
            }
        }
        return RubyApi.invalid("No addresses were found for this postcode.");
    }

    /** The suppliers that deliver to the postcode's area (its letters and digits before the space). */
    private static JsonArray suppliers(Store store, String postcode) {
        String code = normalised(postcode);
        String area = code.length() > 3 ? code.substring(0, code.length() - 3) : code;
        JsonArray suppliers = new JsonArray();
        for (JsonElement supplier : store.list("pharmacy_suppliers")) {
            for (JsonElement covered : supplier.getAsJsonObject().getAsJsonArray("areas")) {
                if (!area.isEmpty() && covered.getAsString().equals(area)) {
                    JsonObject shown = supplier.getAsJsonObject().deepCopy();
                    shown.remove("areas");
                    suppliers.add(shown);
                }
            }
        }
        return suppliers;
    }

    /** Records a home delivery of the prescription by a supplier that covers the address. */
    private Object requestDelivery(Call call) {
        JsonObject patient = call.patient();
        JsonObject prescription = owned(call.store, "prescriptions", patient, call.param("id"));
        JsonObject body = call.json();
        JsonObject address = owned(call.store, "addresses", patient,
                String.valueOf(RubyApi.text(body, "address_id")));
        JsonObject supplier = call.store.find(suppliers(call.store, RubyApi.text(address, "post_code")),
                "id", String.valueOf(RubyApi.text(body, "supplier_id")));
        if (supplier == null) {
            throw new HttpError(422, "this supplier does not deliver to the address");
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("id", call.store.nextId());
        delivery.add("patient_id", patient.get("id"));
        delivery.add("prescription_id", prescription.get("id"));
        delivery.add("supplier_id", supplier.get("id"));
        delivery.add("address_id", address.get("id"));
        delivery.addProperty("message", RubyApi.text(supplier, "name")
                + " will call you to arrange the delivery.");
        synchronized (call.store.table("prescriptions")) {
            prescription.addProperty("state", "delivery_requested");
        }
        call.store.add("deliveries", delivery);
        return new Reply(201, delivery);
    }
}
