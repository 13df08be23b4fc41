/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): the calendar's display type and the
 * first day of its weeks.
 */
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum CalendarType {
        WEEK, MONTH
    }

    public enum WeekArrayType {
        Sunday, Monday
    }
}
