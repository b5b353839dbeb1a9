/*
 * Time helpers: millisecond constants, local calendar-day difference, Chinese relative-time
 * labels, a same-year check and clock-style duration text. formatRelativeTime builds on
 * dayDifference and isSameYear.
 */
package com.zalvotia.box.utils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	public static final long MS_PER_MINUTE = 60 * 1000;
	public static final long MS_PER_HOUR = 60 * MS_PER_MINUTE;
	public static final long MS_PER_DAY = 24 * MS_PER_HOUR;

	/**
	 * Subtracts local calendar days, across years too: a date one day before now gives -1.
	 */
	public static int dayDifference(Date now, Date other) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(now);
		// Adding the zone and DST offsets turns UTC millis into local wall-clock millis, so the
		// integer division splits days at local midnight.
		long dayPosNow = (c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET)) / MS_PER_DAY;
		Calendar c2 = Calendar.getInstance();
		c2.setTime(other);
		long day2 = (c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET)) / MS_PER_DAY;
		return (int) (dayPosNow - day2);
	}

	public static String currentTimestamp() {
		long time = System.currentTimeMillis();
		// Whole seconds since the epoch, with milliseconds truncated.
		return String.valueOf(time / 1000);
	}

	/**
	 * 刚刚    10分钟前
	 * ...分钟前
	 * ...小时前
	 * 昨天 ..:..
	 * ...-..
	 * ...
	 *
	 * @param milliTime 毫秒
	 */
	public static String formatRelativeTime(long milliTime) {
		String str;
		Date date = new Date(milliTime);
		Date now = new Date();
		long delta = now.getTime() - date.getTime();
		// Called as (date, now), so dayR is the date's day minus today's: a time yesterday gives
		// -1.
		int dayR = dayDifference(date, new Date());
		// The branches are checked in order, and a negative delta (a future time) also falls here.
		// For example, 90 minutes ago today gives "1小时前" by integer division, and 2 hours ago
		// across midnight gives dayR -1, so "昨天HH:mm".
		if (delta <= 10 * MS_PER_MINUTE) {
			str = "刚刚";
		} else if (delta < MS_PER_HOUR) {
			str = delta / MS_PER_MINUTE + "分钟前";
		} else if (dayR == 0) { // 今天
			str = delta / MS_PER_HOUR + "小时前";
		} else if (dayR == -1) {
			str = "昨天" + DateFormat.format("HH:mm", date);
		} else if (isSameYear(date, now) && dayR < -1) { // 今年
			str = DateFormat.format("MM-dd", date).toString();
		} else {
			str = DateFormat.format("yyyy-MM", date).toString();
		}
		return str;
	}

	public static boolean isSameYear(Date now, Date other) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(now);
		int yearNow = c1.get(Calendar.YEAR);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(other);
		int yearOther = c2.get(Calendar.YEAR);
		return yearNow == yearOther;
	}

	// 00:15 | 09:09:01
	public static String formatDuration(int duration) {
		String durationText;
		if (duration <= 0) {
			return "00:00";
		}
		// For example, 599 s gives min 9, "09:59", and 3725 s gives hour 1, min 2, sec 3725 - 3600
		// - 120 = 5, so "01:02:05".
		int min = duration / 60;
		if (min < 60) {
			int sec = duration % 60;
			durationText = padZero(min) + ":" + padZero(sec);
		} else {
			int hour = min / 60;
			// From 100 hours on, the text is capped at "99:59:59", while 99 hours are still
			// formatted exactly.
			if (hour > 99) {
				return "99:59:59";
			}
			min = min % 60;
			int sec = duration - hour * 3600 - min * 60;
			durationText = padZero(hour) + ":" + padZero(min) + ":" + padZero(sec);
		}
		return durationText;
	}

	public static String padZero(int time) {
		// Only 0 to 9 get a leading zero, and negative or two-digit values are returned as plain
		// digits.
		return time >= 0 && time < 10 ? "0" + Integer.toString(time) : time + "";
	}
}
