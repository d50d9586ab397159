/*
 * Refreshes the monitor categories from the server. pull requests the category list and replaces
 * the stored categories only when the response succeeds with a non-empty list, so a failed or
 * empty answer keeps the old set. After storing, it passes each category's description and report
 * icons to Picasso.
 */
package com.belvevia.sync.task;

import android.content.ContentResolver;
import android.os.Bundle;

import com.belvevia.api.request.MonitorCategoriesGet;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.enums.IdValidator;
import com.belvevia.model.Icon;
import com.belvevia.model.category.MonitorMeCategory;
import com.belvevia.sync.SyncTask;
import com.belvevia.v2.ui.base.App;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MonitorMeCategorySyncTask extends SyncTask {

    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {

    }

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        refreshCategories(contentResolver);
    }

    private void refreshCategories(ContentResolver contentResolver) {
        MonitorCategoriesGet monitorCategoriesGetRequest = MonitorCategoriesGet.newCategoryListGet(IdValidator.getDefault());
        Response<ResponseList<MonitorMeCategory>> response = monitorCategoriesGetRequest.execute();

        if (response != null && response.isSuccess() && (response.getData() != null) &&
                response.getData().getList() != null && !response.getData().getList().isEmpty()) {
            List<MonitorMeCategory> categories = response.getData().getList();
            // The delete comes before the insert so the table ends up holding exactly the fetched
            // categories, not a mix of new and stale ones.
            MonitorMeDatabase.getInstance().deleteCategories(contentResolver);
            MonitorMeDatabase.getInstance().insertCategories(contentResolver, categories);
            for (MonitorMeCategory category : categories) {
                cacheIcons(category.getIconsDescription());
                cacheIcons(category.getIconsReport());
            }
        }
    }

    private void cacheIcons(List<Icon> icons) {
        for (Icon icon : icons) {
            if (icon.getSrc() != null) {
                Picasso.with(App.getInstance()).load(icon.getSrc());
            }
        }
    }
}
