/*
 * Pages the praises of one moment from /app/moment/findPraises into a pull-to-refresh list. It
 * follows the same scheme as the comment list: page 0 is tagged reqcode_refresh and replaces the
 * rows, later pages are tagged reqcode_load and are appended, and a page of fewer than 10 items
 * stops load-more. It reloads from page 0 when the details activity posts event 1022 after a
 * praise is added or withdrawn.
 */
package com.evbelor.coach.activity.circle;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.adapter.GoodsAdapter;
import com.evbelor.coach.model.GoodListData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Zero-based page number sent with each request; its value also decides whether the response
     * replaces or appends.
     */
    int pageIndex = 0;
    String momentId;
    GoodsAdapter mAdapter;

    public static GoodsFragment getInstance(int position, String momentId) {
        GoodsFragment goodsFragment = new GoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("momentId", momentId);
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void initView(View view_fragment, Bundle savedInstanceState) {
        momentId = getArguments().getString("momentId");
        // Views and listeners are set up before initData and before the first request, so the
        // response handler finds smartRefreshLayout and mAdapter ready.
        initView(view_fragment);
        initData();
        getGood();
    }

    public void initView(View view_fragment) {
        recyclerView = view_fragment.findViewById(R.id.recyclerview);
        smartRefreshLayout = view_fragment.findViewById(R.id.smartrefreshlayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        List<GoodListData> list = new ArrayList<>();
        mAdapter = new GoodsAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取点赞列表
     */
    public void getGood() {
        JSONObject object = new JSONObject();
        object.put("momentId", momentId);
        object.put("page", pageIndex);
        // Example: after two load-more pulls, pageIndex is 2, so the request goes out as
        // reqcode_load and the response is appended.
        postJson("/app/moment/findPraises", object, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String message) {
        super.handlerRespSuccess(reqcode, data, message);
        if (reqcode == reqcode_refresh) {
            List<GoodListData> list = JSON.parseArray(data, GoodListData.class);
            // Fewer than 10 rows marks the last page. A refresh re-enables load-more when the
            // first page is full.
            if (list.size() < 10) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                smartRefreshLayout.setEnableLoadMore(true);
            }
            // Clearing first keeps a reload from stacking a second copy of the rows.
            mAdapter.clear();
            mAdapter.addAll(list);
            smartRefreshLayout.finishRefresh();
        } else if (reqcode == reqcode_load) {
            List<GoodListData> list = JSON.parseArray(data, GoodListData.class);
            // A short load page switches load-more off until the next refresh.
            if (list.size() < 10) {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(list);
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        getGood();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; a failed load steps it back to retry the same page.
        pageIndex++;
        getGood();
    }

    @Override
    protected void handlerRespFailed(int reqcode, int code, String error) {
        super.handlerRespFailed(reqcode, code, error);
        // A failed load returns pageIndex to the last page that loaded. Both finish calls stop
        // whichever indicator is active.
        if (reqcode == reqcode_load) {
            pageIndex--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Registers with the event bus so that onReceiveEvent is called.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 1022) {
            // Routed through onRefresh so pageIndex is reset to 0 before reloading.
            onRefresh(smartRefreshLayout);
        }
    }
}
