/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): the day renderer. A subclass inflates
 * its cell layout; the calendar makes one copy() per cell, hands it the cell's date and state and
 * calls refreshContent().
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.model.CalendarDate;

public abstract class DayView extends RelativeLayout {

    public enum State {
        CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
    }

    protected final int layoutResource;
    protected CalendarDate date;
    protected State state;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    void setDay(CalendarDate date, State state) {
        this.date = date;
        this.state = state;
        refreshContent();
    }

    public CalendarDate getDate() {
        return date;
    }

    public abstract void refreshContent();

    public abstract DayView copy();
}
