/*
 * Parses a survey download response with Gson and writes its questions to the symptom table and
 * their answers to the survey-answer table, each list in its own SQLite transaction, and then
 * saves the response's last-updated date. importSurveys drives the work. applySurveyList and
 * applySurveyAnswers turn each model into a SurveyOperation, whose action comes from the model's
 * state, and run it as an insert or a delete. On an IOException or InterruptedException, the
 * export flag and the saved survey date are cleared and the exception is rethrown.
 */
package com.belvevia.triage.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belvevia.triage.database.BabylonContentProvider;
import com.belvevia.triage.database.CheckDatabaseHelper;
import com.belvevia.triage.database.SurveyAnswerSchema;
import com.belvevia.triage.database.SymptomSchema;
import com.belvevia.triage.model.CheckSurvey;
import com.belvevia.triage.model.CheckSurveyAnswers;
import com.belvevia.triage.model.CheckSurveyList;
import com.belvevia.triage.util.PreferenceStore;
import com.belvevia.triage.network.AuthJsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONObject;

public class SurveySync extends AuthJsonRequest {

    public SurveySync(String url, Context context, JSONObject postData,
                      Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {

        super(Request.Method.GET, url, context, postData, listener, errorListener);
    }

    /**
     * A "data.count" of 0 returns at once without touching the database or the saved date. Any
     * other count parses and writes the full list.
     */
    public void importSurveys( JSONObject jsonString ) throws IOException, InterruptedException {

        // Only fields marked with @Expose are read from the JSON.
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        JsonObject survey = (JsonObject) new JsonParser().parse(jsonString.toString());
        String surveyListCount = survey.get("data").getAsJsonObject().get("count").toString();

        if (Integer.parseInt(surveyListCount) == 0) {
            return;
        }

        CheckSurvey checkSurvey;
        try {
            checkSurvey = gson.fromJson(survey.toString(), CheckSurvey.class);

            SQLiteDatabase db = CheckDatabaseHelper.getInstance(context).getWritableDatabase();

            //write to symptom sqlite
            db.beginTransaction();
            // All question rows share this transaction. A throw from any row skips
            // setTransactionSuccessful, and the finally block rolls back the whole list.
            try {
                for (int i = 0; i < checkSurvey.getData().getList().size(); i++) {
                    final CheckSurveyList surveyList = checkSurvey.getData().getList().get(i);
                    applySurveyList(db, surveyList, SymptomSchema.CONTENT_URI);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // write to survey answers sqlite
            for (CheckSurveyList surveyList : checkSurvey.getData().getList()) {
                for (CheckSurveyAnswers surveyAnswers : surveyList.getAnswerList()) {
                    // Copies each question's id onto its answers before the answer rows are built,
                    // so each answer row carries its question's id.
                    surveyAnswers.setQuestionId(surveyList.getId());
                }
            }
            // Answers get their own transaction, so a failure here rolls back only the answers,
            // and the committed questions remain.
            db.beginTransaction();
            try {
                for (int i = 0; i < checkSurvey.getData().getList().size(); i++) {
                    for (int j = 0; j < checkSurvey.getData().getList().get(i).getAnswerList().size(); j++) {
                        final CheckSurveyAnswers surveyAnswers = checkSurvey.getData().getList().get(i).getAnswerList().get(j);
                        applySurveyAnswers(db, surveyAnswers, SurveyAnswerSchema.CONTENT_URI);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Sits inside the try and after both commits, so the date is saved only when every row
            // of both lists was applied.
            PreferenceStore.getInstance(context).putString(
                    "CHECK_SURVEY_LAST_UPDATED_DATE", checkSurvey.getData().getLastUpdatedDate());


        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // Clearing KEY_EXPORT_DONE_2 and the survey date makes the next sync fetch the full
            // survey list.
            resetSurveySyncState();
            throw e;
        }
    }


    /**
     * Holds an action code together with one row's values. Codes 1 and 2 insert, 3 deletes, and
     * any other code writes nothing.
     */
    class SurveyOperation {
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

    public void applySurveyList(SQLiteDatabase db, CheckSurveyList surveyList, Uri uri) throws IOException, InterruptedException, JsonSyntaxException {
        if (surveyList == null || uri == null) return;

        checkInterrupted();
        String table = BabylonContentProvider.getTable(uri);

        SurveyOperation operation = buildSurveyOperation(surveyList);

        ContentValues values = operation.getValues();
        String id = values.getAsString("id");

        // Codes 1 and 2 share the insert branch, so a row with state 2 is written with db.insert,
        // not db.update. An insert that fails returns -1, and the loop continues.
        switch (operation.getAction()) {
            case 1: // INSERT
            case 2: // UPDATE
                db.insert(table, null, values);
                break;
            case 3: // DELETE
                // Deletes by the row's "id" value: state 3 with id 7 removes the row whose id
                // column is 7.
                db.delete(table, "id=?", new String[]{id});
                break;
        }
    }

    /**
     * Same flow as applySurveyList, for one answer row.
     */
    public void applySurveyAnswers(SQLiteDatabase db, CheckSurveyAnswers surveyAnswers, Uri uri) throws IOException, InterruptedException, JsonSyntaxException {
        if (surveyAnswers == null || uri == null) return;

        checkInterrupted();
        String table = BabylonContentProvider.getTable(uri);

        SurveyOperation operation = buildSurveyAnswerOperation(surveyAnswers);

        ContentValues values = operation.getValues();
        String id = values.getAsString("id");

        switch (operation.getAction()) {
            case 1: // INSERT
            case 2: // UPDATE
                db.insert(table, null, values);
                break;
            case 3: // DELETE
                db.delete(table, "id=?", new String[]{id});
                break;
        }
    }

    private SurveyOperation buildSurveyOperation(CheckSurveyList surveyList) throws IOException {
        final SurveyOperation operation = new SurveyOperation();
        // The action comes from the question's state field in the response, so a state of 3 makes
        // the row a delete.
        operation.setAction(surveyList.getState());
        operation.setValues(surveyList.toContentValues());
        return operation;

    }

    private SurveyOperation buildSurveyAnswerOperation(CheckSurveyAnswers surveyAnswers) throws IOException {
        final SurveyOperation operation = new SurveyOperation();
        operation.setAction(surveyAnswers.getState());
        operation.setValues(surveyAnswers.toContentValues());
        return operation;
    }

    /**
     * isInterrupted leaves the flag set, so every later row check in this run also throws.
     */
    private void checkInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted())
            throw new InterruptedException("Triage sync is interrupted");
    }

    /**
     * Resets the export flag and blanks the survey date. The body-part date is left as it is.
     */
    private void resetSurveySyncState() {
        PreferenceStore.getInstance(context).putBoolean(
                "KEY_EXPORT_DONE_2", false);
        PreferenceStore.getInstance(context).putString(
                "CHECK_SURVEY_LAST_UPDATED_DATE",
                "");
    }
}
