/*
 * Shows a paged list of message entries requested from "/app/message/list" with type 30, inside a
 * pull-to-refresh layout. initView connects the refresh layout, the list and its adapter, and
 * onActivityCreated sends the first request. getMessage derives the request code from pageIndex,
 * and handlerRespSuccess uses it to replace or append rows. pageIndex is shared by onLoadMore,
 * onRefresh and handlerRespFailed. Tapping a row opens CircleDetailsActivity with that entry's
 * moment id.
 */
package com.evbelor.coach.fragment.notice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.circle.CircleDetailsActivity;
import com.evbelor.coach.adapter.ReplyAdapter;
import com.evbelor.coach.model.MessageListData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复信息
 */
public class ReplyFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * These codes let the handlers tell a first-page reply (100) from a later-page reply (200).
     */
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;

    RecyclerView recyclerview;
    RefreshLayout refreshLayout;
    ReplyAdapter mAdapter;
    List<MessageListData> list;
    /**
     * Zero-based page number sent to the server. Only the value 0 yields a refresh request, so
     * resetting, advancing or rolling back this field decides whether a reply replaces or extends
     * the list.
     */
    int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        initView(v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch runs with pageIndex 0, so it is sent as a refresh.
        getMessage();
    }

    public void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.smartrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, 0, 1, getResources().getColor(R.color.dirver)));

        // Rows are afterwards changed only through mAdapter.clear and mAdapter.addAll in
        // handlerRespSuccess.
        list = new ArrayList<>();
        mAdapter = new ReplyAdapter(list);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }



    public void getMessage() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", String.valueOf(pageIndex));
        jsonObject.put("type", String.valueOf(30));
        // For example, pageIndex 1 sends page "1" with reqcode_load, and pageIndex 0 sends page
        // "0" with reqcode_refresh.
        postJson("/app/message/list", jsonObject, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String msg) {
        super.handlerRespSuccess(reqCode, data, msg);
        // Refresh replaces all rows and enables load-more only for a full page. For example, 4
        // rows disable it and 10 rows enable it.
        if (reqCode == reqcode_refresh) {
            List<MessageListData> list = JSON.parseArray(data, MessageListData.class);
            mAdapter.clear();
            mAdapter.addAll(list);
            refreshLayout.finishRefresh();
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (reqCode == reqcode_load) {
            List<MessageListData> list = JSON.parseArray(data, MessageListData.class);
            // A page under 10 rows ends paging. Nothing in this branch turns load-more back on, so
            // only a later full refresh can restore it.
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(list);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void handlerRespFailed(int reqCode, int httpCode, String error) {
        super.handlerRespFailed(reqCode, httpCode, error);
        // A failed page is asked for again on the next pull.
        if (reqCode == reqcode_load) {
            // For example, a failed request for page 2 returns pageIndex to 1, so the next pull
            // requests page 2 again.
            pageIndex--;
        }
        // Both spinners are finished regardless of the request code, so whichever one is showing
        // always stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageIndex advances before the request and is rolled back on failure.
        pageIndex++;
        getMessage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 0, so the reply takes the refresh branch and clears the old rows.
        pageIndex = 0;
        getMessage();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The tapped row's moment id is passed under the key "id".
        bundle.putString("id", mAdapter.getItem(position).getMomentId());
        mActivity.$startActivity(CircleDetailsActivity.class, bundle);
    }
}
