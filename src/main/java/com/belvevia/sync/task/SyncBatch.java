/*
 * Collects one push batch of monitor parameters: the posted model, the row ids as a
 * comma-separated string for an IN clause, and the date used to refresh reports.
 */
package com.belvevia.sync.task;

import android.text.TextUtils;

import com.belvevia.model.MeasurePostModel;

import java.util.Date;

public class SyncBatch {

    private String ids;
    private MeasurePostModel model;
    private Date date;

    public MeasurePostModel getModel() {
        return model;
    }

    public String getIds() {
        return ids;
    }

    public Date getDate() {
        return date;
    }

    public void appendId(String id) {
        // The first id stands alone and later ones are joined by commas, so appending 4 then 9
        // gives 4,9.
        if (TextUtils.isEmpty(ids)) {
            ids = id;
        } else {
            ids = ids + "," + id;
        }
    }

    public void setModel(MeasurePostModel model) {
        this.model = model;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
