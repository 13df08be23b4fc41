/*
 * Shows a paged coach ranking list under a header card with the signed-in coach's own rank, and
 * fades the toolbar from transparent to white as the page scrolls. Pull-to-refresh and load-more
 * set pageIndex and call getData. getData tags the request as a refresh or a load depending on
 * whether the page is 0. handlerRespSuccess and handlerRespFailed then branch on that request code
 * to replace or append rows and to close the matching refresh state. A separate request fills the
 * header card, and the scroll listener is attached only after the first layout, when the header
 * height needed for the fade is known.
 */
package com.evbelor.coach.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.RankListAdapter;
import com.evbelor.coach.model.RankListData;
import com.evbelor.coach.ui.ObservableScrollView;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.StatusbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ViewTreeObserver.OnGlobalLayoutListener, ObservableScrollView.OnObservableScrollViewListener {
    private RecyclerView recyclerview;
    private SmartRefreshLayout smartrefreshlayout;
    private ImageView iv_avator;
    private TextView tv_school;
    private TextView tv_rank_ing;
    private TextView iv_rank_name;
    private ImageView iv_header;
    private RankListAdapter mAdapter;
    /**
     * Request codes tie each asynchronous response back to its kind in handlerRespSuccess and
     * handlerRespFailed, so the three values must stay distinct.
     */
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;
    private static final int reqcode_my_rank = 300;
    /**
     * Zero-based page sent to the server. Page 0 is treated as a refresh that replaces the list;
     * any other value is an appended page.
     */
    int pageIndex = 0;
    ObservableScrollView observableScrollView;
    /**
     * Scroll distance over which the toolbar fades in: header height minus toolbar height. It is
     * set once in onGlobalLayout and stays 0 until then.
     */
    private int mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        initView();
        // The header card and first page are requested only after initView, because the response
        // handlers write into the views and adapter it creates.
        getMyrank();
        getData();
    }

    public void initView() {
        setTitle("教练排名");
        // Starts fully transparent with a white title and back icon, the same state
        // onObservableScrollViewListener restores when the page is scrolled back to the top.
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        status_bar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        view_top_line.setVisibility(View.GONE);
        recyclerview = findViewById(R.id.recyclerview);
        smartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        iv_avator = findViewById(R.id.iv_avator);
        tv_school = findViewById(R.id.tv_school);
        tv_rank_ing = findViewById(R.id.tv_rank_ing);
        iv_rank_name = findViewById(R.id.iv_rank_name);
        iv_header = findViewById(R.id.iv_header);

        observableScrollView = findViewById(R.id.observableScrollView);
        smartrefreshlayout.setOnLoadMoreListener(this);
        smartrefreshlayout.setOnRefreshListener(this);

        // View heights are 0 before the first layout pass, so the fade distance is measured in a
        // layout callback rather than here.
        iv_header.getViewTreeObserver().addOnGlobalLayoutListener(this);


        StatusbarUtils.setStuBar(this, false);

        // The listeners are registered above so this automatic refresh reaches onRefresh. Its
        // spinner is closed by finishRefresh in either response handler.
        smartrefreshlayout.autoRefresh();

        mAdapter = new RankListAdapter(new ArrayList<RankListData>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        recyclerview.setAdapter(mAdapter);
    }

    public void getData() {
        Map<String, String> param = new HashMap<>();
        // The page goes as a string. For example, pageIndex 2 sends page=2 under reqcode_load.
        param.put("page", String.valueOf(pageIndex));

        get("/app/coach/rankingPage", param, pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    public void getMyrank() {
        get("/app/coach/myRanking", new HashMap(), reqcode_my_rank);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String result, String msg) {
        super.handlerRespSuccess(requestCode, result, msg);
        if (requestCode == reqcode_refresh) {
            List<RankListData> rankListData = JSON.parseArray(result, RankListData.class);
            // A refresh discards all existing rows before adding the new first page.
            mAdapter.clear();
            mAdapter.addAll(rankListData);
            smartrefreshlayout.finishRefresh();
            // A page shorter than 10 rows is taken as the last one, so load-more is turned off. A
            // full first page turns it back on, for example after an earlier short list.
            if (rankListData.size() < 10) {
                smartrefreshlayout.setEnableLoadMore(false);
            } else {
                smartrefreshlayout.setEnableLoadMore(true);
            }
        } else if (requestCode == reqcode_load) {
            List<RankListData> rankListData = JSON.parseArray(result, RankListData.class);
            // Load-more is only ever switched off here; it is re-enabled only by a later refresh
            // that returns a full page.
            if (rankListData.size() < 10) {
                smartrefreshlayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(rankListData);
            smartrefreshlayout.finishLoadMore();
        } else if (requestCode == reqcode_my_rank) {
            RankListData myRank = JSON.parseObject(result, RankListData.class);
            iv_rank_name.setText(myRank.getName());
            // The rank is placed into the label template with %s, so whatever type getIndex
            // returns prints in its string form.
            tv_rank_ing.setText(String.format("第%s名", myRank.getIndex()));
            tv_school.setText(myRank.getSchool());
            GlideUtil.loadImageCircle(mContext, myRank.getUserPicture(), R.mipmap.ic_error_y, iv_avator);

        }
    }

    @Override
    protected void handlerRespFailed(int requestCode, int code, String error) {
        super.handlerRespFailed(requestCode, code, error);
        // A failed page is asked for again by the next load-more.
        if (requestCode == reqcode_refresh) {
            smartrefreshlayout.finishRefresh();
        } else if (requestCode == reqcode_load) {
            pageIndex -= 1;
            smartrefreshlayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes getData use reqcode_refresh, so the response replaces the rows
        // instead of appending to them.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; if a load fails the index is rolled back.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself at once, so the measurement and the scroll-listener
        // registration happen only on the first layout.
        iv_header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mHeight = iv_header.getHeight() - mToolbar.getHeight();
        // The scroll listener is attached only now, so every scroll event sees the measured
        // mHeight.
        observableScrollView.setOnObservableScrollViewListener(this);
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // At or above the top, the bars are transparent with a white title, white back icon and
        // light status bar style.
        if (t <= 0) {
            int colorWhite = Color.argb(0, 255, 255, 255);
            mToolbar.setBackgroundColor(colorWhite);
            status_bar.setBackgroundColor(colorWhite);
            mToolbarTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            StatusbarUtils.setStuBar(this, false);
            mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
            view_top_line.setVisibility(View.GONE);
        } else {
            if (t > 0 && t < mHeight) {
                // Alpha grows linearly with scroll. With mHeight 400 and t 200, scale is 0.5 and
                // alpha is 127 (truncated from 127.5). If mHeight is 0 or less, no positive t
                // passes the check above, so this division never sees a zero divisor.
                float scale = (t / (float) mHeight);
                int alpha = (int) (scale * 255);
                int rgb = Color.argb(alpha, 255, 255, 255);
                mToolbar.setBackgroundColor(rgb);
                status_bar.setBackgroundColor(rgb);
                view_top_line.setVisibility(View.GONE);
            } else {
                // Past the fade distance the bars are solid white, so the title, back icon and
                // status bar style switch to dark and the divider line is shown.
                int colorWhite = Color.argb(255, 255, 255, 255);
                mToolbar.setBackgroundColor(colorWhite);
                status_bar.setBackgroundColor(colorWhite);
                mToolbarTitle.setTextColor(ContextCompat.getColor(mContext,android.R.color.black));

                StatusbarUtils.setStuBar(this, true);
                mToolbar.setNavigationIcon(R.mipmap.ic_back);
                view_top_line.setVisibility(View.VISIBLE);
            }
        }
    }
}
