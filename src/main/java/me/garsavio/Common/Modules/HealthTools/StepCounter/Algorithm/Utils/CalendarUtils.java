/*
 * Converts between Calendar objects and unpadded year-month-day strings, renders month-day labels,
 * and counts whole days between two dates. Parsed calendars keep the current time of day, so the
 * string-based interval compares two calendars created moments apart.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtils {

    /**
     * Division truncates toward zero, so a gap just short of 24 hours counts as 0, and an end
     * before the start gives a negative count.
     */
    public static int getDayInterval(Calendar calendar, Calendar endCalendar) {
        return (int) ((endCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / 86400000);
    }

    /**
     * If either string lacks the year-month-day pattern, a null calendar reaches the overload
     * above and the call throws NullPointerException.
     */
    public static int getDayInterval(String yearMonthDay, String endYearMonthDay) {
        return getDayInterval(getCalendarFromYMD(yearMonthDay), getCalendarFromYMD(endYearMonthDay));
    }

    public static Calendar getCalendarFromYMD(String yearMonthDay) {
        Calendar calendar;
        // find() accepts the pattern anywhere in the string, so surrounding text is ignored. The
        // month is stored zero-based, hence the minus one below. Calendar is lenient by default,
        // so a month of 13 rolls into the next year.
        Matcher matcher = Pattern.compile("(\\d+)-(\\d+)-(\\d+)").matcher(yearMonthDay);
        if (matcher.find()) {
            calendar = Calendar.getInstance();
            int year = Integer.parseInt(matcher.group(1));
            int month = Integer.parseInt(matcher.group(2)) - 1;
            int day = Integer.parseInt(matcher.group(3));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else {
            calendar = null;
        }
        return calendar;
    }

    public static String getCalendarStrMD(Calendar calendar) {
        return String.format(Locale.getDefault(), "%d月%d日",
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String convertCalendarYMD2MD(String yearMonthDay) {
        String calendarStrMD;
        Calendar calendarFromYMD = getCalendarFromYMD(yearMonthDay);
        if (calendarFromYMD != null) {
            calendarStrMD = getCalendarStrMD(calendarFromYMD);
        } else {
            calendarStrMD = "";
        }
        return calendarStrMD;
    }

    /**
     * Locale.US keeps ASCII digits, and nothing is zero-padded, so month 3 and day 5 print as 3
     * and 5; isTodayYMD compares against this form.
     */
    public static String getCalendarStrYMD(Calendar calendar) {
        return String.format(Locale.US,
                "%d-%d-%d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Plain string equality, so a zero-padded input never counts as today.
     */
    public static boolean isTodayYMD(String yearMonthDay) {
        return getCalendarStrYMD(Calendar.getInstance()).equals(yearMonthDay);
    }
}
