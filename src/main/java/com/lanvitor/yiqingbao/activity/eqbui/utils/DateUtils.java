/*
 * Formats the current time, millisecond times and second stamps into the patterns the screens and
 * server use, and turns day texts back into stamps, day offsets and comparisons. Every method goes
 * through the two private helpers, each using a new SimpleDateFormat in the default time zone.
 * Only timeStamp2Date lets a bad input throw: addDays returns its input, stamp returns "", and
 * days returns 0, which the compare methods then treat as the earliest day.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the screens show them and as the server takes them. A day is "yyyy-MM-dd"; a stamp is
 * whole seconds since the epoch, as text; the todayDate methods take milliseconds.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /** Today, "yyyy-MM-dd". */
    public static String dayDate() {
        return dayDate("yyyy-MM-dd");
    }

    public static String dayDate(String pattern) {
        return format(pattern, new Date());
    }

    /** Today, "yyyy年MM月dd日". */
    public static String dayDateZ() {
        return format("yyyy年MM月dd日", new Date());
    }

    /** This year, "yyyy". */
    public static String yearDate() {
        return format("yyyy", new Date());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** This month, "yyyyMM" (a folder name). */
    public static String month() {
        return format("yyyyMM", new Date());
    }

    /** Now, "yyyyMMddHHmmss" (a file name). */
    public static String dayStringDate() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /** Now, "yyyy-MM-dd HH:mm". */
    public static String dayTime() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** Now, "HH:mm" (the end of a range that dayTime starts). */
    public static String dayTime3() {
        return format("HH:mm", new Date());
    }

    /** Now, "yyyy年MM月dd日HH时mm分". */
    public static String dayTime1() {
        return format("yyyy年MM月dd日HH时mm分", new Date());
    }

    /** Now, "HH时mm分" (the end of a range that dayTime1 starts). */
    public static String dayTime2() {
        return format("HH时mm分", new Date());
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String dayTimeOnline() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** The day of a time in milliseconds, "yyyy-MM-dd". */
    public static String todayDate(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    /** A time in milliseconds, "yyyy-MM-dd HH:mm:ss". */
    public static String todayDate2(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    /** A stamp, "yyyy-MM-dd HH:mm". */
    public static String timeStamp2Date(String seconds) {
        // Long.parseLong throws on non-numeric text; the seconds are multiplied by 1000 because
        // Date takes milliseconds.
        return format("yyyy-MM-dd HH:mm", new Date(Long.parseLong(seconds) * 1000));
    }

    /** The first day of this month, "yyyy-MM-dd". */
    public static String getFirstDayOfMonth() {
        return getFirstDayOfMonth("yyyy-MM-dd");
    }

    public static String getFirstDayOfMonth(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(pattern, calendar.getTime());
    }

    /** The last day of this month, "yyyy-MM-dd". */
    public static String getDefaultDay() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives 28 to 31 for the current month, so February of a leap year ends
        // on 29; the current time of day stays, hidden by the pattern.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format("yyyy-MM-dd", calendar.getTime());
    }

    public static String getSpecifiedDayAfter(String day) {
        return addDays(day, 1);
    }

    public static String getSpecifiedDayBefore(String day) {
        return addDays(day, -1);
    }

    /**
     * Calendar rolls over months and years, so the 31st plus 1 becomes the 1st of the next month;
     * text that doesn't parse comes back unchanged.
     */
    private static String addDays(String day, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse("yyyy-MM-dd", day));
            calendar.add(Calendar.DATE, days);
            return format("yyyy-MM-dd", calendar.getTime());
        } catch (ParseException e) {
            return day;
        }
    }

    /** The stamp of a day's start, or "" when the text is no day. */
    public static String dateToStamp(String day) {
        return stamp("yyyy-MM-dd", day);
    }

    /** The stamp of the start of the day's month. */
    public static String dateToStamp2(String day) {
        // Parsing stops after the month, so a full "yyyy-MM-dd" text is accepted with its day
        // ignored, giving the stamp of the month's first day at midnight.
        return stamp("yyyy-MM", day);
    }

    /** The stamp of a "yyyy-MM-dd HH:mm" time. */
    public static String dateToStamp3(String time) {
        return stamp("yyyy-MM-dd HH:mm", time);
    }

    /** As dateToStamp: the day range of a search, as the server takes it. */
    public static String data(String day) {
        return dateToStamp(day);
    }

    private static String stamp(String pattern, String text) {
        try {
            // Milliseconds are divided by 1000 and truncated, then made text by concatenation; any
            // exception, null text included, yields "".
            return parse(pattern, text).getTime() / 1000 + "";
        } catch (Exception e) {
            return "";
        }
    }

    /** 1, 0 or -1 as the first day is after, the same as or before the second. */
    public static int compare_date(String day1, String day2) {
        return Long.signum(days(day1, "yyyy-MM-dd") - days(day2, "yyyy-MM-dd"));
    }

    /** 1 when the first day ("yyyy-MM-dd" or "yyyy.MM.dd") is after the second, else 0 or -1. */
    public static int compare_date2(String day1, String day2) {
        // Dots become dashes so both forms parse with the one pattern.
        return Long.signum(days(day1.replace('.', '-'), "yyyy-MM-dd") - days(day2.replace('.', '-'), "yyyy-MM-dd"));
    }

    /** 1 when the first day is the same as or after the second, else -1. */
    public static int compare_date3(String day1, String day2) {
        // Unlike compare_date it never returns 0: equal days give 1.
        return days(day1, "yyyy-MM-dd") >= days(day2, "yyyy-MM-dd") ? 1 : -1;
    }

    /** The days from the second time to the first, both as dayStringDate writes them. */
    public static int compare_date12(String time1, String time2) {
        // Parsing stops after the eight date digits, so the HHmmss part is ignored and whole
        // calendar days are subtracted; two times on the same day give 0.
        return (int) (days(time1, "yyyyMMdd") - days(time2, "yyyyMMdd"));
    }

    /** Days since the epoch of a day's text, 0 when it is no day (so an empty bound holds no day back). */
    private static long days(String text, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(pattern, text));
            // Adding the zone and daylight offsets turns local midnight into a whole multiple of a
            // day before dividing; in a zone eight hours ahead, local midnight is 16:00 UTC of the
            // previous day, and without the 28800000 ms the division would give that previous
            // day's number.
            return (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A duration in milliseconds, "H小时M分". */
    public static String fenzhong(int millis) {
        // Hours are whole, minutes are the remainder in whole minutes, and seconds are dropped:
        // 5400000 gives "1小时30分".
        return millis / 3600000 + "小时" + millis % 3600000 / 60000 + "分";
    }

    /** A duration in milliseconds under an hour, "M分". */
    public static String fen2(int millis) {
        return millis / 60000 + "分";
    }
}
