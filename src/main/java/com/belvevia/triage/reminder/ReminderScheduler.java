package com.belvevia.triage.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belvevia.triage.activity.FollowUpActivity;

import rw.babyl.R;

/**
 * Schedules the follow-up reminder of a symptom check with the AlarmManager: at the given time
 * {@link ReminderReceiver} shows a notification that opens {@link FollowUpActivity}. Scheduling
 * again with the same request code replaces the earlier reminder.
 */
public final class ReminderScheduler {

    static final String EXTRA_TITLE = "com.belvevia.triage.reminder.TITLE";
    static final String EXTRA_MESSAGE = "com.belvevia.triage.reminder.MESSAGE";
    static final String EXTRA_REQUEST_CODE = "com.belvevia.triage.reminder.REQUEST_CODE";
    private static final String CHANNEL_ID = "check_follow_up";

    private ReminderScheduler() {
    }

    public static void scheduleAlarm(Context context, int requestCode, String title, String message, long triggerAtMillis) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, pendingIntentFlags());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    private static int pendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * Shows the reminder notification when the alarm goes off (declared in the manifest, not
     * exported).
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.follow_up_title), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent followUp = new Intent(context, FollowUpActivity.class);
            followUp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, followUp, pendingIntentFlags());
            int icon = context.getApplicationInfo().icon;
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_popup_reminder)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            manager.notify(requestCode, builder.build());
        }
    }
}
