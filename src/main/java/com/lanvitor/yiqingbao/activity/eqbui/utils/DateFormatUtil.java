/*
 * Computes date ranges around a given day or the current clock: the Monday-to-Sunday week, the
 * current month and year, and the day before or after a "yyyy-MM-dd" text. Each method works on
 * its own fresh Calendar in the default time zone, and dateToStr builds a new SimpleDateFormat per
 * call, so calls share no state.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化与时间段（本周、本月、本年、前一天、后一天）
 */
public class DateFormatUtil {

    public static String dateToStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 本周一到本周日，格式 yyyy-MM-dd,yyyy-MM-dd */
    public static String getTimeInterval(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Weeks start on Monday: with SUNDAY as 1 and MONDAY as 2, a Wednesday (4) moves 2 - 4 =
        // -2 days, while a Sunday moves back 6 to the Monday before it.
        cal.add(Calendar.DATE, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
        String monday = dateToStr("yyyy-MM-dd", cal.getTime());
        cal.add(Calendar.DATE, 6);
        return monday + "," + dateToStr("yyyy-MM-dd", cal.getTime());
    }

    /** 本月第一天和最后一天，yyyy-MM-dd */
    public static String[] getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String first = dateToStr("yyyy-MM-dd", cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{first, dateToStr("yyyy-MM-dd", cal.getTime())};
    }

    /** 本年第一天和最后一天 */
    public static Date[] getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, 1);
        Date first = cal.getTime();
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
        return new Date[]{first, cal.getTime()};
    }

    public static Date getYesterday(String srcTime) {
        return addDays(srcTime, -1);
    }

    public static Date getTomorrow(String srcTime) {
        return addDays(srcTime, 1);
    }

    private static Date addDays(String srcTime, int days) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(srcTime));
        } catch (ParseException e) {
            // When the text does not parse, the calendar still holds the current moment, so the
            // result is now shifted by the given days.
            e.printStackTrace();
        }
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }
}
