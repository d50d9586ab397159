/*
 * Computes calendar-day arithmetic, parsing and display patterns with Calendar and
 * SimpleDateFormat, always in the default time zone and locale. The day helpers share one step,
 * clearTime, which truncates a Calendar to local midnight before any day offset is added, so
 * results land on day starts even across clock changes. Parsing tries the caller's pattern or
 * GsonFactory.parseDate's server forms, and parseDate also accepts the profile screen's form. Text
 * that stays unreadable is logged. Each call builds its own SimpleDateFormat, so no formatter
 * state is shared between threads.
 */
package com.belvevia.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time helpers in the device's time zone: day boundaries, day offsets from today, parsing
 * the servers' date texts and the display patterns that follow the 12/24-hour setting.
 */
public final class DateTimeUtils {

    private static final String TAG = DateTimeUtils.class.getSimpleName();

    /**
     * The form of dates without time, such as a birthday.
     */
    public static final String SERVER_DATE_PATTERN = "yyyy-MM-dd";

    private DateTimeUtils() {
    }

    /**
     * The device time zone id, for example "Africa/Kigali", sent to the servers.
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static Date startOfDay(Date date) {
        // Calendar.getInstance uses the default zone, so the start of day is local midnight, not
        // UTC midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        clearTime(calendar);
        return calendar.getTime();
    }

    public static long startOfDayMillis(Date date) {
        return startOfDay(date).getTime();
    }

    /**
     * Wraps millis in a Date so both overloads share startOfDay's local-midnight truncation.
     */
    public static long startOfDayMillis(long millis) {
        return startOfDay(new Date(millis)).getTime();
    }

    /**
     * The same time of day, the given number of calendar days later (earlier when negative).
     */
    public static long addDays(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // add, unlike roll, carries into the month and year, so adding 1 on a year's last day
        // gives the next year's first day; the wall-clock time is kept, so the gap can be 23 or 25
        // hours across a clock change.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the day that lies the given number of days after the day of date.
     */
    public static long addDaysToStartOfDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time is cleared first, so the result is always local midnight of the target day,
        // whatever time date carried.
        clearTime(calendar);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    public static long addDaysToStartOfDay(long millis, int days) {
        return addDaysToStartOfDay(new Date(millis), days);
    }

    public static long addDaysToStartOfDayMillis(long millis, int days) {
        return addDaysToStartOfDay(new Date(millis), days);
    }

    /**
     * The start of the day that lies the given number of days from today: 0 is today, -1
     * yesterday, 1 tomorrow.
     */
    public static long dayOffsetMillis(int days) {
        // new Date() is read on each call, so the value moves forward once the clock passes
        // midnight.
        return addDaysToStartOfDay(new Date(), days);
    }

    /**
     * Whole calendar days from the day of from to the day of to; negative when to is earlier.
     */
    public static int daysBetween(Date from, Date to) {
        // Both ends are truncated first, so 23:59 on one day to 00:01 on the next counts as 1 day;
        // across a spring-forward change two day starts lie 47 hours apart, and 47/24 ≈ 1.96
        // rounds to 2.
        long difference = startOfDayMillis(to) - startOfDayMillis(from);
        // Rounding keeps days of 23 or 25 hours (clock changes) whole.
        return (int) Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static Date dateFromMillis(long millis) {
        return new Date(millis);
    }

    public static int millisToMinutes(long millis) {
        // toMinutes truncates toward zero, so 119999 ms gives 1; the long is then cast to int.
        return (int) TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    /**
     * The given field (Calendar.HOUR_OF_DAY, Calendar.MINUTE, ...) of time, or of now when time is
     * null.
     */
    public static int getCalendarField(Date time, int field) {
        // A fresh Calendar already holds the current time, which is what a null time falls back
        // to.
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        return calendar.get(field);
    }

    /**
     * Parses text with the pattern; a text in another of the servers' forms (such as "Z" or
     * "+01:00" for the zone) is read too. Returns 0 when the text cannot be read.
     */
    public static long parseMillis(String text, String pattern, Locale locale) {
        // Null text returns the same 0 that an unreadable text returns.
        if (text == null) {
            return 0L;
        }
        try {
            // SimpleDateFormat.parse(String) throws ParseException when no leading part of the
            // text fits the pattern; characters after a match are ignored on this path.
            return new SimpleDateFormat(pattern, locale).parse(text).getTime();
        } catch (ParseException e) {
            // The fallback tries the server patterns in order and needs the whole trimmed text to
            // match; the given locale plays no part there.
            Date date = GsonFactory.parseDate(text);
            if (date != null) {
                return date.getTime();
            }
            // Logged only after both attempts fail, with the first attempt's exception.
            AppLogger.logError(TAG, e.getMessage(), e);
            return 0L;
        }
    }

    /**
     * Reads a date such as a birthday ("yyyy-MM-dd", or any of the servers' date forms); null for
     * null or unreadable text.
     */
    public static Date parseDate(String text) {
        // Blank text counts as missing and is not logged as unparseable.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Date date = GsonFactory.parseDate(text);
        if (date == null) {
            // The form the profile screen shows and hands back ("30/04/1980").
            SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // Non-lenient parsing rejects out-of-range values such as day 31 of February or month
            // 13 instead of rolling them over.
            shown.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            date = shown.parse(text.trim(), position);
            // parse stops at the first character that does not fit, and a failed parse leaves the
            // index at 0; requiring the index to reach the end rejects both failures and texts
            // with trailing characters.
            if (position.getIndex() != text.trim().length()) {
                date = null;
            }
        }
        if (date == null) {
            AppLogger.logWarning(TAG, "Unparseable date: " + text);
        }
        return date;
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        // Unlike DateFormatUtils.format, no null check is made here.
        return format.format(date);
    }

    /**
     * Date and time with seconds and zone, in US digits, for logs.
     */
    public static String formatDateTime(long millis) {
        // Locale.US keeps Western digits whatever the device language; Z prints the zone as an
        // offset such as +0200.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(millis));
    }

    public static SimpleDateFormat createDateFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * "HH:mm" or "h:mm a", following the device's 24-hour setting.
     */
    public static String getTimeFormat(Context context) {
        // "h:mm a" gives, for example, 2:30 PM; the AM/PM text comes from the locale the pattern
        // is later formatted with.
        return DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
    }

    /**
     * Day, month and year followed by the time, for example "05 Mar 2017, 14:30".
     */
    public static String getDateTimeFormat(Context context) {
        return "dd MMM yyyy, " + getTimeFormat(context);
    }

    /**
     * As getDateTimeFormat with the weekday first, for example "Sunday 05 Mar 2017, 14:30".
     */
    public static String getDateTimeWithDayFormat(Context context) {
        return "EEEE " + getDateTimeFormat(context);
    }

    private static void clearTime(Calendar calendar) {
        // HOUR_OF_DAY, not HOUR, clears the time for both AM and PM inputs; the calendar
        // recomputes its millis on the next getTime or add.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
