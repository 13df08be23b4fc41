/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): told when a day is tapped, and when a
 * tapped day of the month grid belongs to the previous (-1) or next (1) month.
 */
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
