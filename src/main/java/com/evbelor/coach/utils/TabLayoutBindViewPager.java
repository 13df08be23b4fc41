/*
 * Keeps a CommonTabLayout and a ViewPager on the same index in both directions. The constructor
 * registers this object as a listener on both: tapping a tab moves the pager, and settling on a
 * page selects the matching tab. The other callbacks do nothing.
 */
package com.evbelor.coach.utils;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class TabLayoutBindViewPager implements OnTabSelectListener, ViewPager.OnPageChangeListener{
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    public TabLayoutBindViewPager(CommonTabLayout commonTabLayout, ViewPager viewPager) {
        this.commonTabLayout = commonTabLayout;
        this.viewPager = viewPager;
        commonTabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Calls setCurrentTab only when the tab layout is not already on this index.
        if (commonTabLayout.getCurrentTab() != position) {
            commonTabLayout.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
