/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): one page of the calendar, a month
 * grid (6 weeks) or one week row of day cells. Tapping a cell selects its day.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;

import java.util.ArrayList;
import java.util.List;

public class Calendar extends ViewGroup {

    private final CalendarViewAdapter adapter;
    private final List<DayView> cells = new ArrayList<>();
    /** Pages (months or weeks) from today's page; Integer.MIN_VALUE = not shown yet. */
    int offset = Integer.MIN_VALUE;
    private CalendarDate seedDate;

    public Calendar(Context context, CalendarViewAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    /** The month page's day shown as selected (else its 1st), or the week page's selected day (else its day of today's weekday). */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void showPage(int offset) {
        this.offset = offset;
        update();
    }

    /** Lays the cells out again for the adapter's type, selection and marks. */
    public void update() {
        if (offset == Integer.MIN_VALUE) {
            return;
        }
        boolean month = adapter.getCalendarType() == CalendarAttr.CalendarType.MONTH;
        boolean monday = adapter.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday;
        CalendarDate today = adapter.getToday();
        CalendarDate selected = adapter.getSelectedDate();
        CalendarDate first = month ? Utils.firstOfMonth(today, offset) : Utils.plusDays(today, 7 * offset);
        CalendarDate start = Utils.weekStart(first, monday);
        int count = month ? 42 : 7;
        seedDate = first;
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            final CalendarDate d = Utils.plusDays(start, i);
            final DayView.State state = d.equals(selected) ? DayView.State.SELECT
                    : !month || d.month == first.month ? DayView.State.CURRENT_MONTH
                    : Utils.epochDay(d) < Utils.epochDay(first) ? DayView.State.PAST_MONTH : DayView.State.NEXT_MONTH;
            if (d.equals(selected) && (!month || d.month == first.month)) {
                seedDate = d;
            }
            if (i == cells.size()) {
                cells.add(adapter.getDayRenderer().copy());
            }
            DayView cell = cells.get(i);
            if (i >= getChildCount()) {
                addView(cell);
            }
            cell.setDay(d, state);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onClickDate(d, state);
                }
            });
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int rows = Math.max(1, getChildCount() / 7);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = (r - l) / 7;
        int h = (b - t) / Math.max(1, getChildCount() / 7);
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i % 7) * w, y = (i / 7) * h;
            getChildAt(i).layout(x, y, x + w, y + h);
        }
    }
}
