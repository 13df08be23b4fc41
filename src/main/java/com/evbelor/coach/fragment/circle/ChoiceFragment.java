/*
 * Shows the moments returned by /app/moment/find with essence "1" and myMoment "0" as a paged list
 * with pull-to-refresh and load-more, and opens CircleDetailsActivity for a tapped row. initView
 * builds the list and empty view and asks for the first page. Pull-to-refresh, a tap on the empty
 * view, becoming visible and an event with code 1024 each reset pageIndex to 0 and fetch again,
 * while load-more raises it first. getData turns pageIndex into a request code, and the success
 * handler uses that code to either replace the rows or append to them. pageIndex is the state
 * these paths share, and the failure handler steps it back when a load-more fails.
 */
package com.evbelor.coach.fragment.circle;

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
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.circle.CircleDetailsActivity;
import com.evbelor.coach.adapter.NewsAdapter;
import com.evbelor.coach.model.CircleListData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 精华
 */

public class ChoiceFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    NewsAdapter mAdapter;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    private List<CircleListData> list;
    /**
     * Zero-based page number sent as "page". A value of 0 makes getData send a refresh rather than
     * an append.
     */
    private int pageIndex = 0;
    /**
     * Request codes the response handlers branch on: refresh replies replace the rows, load
     * replies append to them.
     */
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choice;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The view is bound before the first fetch because the response handlers use mAdapter and
        // refreshLayout.
        initView(rootView);
        getData();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Back on the tab: reload from the first page, not append the last one again.
                pageIndex = 0;
                getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Rows are separated by a divider one unit thick in the dirver colour.
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        list = new ArrayList<>();
        mAdapter = new NewsAdapter(list);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Called after the adapter is created because empty() attaches its view to mAdapter.
        empty();
    }

    public void empty() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter shows this view while it has no rows. Tapping it reloads page 0 through
        // onRefresh.
        mAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The tapped row's moment id is passed to the details screen under the key "id".
        bundle.putSerializable("id", mAdapter.getItem(position).getMomentId());
        mActivity.$startActivity(CircleDetailsActivity.class, bundle);
    }

    public void getData() {
        JSONObject params = new JSONObject();
        params.put("page", pageIndex);
        params.put("essence", "1");
        params.put("myMoment", "0");
        // The request code follows pageIndex. After two load-mores pageIndex is 2, so the reply is
        // handled as reqcode_load and appended. After any reset to 0 it is handled as
        // reqcode_refresh.
        postJson("/app/moment/find", params, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_refresh) {
            List<CircleListData> momentList = JSON.parseArray(data, CircleListData.class);
            // Clearing before adding makes a refresh replace the list instead of stacking page 0
            // on top of the old rows.
            mAdapter.clear();
            mAdapter.addAll(momentList);
            refreshLayout.finishRefresh();
            // A page shorter than 10 is taken as the last one: 7 rows turn load-more off, 10 rows
            // keep it on. This branch is the only one that turns load-more back on.
            if (momentList.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (reqcode == reqcode_load) {
            List<CircleListData> momentList = JSON.parseArray(data, CircleListData.class);
            // A load reply can only switch load-more off. A later refresh turns it on again.
            if (momentList.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(momentList);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void handlerRespFailed(int reqcode, int httpCode, String error) {
        super.handlerRespFailed(reqcode, httpCode, error);
        // A failed page is asked for again on the next pull.
        if (reqcode == reqcode_load) {
            // For example, if loading page 3 fails, pageIndex drops back to 2 and the next
            // onLoadMore raises it to 3 again. A failed refresh leaves it at 0.
            pageIndex--;
        }
        // Both animations are stopped because the failed request may have come from either
        // gesture.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The increment comes before getData so that the non-zero index selects reqcode_load.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Events with other codes get no extra handling here beyond the base class call.
        if (event.getCode() == 1024) {
            pageIndex = 0;
            getData();
        }
    }
}
