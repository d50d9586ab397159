/*
 * Moves physical activity rows between the local content provider and the server in both
 * directions, with the sync state column as the state both directions rely on. push reads the rows
 * that queryUnsynced returns, posts new and changed rows one at a time, and then deletes removed
 * rows in one request. A row is marked synced, or removed, only after the server confirms. pull
 * fetches one date range and hands it to applyFetchResponse, which rebuilds that range in a single
 * batch and spares the rows that still wait to be pushed.
 */
package com.belvevia.sync.task;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvevia.api.request.ActivityListGet;
import com.belvevia.api.request.base.AbsRequestDelete;
import com.belvevia.api.request.base.AbsRequestPost;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.api.request.base.Urls;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.database.schema.PhysicalActivitySchema;
import com.belvevia.model.PhysicalActivity;
import com.belvevia.sync.SyncHelper;
import com.belvevia.sync.SyncTask;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.GsonFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Syncs the patient's physical activities (walks, runs, rides, sleep, tracked steps): push sends
 * the new, changed and deleted rows to /mobile/patient/activity/, pull replaces the synced rows of
 * a time range with the server's list.
 */
public class PhysicalActivitySync extends SyncTask {

    /**
     * Sends only the fields the model marks for the server, so the local row id, sync state and
     * hash stay on the device.
     */
    private static final Gson SERVER_GSON = GsonFactory.getGson().newBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {
        Cursor cursor = queryUnsynced(contentResolver, Table.PHYSICAL_ACTIVITY, PhysicalActivitySchema.CONTENT_URI, null);
        // Without a cursor there is nothing to send, and the deletes below are skipped too.
        if (cursor == null) {
            return;
        }
        List<PhysicalActivity> activities = new ArrayList<>();
        while (cursor.moveToNext()) {
            PhysicalActivity item = new PhysicalActivity();
            item.createFromCursor(cursor);
            activities.add(item);
        }
        // All rows are copied into objects and the cursor is closed before any request is made, so
        // no cursor stays open during the network calls.
        cursor.close();

        List<PhysicalActivity> deleted = new ArrayList<>();
        // Rows in state 0, or in any state other than 1 to 3, are passed over.
        for (PhysicalActivity activity : activities) {
            // 1: new record, 2: deleted record, 3: changed record
            switch (activity.getSyncWithServer()) {
                // A new row always goes to the list URL, which creates it on the server.
                case 1:
                    sendActivity(contentResolver, activity, Urls.get(Urls.ACTIVITY_LIST));
                    break;
                case 2:
                    // Deletes are collected here and sent together after the posts.
                    deleted.add(activity);
                    break;
                case 3:
                    // A change to an activity the server has not stored yet is sent as a new one.
                    String url = TextUtils.isEmpty(activity.getId())
                            ? Urls.get(Urls.ACTIVITY_LIST)
                            : Urls.get(String.format(Urls.ACTIVITY_EDIT, activity.getId()));
                    sendActivity(contentResolver, activity, url);
                    break;
            }
        }
        // This runs even when some posts failed, because each row's outcome is independent.
        deleteActivities(contentResolver, deleted);
    }

    /**
     * Posts one activity; on success the row takes the server id and counts as synced, otherwise
     * it is sent again on the next push.
     */
    private void sendActivity(ContentResolver contentResolver, PhysicalActivity activity, String url) {
        Response<PhysicalActivity> response = new ActivityPost(url).withEntry(activity).execute();
        if (response != null && response.isSuccess()) {
            PhysicalActivity stored = response.getData();
            // A reply without an id keeps the row's current id, so a changed row that the server
            // already knows keeps it.
            if (stored != null && !TextUtils.isEmpty(stored.getId())) {
                activity.setId(stored.getId());
            }
            // State 0 marks the row synced, and this one update writes the new state and the id
            // together.
            activity.setSyncWithServer(0);
            MonitorMeDatabase.getInstance().update(activity, contentResolver);
        }
    }

    /**
     * Rows the server never stored are removed at once; the others only after the server confirms
     * the delete, so a failed delete is retried on the next push.
     */
    private void deleteActivities(ContentResolver contentResolver, List<PhysicalActivity> deleted) {
        List<String> serverIds = new ArrayList<>();
        List<PhysicalActivity> sent = new ArrayList<>();
        for (PhysicalActivity activity : deleted) {
            // A row with no server id was never created there, so it is removed locally without a
            // request.
            if (TextUtils.isEmpty(activity.getId())) {
                MonitorMeDatabase.getInstance().deletePhysicalActivity(activity, contentResolver);
            } else {
                serverIds.add(activity.getId());
                sent.add(activity);
            }
        }
        if (!serverIds.isEmpty()) {
            // One request carries all the server ids.
            Response<Void> response = ActivityListDelete.newActivityListDelete(serverIds).execute();
            // The local deletes all hang on this single answer: if it fails, every row in the
            // request keeps state 2 and is sent again on the next push.
            if (response != null && response.isSuccess()) {
                for (PhysicalActivity activity : sent) {
                    MonitorMeDatabase.getInstance().deletePhysicalActivity(activity, contentResolver);
                }
            }
        }
    }

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        // The default range runs from the start of yesterday to the start of tomorrow.
        long minDate = extra.getLong(SyncHelper.EXTRA_MIN_DATE, SyncHelper.startOfYesterdayMillis());
        // Each bound can be overridden on its own by the extras. A pull run at 15:00 with no
        // extras covers 00:00 of the day before to 00:00 of the day after, which is 48 hours.
        long maxDate = extra.getLong(SyncHelper.EXTRA_MAX_DATE, DateTimeUtils.addDaysToStartOfDay(new Date(), 1));

        ActivityListGet request = ActivityListGet.newActivityListGet(minDate, maxDate);
        Response<ResponseList<PhysicalActivity>> response = request.execute();
        // The response is passed on unchecked, because applyFetchResponse ignores a failed one.
        applyFetchResponse(contentResolver, response, minDate, maxDate);
    }

    /**
     * Stores the server's activities of the range [minDate, maxDate): the synced rows that started
     * in the range are replaced by the list, while rows with local changes still to be sent are
     * kept and the server's copies of them are skipped. A failed response changes nothing.
     */
    public static void applyFetchResponse(ContentResolver contentResolver, Response<ResponseList<PhysicalActivity>> response,
                                          long minDate, long maxDate) {
        if (response == null || !response.isSuccess() || response.getData() == null || response.getData().getList() == null) {
            return;
        }
        // The pending ids are read before the batch is built, so the skip list matches the rows
        // that the delete below spares.
        Set<String> pendingIds = queryPendingIds(contentResolver);
        List<ContentProviderOperation> operations = new ArrayList<>();
        // The delete is queued before the inserts, so one batch replaces the range.
        String selection = PhysicalActivitySchema.Columns.START_DATE + " >= ? AND " + PhysicalActivitySchema.Columns.START_DATE
                + " < ? AND " + PhysicalActivitySchema.Columns.SYNC_WITH_SERVER + " = 0";
        // The range is half open: a row starting exactly at minDate is replaced, and one starting
        // at maxDate is kept. Rows with any nonzero state survive, deletions included.
        operations.add(ContentProviderOperation.newDelete(PhysicalActivitySchema.CONTENT_URI)
                .withSelection(selection, new String[]{String.valueOf(minDate), String.valueOf(maxDate)})
                .build());
        for (PhysicalActivity activity : response.getData().getList()) {
            // Skips entries that can't be matched to a row and entries still pending locally. For
            // example, if the server sends ids 7 and 9 while local row 9 is in state 3, then 7 is
            // inserted and the local 9 stays as edited until push sends it.
            if (activity == null || TextUtils.isEmpty(activity.getId()) || pendingIds.contains(activity.getId())) {
                continue;
            }
            // Rows that come from the server are stored as synced, so they are not pushed back.
            activity.setSyncWithServer(0);
            operations.add(ContentProviderOperation.newInsert(PhysicalActivitySchema.CONTENT_URI)
                    .withValues(activity.toContentValues())
                    .build());
        }
        MonitorMeDatabase.applyBatch(contentResolver, operations);
    }

    /**
     * The server ids of the rows with local changes still to be sent.
     */
    private static Set<String> queryPendingIds(ContentResolver contentResolver) {
        Set<String> ids = new HashSet<>();
        String idColumn = PhysicalActivitySchema.Columns.ID.getName();
        // Any nonzero state counts, so rows waiting to be deleted are protected too, and a pull
        // does not bring them back before the delete reaches the server.
        String selection = PhysicalActivitySchema.Columns.SYNC_WITH_SERVER + " != 0 AND " + idColumn + " IS NOT NULL";
        Cursor cursor = contentResolver.query(PhysicalActivitySchema.CONTENT_URI, new String[]{idColumn}, selection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Adds or changes one activity, POST to the given /mobile/patient/activity/ URL with the
     * activity as the body; the reply is the stored activity with its server id.
     */
    private static class ActivityPost extends AbsRequestPost<PhysicalActivity, PhysicalActivity> {

        /**
         * The URL is chosen per call, so one request class serves both the create URL and the edit
         * URL of a given id.
         */
        private final String url;

        ActivityPost(String url) {
            this.url = url;
        }

        @Override
        protected Gson getGson() {
            // Overrides the base class's Gson, so this request's body is written with SERVER_GSON.
            return SERVER_GSON;
        }

        @Override
        protected String getUrl() {
            return url;
        }
    }

    /**
     * Deletes activities by their server ids, DELETE /mobile/patient/activity/?ids[]=1&ids[]=2.
     */
    private static class ActivityListDelete extends AbsRequestDelete<Void> {

        /**
         * Builds a request with one parameter pair per server id; the ids are sent as given.
         */
        static ActivityListDelete newActivityListDelete(List<String> ids) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            for (String id : ids) {
                // Each id becomes its own repeated "ids[]" pair, in list order, and an empty list
                // adds none.
                params.add(new BasicNameValuePair("ids[]", id));
            }
            ActivityListDelete request = new ActivityListDelete();
            request.withParams(params);
            return request;
        }

        @Override
        protected String getUrl() {
            // The query string built from the params field is appended to the list URL.
            return Urls.get(Urls.ACTIVITY_LIST) + getUrlParams(params);
        }
    }
}
