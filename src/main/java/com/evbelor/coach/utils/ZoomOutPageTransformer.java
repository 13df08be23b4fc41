package com.evbelor.coach.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink toward MIN_SCALE as they move away from the centre. For example, at position 0.5
 * the scale is 0.85 + 0.5 * 0.15 = 0.925.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {

        // Covers the pages from -1 to 1; further pages on either side keep MIN_SCALE.
        if (position >= -1 && position <= 1) {

            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            //缩放
            page.setScaleX(scaleFactor);

            //滑动
            if (position > 0) {
                //position值(0，1]
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                //position值[-1，0)
                page.setTranslationX(2 * scaleFactor);
            }

            //竖直方向
            page.setScaleY(MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE));

        } else { // [-Infinity,-1) or (1,+Infinity]
            // This page is way off-screen.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }


}
