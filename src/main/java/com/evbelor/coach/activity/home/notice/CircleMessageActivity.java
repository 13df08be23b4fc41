package com.evbelor.coach.activity.home.notice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.fragment.notice.GoodFragment;
import com.evbelor.coach.fragment.notice.ReplyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleMessageActivity extends BaseActivity {

    private List<Fragment> fragments;

    private  List<String> titles = Arrays.asList("给我回复", "给我点赞");

    private MyPageAdapter mAdapter;

    private ViewPager mViewPager;
    private TabLayout tablayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_message);
        initView();
        initData();
    }

    public void initView(){
        setTitle("教友圈消息");
        view_top_line.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.viewpager);
        tablayout = findViewById(R.id.tablayout);
    }

    public void initData(){

        fragments = new ArrayList<>();
        fragments.add(new ReplyFragment());
        fragments.add(new GoodFragment());

        mAdapter = new MyPageAdapter(getSupportFragmentManager(),fragments,titles);
        mViewPager.setAdapter(mAdapter);
        //固定标签模式（MODE_FIXED）
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        //关联ViewPager
        tablayout.setupWithViewPager(mViewPager);

    }
}
