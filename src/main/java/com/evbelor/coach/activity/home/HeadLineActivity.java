/*
 * Lists headline articles page by page, with pull-to-refresh and load-more, and opens a detail
 * screen for the tapped item. pageIndex is the shared cursor: onRefresh resets it to 0, onLoadMore
 * increments it, and headLine sends it with pageSize under request code 100. The success handler
 * reads pageIndex to decide whether to replace or extend the list, and the failure handler steps
 * it back so that no page is skipped.
 */
package com.evbelor.coach.activity.home;

import android.os.Bundle;
import android.view.View;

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
import com.evbelor.coach.adapter.HeadlinesAdapter;
import com.evbelor.coach.model.HeadLineData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class HeadLineActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    RecyclerView recyclerview;
    SmartRefreshLayout refreshLayout;
    HeadlinesAdapter mAdapter;
    List<HeadLineData> list = new ArrayList<>();
    private static final int reqcode_head_line = 100;
    /**
     * Zero-based page number. Both handlers treat page 0 as a refresh.
     */
    int pageIndex = 0;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line);
        initView();
        headLine();
    }

    public void initView() {
        setTitle("朕学车头条");
        recyclerview = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        mAdapter = new HeadlinesAdapter(list);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "朕学车头条");
                // Only the item's share info is passed to the detail screen, and that screen loads
                // the page address it contains.
                bundle.putSerializable("share", mAdapter.getItem(position).getShareInfo());
                $startActivity(HeadLineDetailsActivity.class, bundle);
            }
        });
    }

    public void headLine() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", pageIndex);
        jsonObject.put("pageSize", pageSize);
        postJson("/app/headline/findPage", jsonObject, "", reqcode_head_line);

    }

    @Override
    protected void handlerRespSuccess(int reqcode, String json, String msg) {
        super.handlerRespSuccess(reqcode, json, msg);
        switch (reqcode) {
            case reqcode_head_line:
                List<HeadLineData> datalist = JSON.parseArray(json, HeadLineData.class);
                // On the first page, old items are cleared, the refresh spinner ends, and
                // load-more stays enabled only if a full page came back. With pageSize 10, a reply
                // of 7 items turns load-more off, while a reply of 10 keeps it on.
                if (pageIndex == 0) {
                    mAdapter.clear();
                    refreshLayout.finishRefresh();
                    if (datalist.size() < pageSize) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    if (datalist.size() < pageSize) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // Appending after the page-0 clear means a refresh replaces the list and later
                // pages extend it.
                mAdapter.addAll(datalist);
                break;
        }
    }

    @Override
    protected void handlerRespFailed(int reqcode, int code, String error) {
        super.handlerRespFailed(reqcode, code, error);
        // A failed page is asked for again by the next load-more.
        if (pageIndex == 0) {
            refreshLayout.finishRefresh();
        } else {
            // For example, if page 3 fails, pageIndex goes back to 2, and the next onLoadMore
            // raises it to 3 again.
            pageIndex--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        headLine();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        headLine();
    }
}
