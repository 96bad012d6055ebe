/*
 * Formats, parses and compares times for display, in the device's default locale and time zone,
 * except formatDuration with a pattern, which uses UTC. Text times go through parseDate, which
 * normalises separators and tries the full pattern before the date-only one; formatTime and
 * isToday build on it. Each call makes a new SimpleDateFormat, so no instance is shared between
 * threads; that class is not thread-safe.
 */
package com.elbevik.app.library.support.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE_MS = 60 * 1000L;
    private static final long HOUR_MS = 60 * MINUTE_MS;
    /**
     * DAY_MS is a fixed 24 hours, used for elapsed-time arithmetic rather than calendar days.
     */
    private static final long DAY_MS = 24 * HOUR_MS;

    private DateUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Seconds since 1970-01-01 UTC.
     */
    public static long getUnixTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * A null date gives "".
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * A length of time in milliseconds as minutes and seconds, e.g. 65000 gives "01:05".
     */
    public static String formatDuration(long millis) {
        // Negative input is clamped to 0, and minutes are not capped at 59: 3,725,000 ms gives
        // "62:05".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A length of time in milliseconds in the given pattern, e.g. 65000 with "mm:ss" gives "01:05".
     */
    public static String formatDuration(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the Date at the plain epoch offset, so the local zone does not shift the
        // hours: with "HH:mm:ss", 3,725,000 gives "01:02:05". The formatter sees a date, so 24
        // hours or more wrap: 90,000,000 ms with "HH:mm" gives "01:00".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Math.max(0, millis)));
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time as it is shown in lists: "刚刚" within a minute, "N分钟前" within
     * an hour, "N小时前" within a day, otherwise "MM-dd HH:mm". Text that is no date is returned
     * as it is.
     */
    public static String formatTime(String dateText) {
        Date date = parseDate(dateText);
        if (date == null) {
            return dateText == null ? "" : dateText;
        }
        long past = System.currentTimeMillis() - date.getTime();
        // A time in the future (past < 0) also falls through to the "MM-dd HH:mm" format.
        if (past < 0 || past >= DAY_MS) {
            return formatDate(date, "MM-dd HH:mm");
        } else if (past < MINUTE_MS) {
            return "刚刚";
        } else if (past < HOUR_MS) {
            // Division rounds down: 90 s ago gives "1分钟前" since 90000 / 60000 = 1, and 2.5 hours
            // ago gives "2小时前".
            return past / MINUTE_MS + "分钟前";
        }
        return past / HOUR_MS + "小时前";
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (also with a 'T' or '/' or without the time); null when the
     * text is no such date.
     */
    public static Date parseDate(String dateText) {
        if (StringUtils.isBlank(dateText)) {
            return null;
        }
        // An ISO 'T' separator becomes a space and slashes become dashes, so both shapes fit the
        // dash patterns. Any other 'T' in the text is replaced too.
        String text = dateText.trim().replace('T', ' ').replace('/', '-');
        Date date = parseDate(text, DEFAULT_PATTERN);
        // The date-only pattern runs second: DateFormat.parse ignores trailing text, so it would
        // also accept a full time and drop the hours.
        return date != null ? date : parseDate(text, "yyyy-MM-dd");
    }

    public static Date parseDate(String dateText, String pattern) {
        if (StringUtils.isBlank(dateText)) {
            return null;
        }
        try {
            // Parsing is lenient by default, so out-of-range fields roll over instead of failing;
            // month 13 becomes January of the next year.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateText.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whether a "yyyy-MM-dd..." time lies on today's date.
     */
    public static boolean isToday(String dateText) {
        Date date = parseDate(dateText);
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        // YEAR plus DAY_OF_YEAR in the default zone identify the calendar day, so a time late
        // yesterday is not today even if it was less than 24 hours ago.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole 24-hour periods from start to end; a null end means now. E.g. 30 hours gives 1.
     */
    public static int daysBetween(Date start, Date end) {
        if (start == null) {
            return 0;
        }
        long endTime = end == null ? System.currentTimeMillis() : end.getTime();
        // Integer division truncates toward zero, so an end before start gives a negative count:
        // -30 hours gives -1.
        return (int) ((endTime - start.getTime()) / DAY_MS);
    }
}
