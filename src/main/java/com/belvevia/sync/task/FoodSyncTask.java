/*
 * Keeps the local food log and the server in step. push reads up to 1000 unsynced rows, posts the
 * rows flagged as new and sends one delete request for the rows flagged as deleted. It then
 * rewrites local ids or removes rows according to the server's answers. Each day touched by those
 * rows is collected in the dates field, and after the requests each day's monitor parameters are
 * pulled again. pull downloads a date range, and storeFoods replaces the local server-synced rows
 * in that range with the downloaded list.
 */
package com.belvevia.sync.task;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvevia.api.request.AddNutrientListPost;
import com.belvevia.api.request.NutrientListDelete;
import com.belvevia.api.request.NutrientListGet;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.database.Table;
import com.belvevia.database.schema.FoodSchema;
import com.belvevia.model.Food;
import com.belvevia.model.Nutrient;
import com.belvevia.sync.SyncHelper;
import com.belvevia.sync.SyncTask;
import com.belvevia.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FoodSyncTask extends SyncTask {

    /**
     * Start-of-day timestamps of the rows handled by the current push, one entry per day, so three
     * foods on the same day trigger one pull. This is instance state that lasts between calls on a
     * reused task until push clears it.
     */
    Set<Long> dates = new HashSet<Long>();

    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {
        dates.clear();
        Cursor cursor = queryUnsynced(contentResolver, Table.FOOD, FoodSchema.CONTENT_URI, null);

        List<Food> sendModels = new ArrayList<>();
        List<Food> foods = new ArrayList<>();
        List<String> deletedIds = new ArrayList<>();

        while (cursor.moveToNext()) {
            Food item = new Food();
            item.createFromCursor(cursor);
            // 1: new record, 2: deleted record
            switch (item.getSyncWithServer()) {
                case 1:
                    sendModels.add(item.getServerModel());
                    foods.add(item);
                    dates.add(DateTimeUtils.startOfDayMillis(item.getDate().getTime()));
                    break;
                case 2:
                    deletedIds.add(String.valueOf(item.getId()));
                    dates.add(DateTimeUtils.startOfDayMillis(item.getDate().getTime()));
                    break;
            }
        }
        cursor.close();

        if (!sendModels.isEmpty()) {
            //post newly created foods
            ResponseList<Nutrient> responseList = postFoods(sendModels);
            // postFoods returns null when the request fails, so a failure leaves these rows
            // flagged 1 and they are posted again on the next push.
            if (responseList != null) {
                List<Nutrient> serverFoods = responseList.getList();
                if (serverFoods != null) {
                    updateFoodIds(contentResolver, foods, serverFoods);
                }
            }
        }
        if (!deletedIds.isEmpty()) {
            Response<Void> response = NutrientListDelete.newFoodListDelete(deletedIds).execute();
            // Local rows are removed only once the server accepts the delete. Otherwise they keep
            // flag 2 and are sent again next time.
            if (response != null && response.isSuccess()) {
                deleteFoods(contentResolver, deletedIds);
            }
        }
        // Runs even when the requests above failed, so the touched days are still refreshed from
        // the server.
        pullMonitorMeForDates(contentResolver);
    }

    private void pullMonitorMeForDates(ContentResolver contentResolver) {
        for (long date : dates) {
            Bundle bundle = new Bundle();
            bundle.putLong(SyncHelper.EXTRA_MIN_DATE, date);
            // Each day gets a window from its midnight to the next midnight. For example, a food
            // at 14:00 on a date yields that date's 00:00 as min and the following 00:00 as max.
            bundle.putLong(SyncHelper.EXTRA_MAX_DATE, DateTimeUtils.addDaysToStartOfDay(date, 1));

            new MonitorMeParamsSyncTask().pull(contentResolver, bundle);
        }
    }

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        // When the Bundle has no bounds, the window runs from midnight yesterday to midnight
        // tomorrow, covering two full days.
        long minDate = extra.getLong(SyncHelper.EXTRA_MIN_DATE, SyncHelper.startOfYesterdayMillis());
        long maxDate = extra.getLong(SyncHelper.EXTRA_MAX_DATE, DateTimeUtils.addDaysToStartOfDay(new Date(), 1));

        NutrientListGet request = NutrientListGet.newNutrientGet(minDate, maxDate);
        Response<ResponseList<Food>> response = request.execute();

        storeFoods(contentResolver, response, minDate, maxDate);
    }

    @Nullable
    private ResponseList<Nutrient> postFoods(List<Food> foods) {

        AddNutrientListPost request = new AddNutrientListPost();
        Food.FoodList foodList = new Food.FoodList();
        foodList.setNutrients(foods);
        request.withEntry(foodList);

        Response<ResponseList<Nutrient>> postResponse = request.execute();
        if (postResponse.isSuccess()) {
            return postResponse.getData();
        }

        return null;
    }

    private void updateFoodIds(ContentResolver contentResolver, List<Food> foods, List<Nutrient> serverFoods) {
        // Server ids are matched to local rows by position, so the i-th posted food takes the i-th
        // returned id. If the counts differ, nothing is rewritten and the rows stay unsynced.
        if (foods.size() == serverFoods.size()) {
            int index = 0;
            List<ContentProviderOperation> operations = new ArrayList<>();
            for (Food food : foods) {
                Integer serverId = serverFoods.get(index++).getId();
                int old_id = food.getId();
                if (serverId != null) {
                    food.setId(serverId);
                    food.setSyncWithServer(0);

                    // The row is found by its old local id, while the new values carry the server
                    // id and flag 0.
                    ContentProviderOperation operation = ContentProviderOperation.newUpdate(FoodSchema.CONTENT_URI)
                            .withValues(food.toContentValues())
                            .withSelection(FoodSchema.Columns.ID.getName() + " = ?", new String[]{String.valueOf(old_id)})
                            .build();

                    operations.add(operation);
                }
            }
            MonitorMeDatabase.applyBatch(contentResolver, operations);
        }
    }

    private void deleteFoods(ContentResolver contentResolver, List<String> deletedIds) {
        List<ContentProviderOperation> operations = new ArrayList<>();
        for (String id : deletedIds) {
            ContentProviderOperation operation = ContentProviderOperation.newDelete(FoodSchema.CONTENT_URI)
                    .withSelection(FoodSchema.Columns.ID.getName() + "= ?", new String[]{id})
                    .build();
            operations.add(operation);
        }
        MonitorMeDatabase.applyBatch(contentResolver, operations);
    }


    public static void storeFoods(ContentResolver contentResolver, Response<ResponseList<Food>> response, long minDate, long maxDate) {
        ResponseList<Food> data = response.getData();
        if (response.isSuccess() && data != null) {
            List<Food> foods = data.getList();
            List<ContentProviderOperation> operations = new ArrayList<>();
            StringBuilder ids = new StringBuilder();
            ids.append("(");
            for (Food food : foods) {
                ids.append("'").append(food.getId()).append("'").append(",");
                food.setSyncWithServer(0);
                operations.add(ContentProviderOperation.newInsert(FoodSchema.CONTENT_URI).withValues(food.toContentValues()).build());
            }
            MonitorMeDatabase.applyBatch(contentResolver, operations);

            // Drops the trailing comma and closes the list, so foods 5 and 8 give ('5','8'). With
            // an empty list the opening parenthesis itself is removed, leaving ')', and the length
            // check below then skips the delete.
            ids.deleteCharAt(ids.length() - 1).append(")");
            // delete the old data
            if (ids.length() > 1) {
                // The inserts above are applied before this delete, and rows flagged 1 are
                // excluded, so foods still waiting to be posted survive the refresh.
                contentResolver.delete(
                        FoodSchema.CONTENT_URI,
                        FoodSchema.Query.SELECTION_DELETE +
                                ids.toString() + " AND " +
                                FoodSchema.Columns.DATE.getName() + " >= " + minDate + " AND " +
                                FoodSchema.Columns.DATE.getName() + " < " + maxDate + " AND " +
                                FoodSchema.Columns.SYNC_WITH_SERVER + " != 1", (String[]) null);
            }
        }
    }

}
