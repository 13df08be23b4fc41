/*
 * Shows a paged list of withdrawal records inside a pull-to-refresh layout. initView connects the
 * refresh layout to this activity and starts an automatic refresh. onRefresh and onLoadMore set
 * the page counter and call getData. handlerRespSuccess uses the request code to decide whether
 * the parsed records replace the list or are appended. It reads mAdapter, which initData creates
 * during onCreate.
 */
package com.evbelor.coach.activity.mine.profit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.CashListAdapter;
import com.evbelor.coach.model.CashListData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CashListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Request codes tag each post so handlerRespSuccess can tell a first-page load (100, list
     * replaced) from a later page (200, list appended).
     */
    private final static int reqcode_refresh = 100;
    private final static int reqcode_load = 200;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerview;
    /**
     * Zero-based page index sent to the server; onRefresh resets it to 0 and onLoadMore increments
     * it.
     */
    int page = 0;
    CashListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_list);
        initView();
        initData();
    }

    public void initView() {
        setTitle("提现明细");
        recyclerview = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Starts a refresh through the layout, which calls onRefresh, so the first page is fetched
        // without a direct getData call here.
        refreshLayout.autoRefresh();
    }

    /**
     * Installs a full-screen empty-state view that the adapter shows while it has no records.
     */
    public void empty() {
        View view = getLayoutInflater().inflate(R.layout.layout_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                1, getResources().getColor(R.color.dirver)));
        List<CashListData> list = new ArrayList<>();
        mAdapter = new CashListAdapter(list, this);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        empty();
    }

    public void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        // The request code follows page: page 0 is tagged as a refresh and any higher page as a
        // load. For example, after two onLoadMore calls page is 2 and code 200 is sent.
        postJson("/app/income/drawcashDetail", jsonObject, "", page == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        if (requestCode == reqcode_refresh) {
            List<CashListData> list = JSON.parseArray(response, CashListData.class);
            mAdapter.clear();
            mAdapter.addAll(list);
            refreshLayout.finishRefresh();
            // A page shorter than 10 records is treated as the last one. For example, 10 records
            // keep load-more on and 7 turn it off; a later refresh that returns a full page turns
            // it back on.
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (requestCode == reqcode_load) {
            List<CashListData> list = JSON.parseArray(response, CashListData.class);
            // This branch only ever disables load-more; re-enabling is left to the refresh branch.
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(list);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes getData tag the request as a refresh, so the response replaces the
        // list.
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter advances before the request, so the body carries the new page; for example,
        // 0 becomes 1 for the second page.
        page++;
        getData();
    }
}
