package com.belvevia.utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import java.util.TimeZone;

/**
 * Puts an appointment into the device calendar. With the calendar permission the event is written
 * straight into the first visible calendar (the primary one when known); without it, or with no
 * calendar, the calendar app opens with the event filled in for the user to save.
 */
public class CalendarEventInserter {

    private static final String TAG = CalendarEventInserter.class.getSimpleName();

    private final long startMillis;
    private final long endMillis;
    private final String title;

    public CalendarEventInserter(long startMillis, long endMillis, String title) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.title = title;
    }

    public void addToCalendar(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            long calendarId = findCalendarId(context.getContentResolver());
            if (calendarId != -1 && insertEvent(context.getContentResolver(), calendarId)) {
                return;
            }
        }
        openCalendarApp(context);
    }

    private long findCalendarId(ContentResolver resolver) {
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        String selection = CalendarContract.Calendars.VISIBLE + " = ?";
        long found = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, new String[] {"1"}, null);
            while (cursor != null && cursor.moveToNext()) {
                if (found == -1 || cursor.getInt(1) == 1) {
                    found = cursor.getLong(0);
                }
                if (cursor.getInt(1) == 1) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logError(TAG, "Reading calendars failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    private boolean insertEvent(ContentResolver resolver, long calendarId) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            return uri != null;
        } catch (RuntimeException e) {
            AppLogger.logError(TAG, "Adding the event failed", e);
            return false;
        }
    }

    private void openCalendarApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.Events.TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logError(TAG, "No calendar app", e);
        }
    }
}
