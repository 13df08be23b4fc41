package com.evbelor.coach.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager inside a ScrollView: it takes the height of the page on screen. Pages register their
 * root view with setViewPosition; updateHeight is called when another page is selected.
 */
public class HorizontalInnerViewPager extends ViewPager {
    private final Map<Integer, View> views = new HashMap<>();
    private int current;

    public HorizontalInnerViewPager(Context context) {
        super(context);
    }

    public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPosition(View view, int position) {
        views.put(position, view);
    }

    /**
     * requestLayout reruns onMeasure, which picks up the new page's height.
     */
    public void updateHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = views.get(current);
        // A page that has not registered leaves the pager's own height spec in force.
        if (page != null) {
            // Measure the page with unlimited height to get its full content height, then fix the
            // pager to exactly that.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
