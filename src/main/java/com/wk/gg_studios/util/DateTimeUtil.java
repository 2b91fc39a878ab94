/*
 * Formats today's date, or the day after a given date, as yyyy-MM-dd text in the device's default
 * time zone.
 */
package com.wk.gg_studios.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具,格式 yyyy-MM-dd
 */
public class DateTimeUtil {

	/**
	 * 今天的日期
	 */
	public static String getCurrentDateMonch() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 给定日期的下一天
	 */
	public static String getNextDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding to DAY_OF_MONTH rolls over month and year ends.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
