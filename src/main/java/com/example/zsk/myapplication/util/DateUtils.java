/*
 * Formats the current time in several fixed patterns, and shifts or compares date strings. Every
 * method builds its own SimpleDateFormat with Locale.CHINA, so no formatter is shared between
 * calls or threads.
 */
package com.example.zsk.myapplication.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * Reads the clock at call time and formats it with the given pattern.
	 */
	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** 当天日期 yyyy-MM-dd */
	public static String dayDate() {
		return now("yyyy-MM-dd");
	}

	/** 当天日期 yyyyMMdd */
	public static String dayStringDate() {
		return now("yyyyMMdd");
	}

	/** 当前月份 yyyyMM */
	public static String month() {
		return now("yyyyMM");
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String dayTime() {
		return now("yyyy-MM-dd HH:mm:ss");
	}

	/** 采集时间 yyyy-MM-dd HH:mm */
	public static String dayTimeOnline() {
		return now("yyyy-MM-dd HH:mm");
	}

	/** yyyyMMdd 格式的日期加 days 天 */
	public static String getAfterDate3(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			// A string that doesn't parse is returned unchanged, so a failed shift looks the same
			// as a shift of zero days.
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			return date;
		}
		// Calendar carries overflow into the month and year: 20240228 plus 2 gives 20240301, and
		// negative days move backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}

	/** 比较 yyyyMMdd 格式的日期：date1 晚于 date2 为 1，早于为 -1，相同或无法解析为 0 */
	public static int compare_date(String date1, String date2) {
		return compare(date1, date2, "yyyyMMdd");
	}

	/** 比较 yyyy-MM-dd 格式的日期：date1 晚于 date2 为 1，早于为 -1，相同或无法解析为 0 */
	public static int compare_date2(String date1, String date2) {
		return compare(date1, date2, "yyyy-MM-dd");
	}

	/** 同 compare_date2 */
	public static int compare_date3(String date1, String date2) {
		return compare(date1, date2, "yyyy-MM-dd");
	}

	/**
	 * Parses both strings with one pattern and keeps only the sign of Date.compareTo, so the
	 * result is always -1, 0 or 1; for example, 20240102 against 20240101 gives 1.
	 */
	private static int compare(String date1, String date2, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}
}
