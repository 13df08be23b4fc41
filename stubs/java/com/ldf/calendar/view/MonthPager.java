/*
 * Stand-in for SuperCalendar (com.ldf.calendar, not served): the pager of calendar pages. Swiping
 * turns the month (the week in week mode); dragging down over it opens the month grid, dragging up
 * folds it to the selected day's week. setViewHeight gives the month grid's height; a week row is
 * a sixth of it.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {

    public static int CURRENT_DAY_INDEX = 1000;

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private int viewHeight;
    private float downX;
    private float downY;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    /** Month grid or week row. */
    public void switchType(CalendarAttr.CalendarType type) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof CalendarViewAdapter && ((CalendarViewAdapter) adapter).getCalendarType() != type) {
            setCurrentItem(((CalendarViewAdapter) adapter).switchType(type), false);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0 && getAdapter() instanceof CalendarViewAdapter) {
            boolean week = ((CalendarViewAdapter) getAdapter()).getCalendarType() == CalendarAttr.CalendarType.WEEK;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(week ? viewHeight / 6 : viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            if (Math.abs(dy) > viewHeight / 12f && Math.abs(dy) > 2 * Math.abs(dx)) {
                // A vertical drag: no tap on the cell under it.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                switchType(dy > 0 ? CalendarAttr.CalendarType.MONTH : CalendarAttr.CalendarType.WEEK);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
