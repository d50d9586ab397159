/*
 * Parses a body-part download response with Gson and writes it to the local SQLite database in two
 * transactions, first the body parts and then their colors, and then stores the response's
 * last-updated date in preferences. importBodyParts is the entry point. It calls applyBodyPart and
 * applyBodyPartColor for each row, and each of these builds a BodyPartOperation from the model's
 * ContentValues and runs the matching insert, update or delete. Every row step checks the thread's
 * interrupt flag. An IOException or InterruptedException clears the export flag and the saved date
 * before it is rethrown to the caller.
 */
package com.belvevia.triage.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belvevia.triage.database.BabylonContentProvider;
import com.belvevia.triage.database.BodyPartColorSchema;
import com.belvevia.triage.database.BodyPartSchema;
import com.belvevia.triage.database.CheckDatabaseHelper;
import com.belvevia.triage.model.BodyPartColorList;
import com.belvevia.triage.model.BodyPartList;
import com.belvevia.triage.model.CheckBodyParts;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.network.AuthJsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONObject;

public class BodyPartSync extends AuthJsonRequest {

    /**
     * The request is always sent as GET, and postData is handed to the parent constructor as
     * given.
     */
    public BodyPartSync(String url, Context context, JSONObject postData,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, context, postData, listener, errorListener);
    }

    /**
     * Expects a response object holding a "data" object with a "count" field. A count of 0 returns
     * at once and leaves both the database and the stored last-updated date untouched. Any other
     * count parses the whole list, and the date is saved only after both transactions have
     * committed.
     */
    public void importBodyParts( JSONObject jsonString ) throws InterruptedException, IOException {


            JsonObject bodyParts = (JsonObject) new JsonParser().parse(jsonString.toString());
            // JsonElement.toString yields the count's JSON text, so 12 becomes "12" for
            // Integer.parseInt below.
            String bodyPartCount = bodyParts.get("data").getAsJsonObject().get("count").toString();

            // Only fields marked with Gson's @Expose annotation are filled from the JSON, and the
            // rest keep their defaults.
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            if (Integer.parseInt(bodyPartCount) == 0) {
                return;
            }

            CheckBodyParts parts;
            try {
                parts = gson.fromJson(bodyParts.toString(), CheckBodyParts.class);

                SQLiteDatabase db = CheckDatabaseHelper.getInstance(context).getWritableDatabase();

                //write to body part sqlite
                for (BodyPartList bodyPartList : parts.getData().getList()) {
                    // Each pass overwrites the part's rgb, so the part keeps the rgb of its last
                    // color entry: a part with colors A then B is stored with B's rgb. This runs
                    // before the first transaction, so the value is already set when the part's
                    // row is built.
                    for (BodyPartColorList colorList : bodyPartList.getColorList()) {
                        bodyPartList.setRgb(colorList.getrgb());
                    }
                }
                // All body-part rows share one transaction. If any row throws, the finally block
                // calls endTransaction without setTransactionSuccessful, and every row of this
                // batch is rolled back.
                db.beginTransaction();
                try {
                for (int i = 0; i < parts.getData().getList().size(); i++) {
                    final BodyPartList bodyPart = parts.getData().getList().get(i);
                    applyBodyPart(db, bodyPart, BodyPartSchema.CONTENT_URI);
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                //write to body part color sqlite
                for (BodyPartList bodyPartList : parts.getData().getList()) {
                    for (BodyPartColorList colorList : bodyPartList.getColorList()) {
                        // Copies the parent part's id onto each of its colors so that the color
                        // rows built below carry it.
                        colorList.setBodyPartId(bodyPartList.getId());
                    }
                }
                // The colors get a separate transaction. If a color row fails, only the colors
                // roll back, and the body parts committed above stay in the database.
                db.beginTransaction();
                try {
                for (int i = 0; i < parts.getData().getList().size(); i++) {
                    for ( int j = 0; j < parts.getData().getList().get(i).getColorList().size(); j++ ){
                        final BodyPartColorList bodyPartColor = parts.getData().getList().get(i).getColorList().get(j);
                        applyBodyPartColor(db, bodyPartColor, BodyPartColorSchema.CONTENT_URI);
                    }
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                // Clearing the flags makes the next runSync treat the data as never exported, so
                // it downloads the full lists again.
                resetSyncState();
                throw e;
            }

            // Reached only when both transactions completed. It stores the server's date under the
            // same key that resetSyncState blanks.
            PreferenceStore.getInstance(context).putString(
                        "CHECK_BODY_PART_LAST_UPDATED_DATE",
                        parts.getData().getLastUpdatedDate());
    }

    /**
     * Sets KEY_EXPORT_DONE_2 to false and blanks the saved body-part date so that later syncs
     * start from a full export.
     */
    private void resetSyncState() {
        PreferenceStore.getInstance(context).putBoolean(
                "KEY_EXPORT_DONE_2", false);
        PreferenceStore.getInstance(context).putString(
                "CHECK_BODY_PART_LAST_UPDATED_DATE",
                "");
    }


    /**
     * Pairs an action code with the column values of one row. The apply methods treat 1 as insert,
     * 2 as update and 3 as delete, and any other code writes nothing.
     */
    class BodyPartOperation {
        private int action;
        private ContentValues values;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public ContentValues getValues() {
            return values;
        }

        public void setValues(ContentValues values) {
            this.values = values;
        }
    }

    public void applyBodyPart(SQLiteDatabase db, BodyPartList bodyPart, Uri uri) throws IOException, InterruptedException, JsonSyntaxException {
        // A null row or URI is skipped silently and does not stop the loop.
        if (bodyPart == null || uri == null) return;

        // Checked before every row, so an interrupt during a long batch throws here and the
        // enclosing transaction rolls back.
        checkInterrupted();
        String table = BabylonContentProvider.getTable(uri);

        BodyPartOperation operation = buildBodyPartOperation(bodyPart);

        ContentValues values = operation.getValues();
        // The row's "id" value becomes the WHERE argument for update and delete.
        String id = values.getAsString("id");

        switch (operation.getAction()) {
            case 1: // INSERT
                // SQLiteDatabase.insert returns -1 instead of throwing when a row cannot be
                // inserted, for example on a constraint conflict, so such a row is skipped and the
                // batch goes on.
                db.insert(table, null, values);
                break;
            case 2: // UPDATE
                db.update(table, values, "id=?", new String[]{id});
                break;
            case 3: // DELETE
                db.delete(table, "id=?", new String[]{id});
                break;
        }
    }

    /**
     * Same steps as applyBodyPart, for one color row.
     */
    public void applyBodyPartColor(SQLiteDatabase db, BodyPartColorList bodyPartColor, Uri uri) throws IOException, InterruptedException, JsonSyntaxException {
        if (bodyPartColor == null || uri == null) return;

        checkInterrupted();
        String table = BabylonContentProvider.getTable(uri);

        BodyPartOperation operation = buildBodyPartColorOperation(bodyPartColor);

        ContentValues values = operation.getValues();
        String id = values.getAsString("id");

        switch (operation.getAction()) {
            case 1: // INSERT
                db.insert(table, null, values);
                break;
            case 2: // UPDATE
                db.update(table, values, "id=?", new String[]{id});
                break;
            case 3: // DELETE
                db.delete(table, "id=?", new String[]{id});
                break;
        }
    }

    /**
     * The action is fixed at 1, so every body part goes through db.insert.
     */
    private BodyPartOperation buildBodyPartOperation(BodyPartList bodyPart) throws IOException {
        final BodyPartOperation operation = new BodyPartOperation();
        operation.setAction(1);
        operation.setValues(bodyPart.toContentValues());
        return operation;

    }

    /**
     * Color rows get the same fixed insert action.
     */
    private BodyPartOperation buildBodyPartColorOperation(BodyPartColorList bodyPartColor) throws IOException {
        final BodyPartOperation operation = new BodyPartOperation();
        operation.setAction(1);
        operation.setValues(bodyPartColor.toContentValues());
        return operation;

    }

    /**
     * isInterrupted reads the flag without clearing it, so later checks in the same run throw too.
     */
    private void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted())
            throw new InterruptedException("Triage sync is interrupted");
    }


}
