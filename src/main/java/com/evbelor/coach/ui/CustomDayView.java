package com.evbelor.coach.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.utils.TimeUtils;
import com.ldf.calendar.Utils;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import java.util.GregorianCalendar;

/**
 * A day cell of the exam calendar: the day number (today in colorPrimary, the selected day on a
 * circle, other months grey) and the day's exam count from the marks.
 */
public class CustomDayView extends DayView {

    private final TextView tvDate;
    private final TextView tvMark;
    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvDate = findViewById(R.id.tv_date);
        tvMark = findViewById(R.id.tv_mark);
    }

    @Override
    public void refreshContent() {
        tvDate.setText(String.valueOf(date.day));
        // Resource 0 removes the circle when the cell is refreshed for a day that is not selected.
        tvDate.setBackgroundResource(state == State.SELECT ? R.drawable.shape_day_selected : 0);
        // Order matters: selected wins over another month, and another month wins over today.
        int color = state == State.SELECT ? R.color.white
                : state != State.CURRENT_MONTH ? R.color.colorCommonGray
                : date.equals(today) ? R.color.colorPrimary : R.color.colortxtPrimary;
        tvDate.setTextColor(getResources().getColor(color));
        // ArrangeActivity keys the marks by DATEFORMAT_YMD2 text, so they are looked up the same way.
        String key = TimeUtils.timeStamp2Date(new GregorianCalendar(date.year, date.month - 1, date.day).getTimeInMillis(), TimeUtils.DATEFORMAT_YMD2);
        String amount = Utils.loadMarkData().get(key);
        tvMark.setText(amount);
        // INVISIBLE, not GONE, so the cell keeps the same height with or without a mark.
        tvMark.setVisibility(amount == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public DayView copy() {
        return new CustomDayView(getContext(), layoutResource);
    }
}
