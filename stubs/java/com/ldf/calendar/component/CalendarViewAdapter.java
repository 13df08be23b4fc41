/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): the MonthPager's adapter. Page
 * MonthPager.CURRENT_DAY_INDEX shows today's month (or week); the pages reuse a pool of three
 * Calendar views. It keeps the selected day (today at first) and the marks.
 */
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final DayView dayRenderer;
    private final CalendarDate today = new CalendarDate();
    private CalendarAttr.CalendarType calendarType;
    private CalendarDate selectedDate = today;
    private OnCalendarTypeChanged onCalendarTypeChanged;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, DayView dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        this.calendarType = calendarType;
        this.weekArrayType = weekArrayType;
        this.dayRenderer = dayRenderer;
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, this));
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        onCalendarTypeChanged = listener;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Marks keyed by date text; the day renderer reads them through Utils.loadMarkData(). */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        refresh();
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public DayView getDayRenderer() {
        return dayRenderer;
    }

    public CalendarDate getToday() {
        return today;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /** Switches month/week and returns the page that shows the selected day. */
    public int switchType(CalendarAttr.CalendarType type) {
        calendarType = type;
        notifyDataSetChanged();
        if (onCalendarTypeChanged != null) {
            onCalendarTypeChanged.onCalendarTypeChanged(type);
        }
        boolean monday = weekArrayType == CalendarAttr.WeekArrayType.Monday;
        int offset = type == CalendarAttr.CalendarType.MONTH
                ? (selectedDate.year - today.year) * 12 + selectedDate.month - today.month
                : (int) ((Utils.epochDay(Utils.weekStart(selectedDate, monday)) - Utils.epochDay(Utils.weekStart(today, monday))) / 7);
        return MonthPager.CURRENT_DAY_INDEX + offset;
    }

    /** A tapped cell: selects its day; a day of the previous or next month in the grid also turns the page. */
    public void onClickDate(CalendarDate date, DayView.State state) {
        selectedDate = date;
        refresh();
        onSelectDateListener.onSelectDate(date);
        if (calendarType == CalendarAttr.CalendarType.MONTH && state == DayView.State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (calendarType == CalendarAttr.CalendarType.MONTH && state == DayView.State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        }
    }

    private void refresh() {
        for (Calendar c : pagers) {
            c.update();
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2 + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar c = pagers.get(position % pagers.size());
        if (c.getParent() != null) {
            ((ViewGroup) c.getParent()).removeView(c);
        }
        c.showPage(position - MonthPager.CURRENT_DAY_INDEX);
        container.addView(c);
        return c;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
