/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): dp conversion, the mark data the day
 * cells read, and the date arithmetic the calendar pages use.
 */
package com.ldf.calendar;

import android.content.Context;

import com.ldf.calendar.model.CalendarDate;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    /** Marks by date text, as the app keyed them. */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    private static GregorianCalendar utc(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static CalendarDate of(GregorianCalendar c) {
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public static long epochDay(CalendarDate d) {
        return utc(d.year, d.month, d.day).getTimeInMillis() / 86400000L;
    }

    public static CalendarDate plusDays(CalendarDate d, int days) {
        GregorianCalendar c = utc(d.year, d.month, d.day);
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return of(c);
    }

    /** The first day of the month months after d's month. */
    public static CalendarDate firstOfMonth(CalendarDate d, int months) {
        GregorianCalendar c = utc(d.year, d.month, 1);
        c.add(java.util.Calendar.MONTH, months);
        return of(c);
    }

    /** The first day of d's week: Monday or Sunday. */
    public static CalendarDate weekStart(CalendarDate d, boolean monday) {
        int dow = utc(d.year, d.month, d.day).get(java.util.Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
        return plusDays(d, -((dow - (monday ? 1 : 0) + 7) % 7));
    }
}
