/*
 * Static helpers that turn millisecond values into display text: a call length, a fixed-pattern
 * timestamp, and a chat time that follows the device's locale and 12/24-hour setting.
 */
package com.jaltalin.microchat.data;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：通话时长、记录日期和聊天时间。
 */
public final class TimeFormatter {

	private TimeFormatter() {
	}

	/**
	 * 时长（毫秒）格式化为 mm:ss，满一小时为 H:mm:ss。
	 */
	public static String formatDuration(long ms) {
		// Integer division drops fractions. For example, 3725999 ms is 3725 s, which is 1 h, 2 min
		// and 5 s, giving 1:02:05; 65000 ms gives 01:05.
		long seconds = ms / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 日期时间（毫秒）格式化为 yyyy-MM-dd HH:mm。
	 */
	public static String formatDate(long epochMs) {
		// Creates a new formatter on each call, using the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(epochMs));
	}

	/**
	 * 聊天时间：当天只显示时间，否则显示日期和时间（按系统的日期、时间格式）。
	 */
	public static String format(Context context, long epochMs) {
		Date date = new Date(epochMs);
		String time = DateFormat.getTimeFormat(context).format(date);
		// isToday compares against the current date, so the same value gains a date prefix once
		// midnight has passed.
		if (DateUtils.isToday(epochMs)) {
			return time;
		}
		return DateFormat.getDateFormat(context).format(date) + " " + time;
	}
}
