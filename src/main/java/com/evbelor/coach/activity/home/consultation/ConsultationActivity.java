/*
 * Shows a coach's paged list of student consultations with two tabs, a summary header of amount,
 * gold coins and a rule text, and a toolbar that fades from transparent to white as the page
 * scrolls. Refresh sets pageIndex to 0 and requests both the first page and the summary, while
 * load-more increments pageIndex and requests only the next page. Responses are told apart by
 * request code: 100 replaces the list, 200 appends to it and 300 fills the header. A page of fewer
 * than 10 items turns load-more off, and sticky event 1034, which the range settings screen posts
 * after a save, triggers a refresh.
 */
package com.evbelor.coach.activity.home.consultation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ConsultationAdapter;
import com.evbelor.coach.model.ConsultListData;
import com.evbelor.coach.ui.ObservableScrollView;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.StatusbarUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class ConsultationActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, ObservableScrollView.OnObservableScrollViewListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnRefreshListener, OnLoadMoreListener {
    RecyclerView recyclerView;
    ConsultationAdapter mAdapter;
    SmartRefreshLayout smartrefreshlayout;
    ObservableScrollView scrollView;
    RelativeLayout rl_title;
    RadioGroup radiogroup;
    TextView tv_setting, tv_range, tvYue, income;
    /**
     * Scroll distance over which the toolbar fades, set once in onGlobalLayout as the title block
     * height minus the toolbar height.
     */
    private int mHeight;
    /**
     * Zero-based page number sent to the server; page 0 selects the refresh request code.
     */
    int pageIndex = 0;
    /**
     * Tab selection sent as "myConsult": 0 for the first radio button, 1 for the second.
     */
    int type = 0;
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;
    private static final int reqcode_details = 300;
    /**
     * Rule text from the summary response, handed to RuleActivity; it stays null until a summary
     * has arrived.
     */
    String rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);
        // Views must be bound before initData sets up the adapter, and the adapter must exist
        // before the first refresh response tries to fill it.
        initView();
        initData();
        onRefresh(smartrefreshlayout);
    }

    public void initView() {
        setTitle("学员咨询");
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        // The toolbar starts transparent with a white title and back icon, matching the
        // scrolled-to-top state of the scroll listener.
        mToolbar.setBackground(ContextCompat.getDrawable(mContext, R.color.transparent));
        mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        view_top_line.setVisibility(View.GONE);
        status_bar.setBackground(ContextCompat.getDrawable(mContext, R.color.transparent));
        StatusbarUtils.setStuBar(this, false);
        recyclerView = findViewById(R.id.recyclerview);
        scrollView = findViewById(R.id.observableScrollView);
        rl_title = findViewById(R.id.rl_title);
        tv_setting = findViewById(R.id.tv_setting);
        tv_range = findViewById(R.id.tv_range);
        radiogroup = findViewById(R.id.radiogroup);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        tvYue = findViewById(R.id.tvYue);
        income = findViewById(R.id.income);
        radiogroup.setOnCheckedChangeListener(this);
        tv_range.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        smartrefreshlayout.setOnLoadMoreListener(this);
        smartrefreshlayout.setOnRefreshListener(this);
        // Heights are not known until layout, so mHeight is computed in this listener instead of
        // here.
        rl_title.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void initData() {
        List<ConsultListData.ConsultListBean> list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.background)));
        recyclerView.setFocusable(false);
        mAdapter = new ConsultationAdapter(list);
        recyclerView.setAdapter(mAdapter);
        // Tapping the empty placeholder retries by running a full refresh.
        empty();
    }

    public void empty() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        mAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(smartrefreshlayout);
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener makes the height measurement run only once.
        rl_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mHeight = rl_title.getHeight() - mToolbar.getHeight();
        // The scroll listener is attached only now, so scroll handling never uses mHeight before
        // it is measured. If the title is no taller than the toolbar, mHeight is zero or negative
        // and the fading branch is never reached, which also avoids dividing by zero.
        scrollView.setOnObservableScrollViewListener(this);
    }

    @Override
    public void onObservableScrollViewListener(int x, int y, int oldx, int oldy) {
        if (y <= 0) { //设置标题的背景颜色
            int bgColor = Color.argb(0, 255, 255, 255);
            mToolbar.setBackgroundColor(bgColor);
            status_bar.setBackgroundColor(bgColor);
            mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            StatusbarUtils.setStuBar(this, false);
            mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
            view_top_line.setVisibility(View.GONE);
            mToolbarTitle.setText("学员咨询");
        } else if (y > 0 && y < mHeight) { //滑动过程中渐变
            // Alpha grows linearly with scroll; for example mHeight 400 and y 100 give scale 0.25
            // and alpha 63.75, cast to 63. The title colour and icon are left as the last end
            // state set them.
            float scale = (float) y / mHeight;
            float alpha = (255 * scale);
            int bgColor = Color.argb((int) alpha, 255, 255, 255);
            mToolbar.setBackgroundColor(bgColor);
            status_bar.setBackgroundColor(bgColor);
            view_top_line.setVisibility(View.GONE);
        } else { //滑动到banner下面设置普通颜色
            // Past mHeight the toolbar is fully opaque white, so the title, back icon and status
            // bar switch to their dark variants and the divider line shows.
            int bgColor = Color.argb(255, 255, 255, 255);
            mToolbar.setBackgroundColor(bgColor);
            status_bar.setBackgroundColor(bgColor);
            mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            StatusbarUtils.setStuBar(this, true);
            mToolbar.setNavigationIcon(R.mipmap.ic_back);
            view_top_line.setVisibility(View.VISIBLE);
            mToolbarTitle.setText("学员咨询");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                $startActivity(ConsultationRangeActivity.class);
                break;
            case R.id.tv_range:
                Bundle bundle = new Bundle();
                bundle.putString("rule", rule);
                $startActivity(RuleActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton1:
                // Switching tabs sets type before refreshing, so the new request starts from page
                // 0 of the chosen tab.
                type = 0;
                onRefresh(smartrefreshlayout);
                break;
            case R.id.radiobutton2:
                type = 1;
                onRefresh(smartrefreshlayout);
                break;
        }
    }

    public void getSummary() {
        postJson("/app/consult/home", new JSONObject(), "", reqcode_details);
    }

    public void getData() {
        JSONObject jsonObject = new JSONObject();
        // Both values are sent as strings.
        jsonObject.put("page", String.valueOf(pageIndex));
        jsonObject.put("myConsult", String.valueOf(type));
        int reqCode = 0;
        // Only page 0 is treated as a refresh; any higher page uses the load code and is appended.
        if (pageIndex == 0) {
            reqCode = reqcode_refresh;
        } else {
            reqCode = reqcode_load;
        }
        postJson("/app/consult/page", jsonObject, "", reqCode);
    }

    @Override
    protected void handlerRespSuccess(int whatReqCode, String result, String msg) {
        super.handlerRespSuccess(whatReqCode, result, msg);
        if (whatReqCode == reqcode_refresh) {
            List<ConsultListData.ConsultListBean> list = JSON.parseArray(result, ConsultListData.ConsultListBean.class);
            mAdapter.clear();
            mAdapter.addAll(list);
            smartrefreshlayout.finishRefresh();
            // Load-more is switched back on here after a full page, because the load branch below
            // can only turn it off. For example 7 items disable it and 10 enable it.
            if (list.size() < 10) {
                smartrefreshlayout.setEnableLoadMore(false);
            } else {
                smartrefreshlayout.setEnableLoadMore(true);
            }
        } else if (whatReqCode == reqcode_load) {
            List<ConsultListData.ConsultListBean> list = JSON.parseArray(result, ConsultListData.ConsultListBean.class);
            // An exactly full page of 10 keeps load-more on, so a later empty page is what turns
            // it off.
            if (list.size() < 10) {
                smartrefreshlayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(list);
            smartrefreshlayout.finishLoadMore();
        } else if (whatReqCode == reqcode_details) {
            // Fills the header and stores the rule text used by the rule button.
            ConsultListData consultListData = JSON.parseObject(result, ConsultListData.class);
            tvYue.setText(String.valueOf(consultListData.getConsultAmount()));
            income.setText(String.valueOf(consultListData.getGoldCoin()));
            rule = consultListData.getRule();
        }
    }

    @Override
    protected void handlerRespFailed(int whatReqCode, int code, String error) {
        super.handlerRespFailed(whatReqCode, code, error);
        // A failed page is asked for again by the next load-more.
        if (whatReqCode == reqcode_refresh) {
            // On a failed refresh the old list stays shown and only the refresh spinner stops.
            smartrefreshlayout.finishRefresh();
        } else if (whatReqCode == reqcode_load) {
            pageIndex--;
            smartrefreshlayout.finishLoadMore();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        if (event.getCode() == 1034) {
            onRefresh(smartrefreshlayout);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The summary is fetched again on every refresh so the header figures stay in step with
        // the list.
        pageIndex = 0;
        getData();
        getSummary();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; handlerRespFailed steps it back if the load fails.
        pageIndex++;
        getData();
    }
}
