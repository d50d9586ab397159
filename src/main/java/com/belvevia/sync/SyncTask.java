package com.belvevia.sync;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvevia.database.Table;
import com.belvevia.database.schema.FoodSchema;

/**
 * A task that can sync specific type of data between local database and server.
 * <p/>
 * The {@link #pull(ContentResolver, Bundle)} will fetch new data from server and merge it to local database. The {@link #push(ContentResolver, Bundle)} will
 * push locally modified data to server and update the sync status of each database record.
 */
public abstract class SyncTask {

    /**
     * Fetch new data from server and merge it to local database.
     *
     * @param contentResolver The database.
     * @param extra           Some extra information. Some task may require this to fetch data of specific date range.
     */
    public abstract void pull(ContentResolver contentResolver, Bundle extra);

    /**
     * Push locally modified data to server and update the sync status of each database record. This is often called before {@link #pull(ContentResolver, Bundle)}.
     *
     * @param contentResolver The database.
     * @param extra           Some extra information. Some task may require this to fetch data of specific date range.
     */
    public abstract void push(ContentResolver contentResolver, Bundle extra);

    /**
     * Returns up to 1000 rows of the given table whose sync flag is not 0, oldest _id first.
     * Callers must close the cursor. Records past the first 1000 wait for a later sync.
     */
    public static Cursor queryUnsynced(ContentResolver contentResolver, Table table, Uri table_path, String[] projection) {
        String nameColumn = FoodSchema.Columns.SYNC_WITH_SERVER.getName();
        // The column is qualified with the table name, so the selection stays unambiguous if the
        // provider joins tables.
        String selection = TextUtils.concat(table.getName(), ".", nameColumn, "!=?").toString();
        String[] args = {String.valueOf(0)};

        return contentResolver.query(table_path, projection, selection, args, " _id ASC LIMIT 1000");
    }
}
