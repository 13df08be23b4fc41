package com.evbelor.coach.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.fragment.stu.StuFragment;
import com.evbelor.coach.utils.StudentPopupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Students tab: a page of students per subject (10..40 = 科目一..科目四, 50 = 毕业); the "+" icon
 * opens the add / award / SMS menu.
 */
public class StudentFragment extends BaseFragment implements View.OnClickListener {

    private List<String> titles = Arrays.asList("科目一", "科目二", "科目三", "科目四", "毕业");
    private ImageView iv_add;
    private StudentPopupUtils popupUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initToolbar(view, "学员管理", -1);
        iv_add = view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tablayout = view.findViewById(R.id.tablayout);

        List<Fragment> list = new ArrayList<>();
        // Codes must stay in the order of titles: page i is shown under titles[i], so "50" sits
        // under 毕业.
        for (String subject : Arrays.asList("10", "20", "30", "40", "50")) {
            list.add(StuFragment.newInstance(subject));
        }
        // The child fragment manager is used because the pages belong to this fragment.
        viewPager.setAdapter(new MyPageAdapter(getChildFragmentManager(), list, titles));
        // MODE_FIXED spreads all five tabs across the width without scrolling.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            // The popup is built on the first tap and reused afterwards.
            if (popupUtils == null) {
                popupUtils = new StudentPopupUtils(mActivity);
            }
            popupUtils.showPop(mActivity, iv_add);
        }
    }
}
