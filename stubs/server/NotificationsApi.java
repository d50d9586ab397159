package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer.Call;
import server.StubServer.HttpError;
import server.StubServer.Reply;

/**
 * The Ruby API's in-app notifications: the home banners (GET /api/v2/notifications lists the
 * patient's notifications not yet read), marking one read or performed (PUT
 * /api/v1/notifications/{id} with {"notification": {"stage": ...}}) and clearing a group (POST
 * /api/v1/notifications/clear/ with {"group": ...}) and the banners' icons. Other server classes
 * and tests create notifications with {@link #create}.
 */
public final class NotificationsApi {

    NotificationsApi(StubServer server) {
        server.route("GET", "/api/v2/notifications", this::list);
        server.route("PUT", "/api/v1/notifications/{id}", this::mark);
        server.route("POST", "/api/v1/notifications/clear", this::clear);
        server.route("GET", "/images/notifications/{name}", NotificationsApi::icon);
    }

    /**
     * Creates an unread notification for the patient; item_type is the app's type
     * ("ADD_COMMENT", "UPCOMING_APPOINTMENT", "BLOOD_ANALYSIS.HEALTHY", ...), item_id the record it
     * is about. Callers may add "item_details" to the returned record.
     */
    public static JsonObject create(Store store, JsonObject patient, String itemType, String itemId,
                                    String message, String buttonTitle) {
        JsonObject notification = new JsonObject();
        notification.addProperty("id", store.nextId());
        notification.add("patient_id", patient.get("id"));
        notification.addProperty("item_type", itemType);
        notification.addProperty("item_id", itemId);
        notification.addProperty("message", message);
        notification.addProperty("button_title", buttonTitle);
        notification.addProperty("image_path", "images/notifications/"
                + itemType.toLowerCase().replace('.', '_') + ".png");
        notification.addProperty("group", group(itemType));
        notification.addProperty("stage", "new");
        store.add("notifications", notification);
        return notification;
    }

    /** The group a clear call names: the area of the app the notification belongs to. */
    static String group(String itemType) {
        switch (itemType.toUpperCase()) {
            case "BLOOD_ANALYSIS.HEALTHY":
                return "monitor";
            case "ADD_COMMENT":
            case "REJECT_QUESTION":
            case "APPROVE_QUESTION":
                return "ask";
            case "NEW_PRESCRIPTION":
            case "PHARMACY_UNAVAILABLE":
                return "prescription";
            case "SUBSCRIPTION":
            case "MEMBERSHIP_REMINDER":
                return "subscription";
            default:
                return "consultation";
        }
    }

    /**
     * A banner's icon (its image_path) or a consultant's avatar: a plain disc, coloured by the
     * image's name.
     */
    static Object icon(Call call) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(call.param("name").hashCode() | 0xFF000000));
        graphics.fillOval(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.raw("image/png", png.toByteArray());
    }

    private Object list(Call call) {
        JsonObject patient = call.patient();
        List<JsonObject> table = call.store.table("notifications");
        JsonArray unread = new JsonArray();
        synchronized (table) {
            for (JsonObject notification : table) {
                if (patient.get("id").equals(notification.get("patient_id"))
                        && "new".equals(RubyApi.text(notification, "stage"))) {
                    unread.add(notification);
                }
            }
        }
        return unread;
    }

    private Object mark(Call call) {
        JsonObject patient = call.patient();
        String stage = RubyApi.text(RubyApi.unwrap(call.json(), "notification"), "stage");
        if (!"read".equals(stage) && !"performed".equals(stage)) {
            throw new HttpError(422, "unknown stage");
        }
        List<JsonObject> table = call.store.table("notifications");
        synchronized (table) {
            for (JsonObject notification : table) {
                // The prescription screens name a notification by its item's id.
                if ((call.param("id").equals(RubyApi.text(notification, "id"))
                        || call.param("id").equals(RubyApi.text(notification, "item_id")))
                        && patient.get("id").equals(notification.get("patient_id"))) {
                    notification.addProperty("stage", stage);
                    return notification;
                }
            }
        }
        throw new HttpError(404, "no such notification");
    }

    private Object clear(Call call) {
        JsonObject patient = call.patient();
        String group = RubyApi.text(call.json(), "group");
        List<JsonObject> table = call.store.table("notifications");
        int cleared = 0;
        synchronized (table) {
            for (JsonObject notification : table) {
                if (patient.get("id").equals(notification.get("patient_id"))
                        && group != null && group.equals(RubyApi.text(notification, "group"))
                        && "new".equals(RubyApi.text(notification, "stage"))) {
                    notification.addProperty("stage", "read");
                    cleared++;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("cleared", cleared);
        return result;
    }
}
