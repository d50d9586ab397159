package com.belvevia.triage.database;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Some common utility methods for database related operations
 */
public class DatabaseOperationUtils {
    /**
     * Public marker string shared with other classes.
     */
    public static final String REJECT_COMMENT = "REJECT";

    private DatabaseOperationUtils() {
    }

    private static DatabaseOperationUtils instance;

    /**
     * Lazy creation with no locking; two threads calling this at once can each construct an
     * instance.
     */
    public static DatabaseOperationUtils getInstance() {
        if (instance == null) {
            instance = new DatabaseOperationUtils();
        }
        return instance;
    }

    private static final String TAG = DatabaseOperationUtils.class.getSimpleName();


    /**
     * Asyncquery listener for listening the callbacks
     */
    public interface AsyncQueryListener {
        /**
         * Called when a query completes.
         *
         * @param token  The token that was passed to 
         * {@link android.content.AsyncQueryHandler#startQuery
         * } to identify this operation.
         * @param cookie The cookie that was passed to 
         * {@link android.content.AsyncQueryHandler#startQuery
         * } to pass additional data through to this method.
         * @param cursor The result of the query or null if the query failed.
         */
        void onQueryComplete(int token, Object cookie, Cursor cursor);

        /**
         * Called when an asynchronous insert completes.
         *
         * @param token   The token that was passed to 
         *               {@link android.content.AsyncQueryHandler#startInsert
         *               } to
         * identify this operation.
         * @param cookie  The cookie that was passed to 
         * {@link android.content.AsyncQueryHandler#startInsert
         * } to pass additional data through to this method.
         * @param uri     The URI of the row that was inserted.
         */
        void onInsertComplete(int token, Object cookie, Uri uri);

        /**
         * Called when an asynchronous delete or update completes.
         *
         * @param token  The token that identifies this operation.
         * @param cookie The cookie that was passed with this operation.
         * @param result The number of affected rows.
         */
        void onChangeComplete(int token, Object cookie, int result);
    }

    /**
     * This class takes care of the asynchronous operations for database
     */
    public static class BabylonAsyncQueryHandler extends AsyncQueryHandler {
        /**
         * May be null; every callback below checks it before forwarding.
         */
        private AsyncQueryListener completeListener;

        /**
         * Instantiates a new babylon async query handler.
         *
         * @param cr The content resolver
         * @param l  the listener that receives the callbacks
         */
        public BabylonAsyncQueryHandler(ContentResolver cr, AsyncQueryListener l) {
            super(cr);
            this.completeListener = l;
        }

        /**
         * Query complete. Without a listener the cursor is closed here.
         *
         * @param token  the token
         * @param cookie the cookie
         * @param cursor the cursor
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The base implementation is called first and the listener then owns the cursor; when
            // no listener is set the cursor is closed so it is not leaked.
            super.onQueryComplete(token, cookie, cursor);
            if (completeListener != null) {
                completeListener.onQueryComplete(token, cookie, cursor);
            } else if (cursor != null) {
                cursor.close();
            }
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            super.onInsertComplete(token, cookie, uri);
            if (completeListener != null) {
                completeListener.onInsertComplete(token, cookie, uri);
            }
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            // Delete and update both report through onChangeComplete, so the listener cannot tell
            // them apart except by token.
            super.onDeleteComplete(token, cookie, result);
            if (completeListener != null) {
                completeListener.onChangeComplete(token, cookie, result);
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            super.onUpdateComplete(token, cookie, result);
            if (completeListener != null) {
                completeListener.onChangeComplete(token, cookie, result);
            }
        }
    }

    /**
     * Delete Monitor Me categories.
     *
     * @param resolver the content resolver
     */
    public void deleteMonitorMeCategories(ContentResolver resolver) {

    }

    /**
     * This method is used to perform a batch of operations on the database
     *
     * @param cr         the content resolver
     * @param operations the operations
     * @return the content provider result[], or null if the batch failed
     */
    public static ContentProviderResult[] applyBatch(ContentResolver cr,
                                                     ArrayList<ContentProviderOperation> operations) {
        // Stays null unless applyBatch returns normally.
        ContentProviderResult[] result = null;
        try {
            // Both failure types are swallowed, so callers must treat a null return as a failed
            // batch; a successful batch returns one result per operation, in the same order.
            result = cr.applyBatch("rw.babyl", operations);
        } catch (RemoteException | OperationApplicationException e) {
        }
        return result;
    }


    /**
     * Gets the column values.
     *
     * @param projection  the projection
     * @param contentVals the content vals
     * @return the column value
     */
    public Object[] getColumnValues(String[] projection, ContentValues contentVals) {
        // The result has the same length and order as projection; a column absent from contentVals
        // yields null at that index.
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            values[i] = contentVals.get(projection[i]);
        }
        return values;
    }
}
