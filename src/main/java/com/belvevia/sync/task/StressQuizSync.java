/*
 * Mirrors the server's stress quiz questions into the local provider on pull, while push does
 * nothing. storeQuestions reads the existing ticks first. It then builds one batch that deletes
 * the questions missing from the server's list and inserts each listed question with its old tick,
 * so the patient's answers survive a refresh.
 */
package com.belvevia.sync.task;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.belvevia.api.request.base.AbsRequestGet;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.schema.StressQuizSchema;
import com.belvevia.model.StressQuestion;
import com.belvevia.sync.SyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stress quiz questions of the local database in step with the server's. The ticks the
 * patient gives stay on the device; the quiz's score is sent as a Monitor Me parameter.
 */
public class StressQuizSync extends SyncTask {

    /**
     * Nothing to send: the questions come from the server and the ticks are kept locally only.
     */
    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {
    }

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        // Every outcome, failure included, goes to storeQuestions, which decides whether to touch
        // the database.
        Response<ResponseList<StressQuestion>> response = new StressQuestionsGet().execute();
        storeQuestions(contentResolver, response);
    }

    /**
     * Replaces the stored questions with the server's list; a question asked before keeps its
     * tick. A failed response changes nothing.
     */
    private static void storeQuestions(ContentResolver contentResolver, Response<ResponseList<StressQuestion>> response) {
        if (response == null || !response.isSuccess() || response.getData() == null || response.getData().getList() == null) {
            return;
        }
        // The ticks are read before the batch, so each question that is written again gets back
        // the tick it had.
        Map<Integer, String> ticks = queryTicks(contentResolver);
        List<ContentProviderOperation> operations = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        for (StressQuestion question : response.getData().getList()) {
            // getId gives 0 for a question without an id, which cannot be stored.
            if (question == null || question.getId() == 0) {
                continue;
            }
            ids.add(String.valueOf(question.getId()));
            // One placeholder is added per kept id: ids 3 and 5 give "?, ?" and args {"3", "5"},
            // so the delete reads NOT IN (?, ?).
            placeholders.append(placeholders.length() == 0 ? "?" : ", ?");

            ContentValues values = question.toContentValues();
            String tick = ticks.get(question.getId());
            // A question that was not stored before starts unticked, as the text "false".
            values.put(StressQuizSchema.Columns.CHECKED.getName(), tick != null ? tick : String.valueOf(false));
            operations.add(ContentProviderOperation.newInsert(StressQuizSchema.CONTENT_URI).withValues(values).build());
        }

        // Questions the server no longer asks are removed first, so one batch replaces the list.
        String selection = ids.isEmpty() ? null : StressQuizSchema.Columns.ID + " NOT IN (" + placeholders + ")";
        // When the list holds no usable id, the selection and args are null, and the delete then
        // removes every stored question.
        String[] args = ids.isEmpty() ? null : ids.toArray(new String[ids.size()]);
        // The delete is put at index 0 so it runs before the inserts when the batch is applied in
        // order.
        operations.add(0, ContentProviderOperation.newDelete(StressQuizSchema.CONTENT_URI).withSelection(selection, args).build());
        MonitorMeDatabase.applyBatch(contentResolver, operations);
    }

    /**
     * The stored tick ("true" or "false") of each question, keyed by question id.
     */
    private static Map<Integer, String> queryTicks(ContentResolver contentResolver) {
        Map<Integer, String> ticks = new HashMap<>();
        Cursor cursor = contentResolver.query(StressQuizSchema.CONTENT_URI, StressQuizSchema.Query.PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StressQuestion question = new StressQuestion();
                question.createFromCursor(cursor);
                // Ticks are kept as text, the same form in which the CHECKED column is written
                // above.
                ticks.put(question.getId(), String.valueOf(question.getIsChecked()));
            }
            cursor.close();
        }
        return ticks;
    }

    /**
     * Lists the stress quiz questions, GET /mobile/patient/monitorme/measure/questions?measure[]=stress;
     * the reply is {"list": [...]}.
     */
    private static class StressQuestionsGet extends AbsRequestGet<ResponseList<StressQuestion>> {

        @Override
        protected String getUrl() {
            return Urls.get(Urls.STRESS_QUIZ_GET);
        }
    }
}
