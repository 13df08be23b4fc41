/*
 * Shows teaching-skill subjects as tabs over a ViewPager, with a banner and a search box shared by
 * every tab. On create it requests the subject list. The response fills titles, builds one
 * SkillListFragment per subject and loads the banner image. Search reaches the fragments through
 * EventBus: the search button posts code 1037 with the trimmed text, and emptying the field posts
 * 1037 with an empty string. An incoming 1038 event clears the search box.
 */
package com.evbelor.coach.activity.home.skill;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.adapter.SkillPageAdapter;
import com.evbelor.coach.model.SubjectListData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.SoftInputUtil;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description   教学技能（参考）
 */
public class SkillListActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Stays null until the subject response arrives, so banner clicks before then are ignored.
     */
    SubjectListData info;
    private ViewPager mViewPager;
    private TabLayout tablayout;
    private List<SubjectListData.SubjectsBean> titles = new ArrayList<>();
    private List<Fragment> fragmentList;
    private SkillPageAdapter mAdapter;
    private ImageView iv_back,iv_search,iv_banner;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);
        initView();
        subject();
    }

    public void initView() {
        // The base toolbar and its top line are hidden; the layout provides its own back button.
        mToolbar.setVisibility(View.GONE);
        view_top_line.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.viewpager);
        tablayout = findViewById(R.id.tablayout);
        iv_back = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.etSearch);
        iv_search = findViewById(R.id.iv_search);
        iv_banner = findViewById(R.id.iv_banner);
        iv_banner.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
    }

    /**
     * Called only from the subject response, because the tabs and fragments need titles to be
     * filled first.
     */
    public void initData() {
        fragmentList = new ArrayList<>();
        // One fragment per subject, in the same order as the tab titles passed to the adapter.
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(SkillListFragment.newInstance(titles.get(i)));
        }
        mAdapter = new SkillPageAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(mAdapter);
        // With MODE_FIXED, the tabs share the available width instead of scrolling.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_banner:
                if (info == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", "教学技巧");
                bundle.putString("url", info.getReference());
                $startActivity(WebviewActivity.class,bundle);
                break;
            case R.id.iv_search:
                String search=etSearch.getText().toString().trim();
                // An empty search shows a message, so an empty 1037 event is only sent from
                // afterTextChanged.
                if(TextUtils.isEmpty(search)){
                    showMessage("请输入搜索内容");
                    return;
                }
                EventBusUtils.post(new EventMessage<>(1037,search));
                // The keyboard is hidden after the search event has been posted.
                SoftInputUtil.hideSoftInput(mContext,etSearch);
                break;
        }
    }

    /**
     * Request code 100 is matched in handlerRespSuccess.
     */
    public void subject() {
        get("/app/skill/subject", new HashMap<>(), "正在获取教学项目", 100);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String message) {
        super.handlerRespSuccess(requestCode, response, message);
        if (requestCode == 100) {
            info = JSON.parseObject(response, SubjectListData.class);
            // The subjects are appended to titles before initData builds the pager from them.
            titles.addAll(info.getSubjects());
            initData();
            GlideUtil.loadImageRadius(mContext,info.getBanner(), R.mipmap.ic_error_c,1,iv_banner);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage message) {
        super.onReceiveStickyEvent(message);
        // Clearing the box also triggers afterTextChanged, which then posts 1037 with "" so the
        // fragments reload.
        if (message.getCode() == 1038) {
            etSearch.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only fires once the text becomes empty, for example when the user deletes it or event
        // 1038 clears it.
        if(TextUtils.isEmpty(s.toString())){
            EventBusUtils.post(new EventMessage<>(1037,""));
        }

    }
}
