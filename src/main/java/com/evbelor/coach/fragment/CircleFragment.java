/*
 * Builds a four-page tabbed screen. initView finds the pager and tab strip, then initData fills a
 * child-fragment adapter with four pages in the same order as the title list and links the tab
 * strip to the pager. The toolbar upload action opens AddCircleActivity and tells it whether the
 * page currently shown is the last one, at index 3.
 */
package com.evbelor.coach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.circle.AddCircleActivity;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.fragment.circle.ChoiceFragment;
import com.evbelor.coach.fragment.circle.MyCircleFragment;
import com.evbelor.coach.fragment.circle.NewFragment;
import com.evbelor.coach.fragment.circle.TechnologyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    private MyPageAdapter mAdapter;
    private ViewPager mViewPager;//显示内容
    private TabLayout tablayout;//指示器
    /**
     * Titles are matched to pages by position, so this list must keep the same length and order as
     * the fragments added in initData.
     */
    private List<String> titles = Arrays.asList("最新", "精选", "我的", "技术贴");
    private List<Fragment> list;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initToolbar(view, "", R.menu.menu_circle_upload);
        mViewPager = view.findViewById(R.id.viewpager);
        tablayout = view.findViewById(R.id.tablayout);
        mToolbar.setOnMenuItemClickListener(this);
        initData();
    }


    public void initData() {
        list = new ArrayList<>();
        list.add(new NewFragment());
        list.add(new ChoiceFragment());
        list.add(new MyCircleFragment());
        list.add(new TechnologyFragment());

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mAdapter = new MyPageAdapter(getChildFragmentManager(), list, titles);
        mViewPager.setAdapter(mAdapter);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the selected
        // tab in step with pager swipes.
        tablayout.setupWithViewPager(mViewPager);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_upload_circle) {
            int currentItem = mViewPager.getCurrentItem();
            Intent intent = new Intent(mContext, AddCircleActivity.class);
            // Index 3 is the fourth page added in initData, so an upload started from it carries
            // isTechnology true. Uploads from any other page send false.
            if (currentItem == 3) {
                intent.putExtra("isTechnology", true);
            } else {
                intent.putExtra("isTechnology", false);
            }
            mContext.startActivity(intent);
        }
        // Returning false reports the click as not consumed, including for the upload item.
        return false;
    }
}
