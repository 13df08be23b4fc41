/*
 * Shows mock-exam scores in four tabs, one AchievementFragment per subject, and has a share button
 * that fetches share settings from the server before opening a share dialog. initData adds the
 * fragments in the same order as titles, so tab i gets titles[i] as its label and the fragment
 * created with "10", "20", "30" or "40". Sharing posts type 21000 under request code 100, and the
 * base class hands the reply to handlerRespSuccess with that code.
 */
package com.evbelor.coach.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.fragment.achievement.AchievementFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AchievementActivity extends BaseActivity implements View.OnClickListener{

    private TabLayout tablayout;
    private ViewPager mViewPager;
    private MyPageAdapter mAdapter;
    private List<Fragment> fragments;
    /**
     * The order must match the order in which initData adds the fragments, because the adapter
     * pairs each title with the fragment at the same index.
     */
    private List<String> titles = Arrays.asList("科目一", "科目二", "科目三", "科目四");

    private Button share_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        initView();
        initData();
    }

    public void initView(){
        setTitle("模考成绩");
        view_top_line.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.viewpager);
        tablayout = findViewById(R.id.tablayout_stu);
        share_btn = findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);
    }

    public void initData(){
        fragments = new ArrayList<>();
        fragments.add(AchievementFragment.newInstance("10"));
        fragments.add(AchievementFragment.newInstance("20"));
        fragments.add(AchievementFragment.newInstance("30"));
        fragments.add(AchievementFragment.newInstance("40"));
        mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        // Fixed mode spreads the four tabs evenly across the width instead of scrolling them.
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after setAdapter.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(mViewPager);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                getShare();
                break;
        }
    }

    /**
     * Request code 100 links the reply to the matching case in handlerRespSuccess.
     */
    public void getShare(){
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("type","21000");
        post("/app/config/share", maps,"正在获取分享信息", 100);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String json, String msg) {
        super.handlerRespSuccess(reqcode, json, msg);
        switch (reqcode) {
            case 100:
                // The reply holds the settings under the same "21000" key that was sent as the
                // type, and each field below is read from that nested object.
                String body = JSON.parseObject(json).getString("21000");
                String title = JSON.parseObject(body).getString("title");
                String content = JSON.parseObject(body).getString("content");
                String url = JSON.parseObject(body).getString("url");
                String link = JSON.parseObject(body).getString("link");
                String icon = JSON.parseObject(body).getString("icon");// 网络图片url
                // The dialog receives the url field as the address to share and the icon field as
                // a network image address.
                ShareDialog shareDialog = new ShareDialog(mContext, title, content, url, icon, null);
                shareDialog.show();
                break;

        }

    }
}
