/*
 * Formats times relative to now and as short dates. Relative labels come from fixed strings or
 * string resources, picked by comparing elapsed time against fixed unit lengths, and fall back to
 * calendar formats for older times. The MM/dd, MM/dd/yyyy and yyyy-MM-dd patterns are served per
 * thread through ThreadLocal holders, while the "yyyy-MM-dd HH:mm:ss" and "HH" formats are single
 * static instances. It also counts days to a given date and gives today as a number or string.
 */
package me.garsavio.Common.Utility;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.garsavio.GarsavioDoctor.AppResources;

public final class TimeUtils {
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_MINUTE = 60000L;
    /**
     * A month is taken as 30 days and a year as 365 days.
     */
    private static final long ONE_MONTH = 2592000000L;
    private static final long ONE_WEEK = 604800000L;
    private static final long ONE_YEAR = 31536000000L;
    private static ThreadLocal<SimpleDateFormat> SDF_MM_DD = new MmDdThreadLocal();
    private static ThreadLocal<SimpleDateFormat> SDF_MM_DD_YYYY = new MmDdYyyyThreadLocal();
    private static ThreadLocal<SimpleDateFormat> SDF_YYYY_MM_DD = new YyyyMmDdThreadLocal();
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat formatForHour = new SimpleDateFormat("HH");

    /**
     * Counts days from today to dateText in yyyy/MM/dd form, including both ends: today gives 1,
     * tomorrow 2, yesterday 0; a parse failure gives 0.
     */
    public static int calculateLastDays(String dateText) {
        int days;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = simpleDateFormat.parse(dateText);
            // Today is formatted and parsed back so it falls at midnight, like the parsed date,
            // and the difference is whole days.
            Date today = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            days = (int)((date.getTime() - today.getTime()) / ONE_DAY + 1L);
        }
        catch (Exception exception) {
            LogUtil.debug(exception);
            days = 0;
        }
        return days;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Each bucket divides elapsed time by its unit and truncates: 90 minutes gives 1 hour and 10
     * days gives 1 week; from 30 days it shows MM/dd, and from 365 days MM/dd/yyyy; a future
     * timestamp makes elapsed negative and lands in the first case.
     */
    public static String getDisplayedTimestamp(long now, long timestamp) {
        long elapsed = now - timestamp;
        if (elapsed < ONE_MINUTE) {
            return "\u521a\u521a";
        }
        if (elapsed < ONE_HOUR) {
            return elapsed / ONE_MINUTE + "\u5206\u949f\u524d";
        }
        if (elapsed < ONE_DAY) {
            return elapsed / ONE_HOUR + "\u5c0f\u65f6\u524d";
        }
        if (elapsed < ONE_WEEK) {
            return elapsed / ONE_DAY + "\u5929\u524d";
        }
        if (elapsed < ONE_MONTH) {
            return elapsed / ONE_WEEK + "\u5468\u524d";
        }
        if (elapsed < ONE_YEAR) {
            return TimeUtils.getTimestampMMdd(timestamp);
        }
        return TimeUtils.getTimestampMmDdYyyy(timestamp);
    }

    /**
     * dateText must be yyyy-MM-dd; an unparseable date is passed through unchanged.
     */
    public static String getDisplayedTimestamp(long now, String dateText) {
        try {
            dateText = TimeUtils.getDisplayedTimestamp(now, SDF_YYYY_MM_DD.get().parse(dateText).getTime());
        }
        catch (Exception exception) {
            // an unparseable date is returned as given
        }
        return dateText;
    }

    /**
     * The same calendar day shows HH:mm; any other day shows the month and day pattern, whatever
     * the year.
     */
    public static String getDisplayedTimestamp2(long now, long timestamp) {
        Date nowDate = new Date(now);
        Date targetDate = new Date(timestamp);
        // Date.getYear, getMonth and getDate read local time, with the year counted from 1900.
        if (nowDate.getYear() == targetDate.getYear()) {
            if (nowDate.getMonth() == targetDate.getMonth() && nowDate.getDate() == targetDate.getDate()) {
                return new SimpleDateFormat("HH:mm").format(targetDate);
            }
            return new SimpleDateFormat("M\u6708d\u65e5").format(targetDate);
        }
        return new SimpleDateFormat("M\u6708d\u65e5").format(targetDate);
    }

    public static String getHourOfSystemTime(Date date) {
        return formatForHour.format(date);
    }

    /**
     * Seconds are truncated from the millisecond difference; past three days (259200 s) the full
     * "yyyy-MM-dd HH:mm:ss" time is shown.
     */
    public static String getRelativeTimeRepresentation(Context context, Date date) {
        long seconds = (new Date().getTime() - date.getTime()) / 1000L;
        if (seconds < 60L) {
            return context.getString(AppResources.StringRes.just_now);
        }
        if (seconds < 3600L) {
            return String.format(context.getString(AppResources.StringRes.minutes_ago), seconds / 60L);
        }
        if (seconds < 86400L) {
            return String.format(context.getString(AppResources.StringRes.hours_ago), seconds / 3600L);
        }
        if (seconds < 259200L) {
            // Hours divided by 24 gives whole days, so 50 hours shows as 2 days.
            return String.format(context.getString(AppResources.StringRes.days_ago), seconds / 3600L / 24L);
        }
        return format.format(date);
    }

    public static String getTimestampMMdd(long timestamp) {
        return SDF_MM_DD.get().format(new Date(timestamp));
    }

    public static String getTimestampMmDdYyyy(long timestamp) {
        return SDF_MM_DD_YYYY.get().format(new Date(timestamp));
    }

    public static int getTodayInt() {
        Date date = new Date();
        // getYear counts from 1900 and getMonth from 0, so year offset 120, month index 0 and day
        // 9 give 1200009, not a yyyyMMdd number.
        return date.getYear() * 10000 + date.getMonth() * 100 + date.getDate();
    }

    public static String getTodayYYYYMMDD() {
        // Formats the current time in yyyy-MM-dd form.
        return SDF_YYYY_MM_DD.get().format(new Date(TimeUtils.getCurrentTimeMillis()));
    }
}
