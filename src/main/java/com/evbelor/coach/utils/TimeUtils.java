/*
 * Converts between epoch milliseconds, formatted date strings and readable durations or relative
 * times. Shared static SimpleDateFormat constants do the parsing and formatting. The relative
 * helpers measure against the current clock using the approximate unit constants below.
 */
package com.evbelor.coach.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 * 
 */
public class TimeUtils {
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	/**
	 * A month is counted as 31 days and a year as 12 such months (372 days), so getTimeFormatText
	 * gives approximate counts.
	 */
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年
	// 2014-03-20 11:34
	public static final SimpleDateFormat DATEFORMAT_YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 2014-03-20
	public static final SimpleDateFormat DATEFORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
	// 2014-3-10
	public static final SimpleDateFormat DATEFORMAT_YMD2 = new SimpleDateFormat("yyyy-M-dd");

	// 113423 时分秒
	private static final SimpleDateFormat DATEFORMAT_HMS = new SimpleDateFormat("HHmmss");

	public static String convertYMDHMS(long time) {
		return DATEFORMAT_YMDHMS.format(new Date(time));
	}

	public static String convertYMD(long time) {
		return DATEFORMAT_YMD.format(new Date(time));
	}

	public static String convertHms(long time) {
		return DATEFORMAT_HMS.format(new Date(time));
	}

	/**
	 * 日期转换为时间戳
	 */
	public static String date2TimeStamp(String time, SimpleDateFormat timeFormat) {
		try {
			// Returns epoch milliseconds as a decimal string. A parse failure or any other
			// exception is printed and yields "".
			return String.valueOf(timeFormat.parse(time).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 时间戳转换为日期
	 */
	public static String timeStamp2Date(long timeStamp, SimpleDateFormat timeFormat) {
		return timeFormat.format(new Date(timeStamp));
	}
	
	/**
	 * 时间比较
	 */
	public static int timeCompareTo(String time, String time2) {
		// 指定一个日期
		Calendar date = Calendar.getInstance();
		// 对比的日期
		Calendar date1 = Calendar.getInstance();

		try {
			// The result is negative, zero or positive as time is before, equal to or after time2,
			// compared at midnight in the default time zone. On a parse failure, any calendar not
			// yet set keeps the current instant it got from getInstance.
			date.setTime(DATEFORMAT_YMD.parse(time));
			date1.setTime(DATEFORMAT_YMD.parse(time2));

		} catch (ParseException e) {
			System.err.println("格式不正确");
		}

		return date.compareTo(date1);
	}

	/**
	 * 指定字符串时间到当前时间差
	 */
	public static String getDistanceTime(String dateStr, String currentStr) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long hour = 0L;
		long min = 0L;
		long second = 0L;
		long day = 0L;
		try {
			Date one = df.parse(dateStr);
			Date two = df.parse(currentStr);
			day = 0;
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff;
			// Uses the absolute difference, so the order of the arguments does not matter.
			if (time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			// Each unit subtracts the larger units already taken. For example, 90 061 000 ms gives
			// day 1, hour 1, min 1 and second 1, which returns "25,1,1,".
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Days are folded into hours, and the string ends with a comma. If parsing fails, all
		// parts stay 0 and the result is "0,0,0,".
		return (hour + day * 24) + "," + min + "," + second +",";

	}

	/**
	 * 秒转换时间
	 */
	public static String secToTime(int seconds) {
		String timeStr = null;
		int hour;
		int minute;
		int second;
		if (seconds <= 0)
			return "00:00";
		else {
			minute = seconds / 60;
			// Under an hour the result is mm:ss, e.g. 125 gives "02:05". Otherwise it is hh:mm:ss,
			// e.g. 3725 gives "01:02:05".
			if (minute < 60) {
				second = seconds % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// From 360 000 seconds (100 hours) upward, the output is fixed at "99:59:59".
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = seconds - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Pads 0 to 9 to two digits; negative numbers and numbers of 10 or more are returned
		// unchanged.
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		// Thresholds are strict and checked from largest to smallest. Exactly one minute, or a
		// future date (negative diff), still gives "刚刚", and 90 minutes gives "1个小时前".
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}
	
	/**
	 * 格式化时间
	 */
    public static String format(long time) {  
        long curr = System.currentTimeMillis();  
        // Subtracts today's hours, minutes and seconds from now to get the start of the local day.
        // The milliseconds of the current second are not subtracted.
        long zeroday = curr - (new Date(curr).getHours() * 60 * 60 + new Date(curr).getMinutes() * 60 + new Date(curr).getSeconds()) * 1000;  
        if (time >= zeroday) {  
            // Hours and minutes are not zero-padded, e.g. 09:05 shows "9:5".
            return new Date(time).getHours() + ":" + new Date(time).getMinutes();  
        } else if (time >= (zeroday - day)) {  
            return "昨天";  
        } else if (time >= (zeroday - 2 * day)) {  
            return "前天";  
        } else {
        	return DATEFORMAT_YMD.format(time);
        }
    }  
}
