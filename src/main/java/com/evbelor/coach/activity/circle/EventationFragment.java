/*
 * Pages the comments of one moment from /app/moment/findComments into a list with pull-to-refresh
 * and load-more. A request for page 0 is tagged reqcode_refresh and replaces the list; later pages
 * are tagged reqcode_load and are appended. A page shorter than 10 items turns load-more off, and
 * a full refresh turns it back on. Event 1020, which the details activity posts after a comment is
 * saved, triggers a reload from page 0.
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
import com.evbelor.coach.adapter.EventaitonAdapter;
import com.evbelor.coach.model.CommentListData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class EventationFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;
    private static final String POSITION = "position";
    /**
     * Zero-based page sent as "page". Its value also picks the request code, so it must change
     * before getCommList is called.
     */
    int pageIndex = 0;
    String momentId;
    RecyclerView recyclerView;
    SmartRefreshLayout smartrefreshlayout;
    EventaitonAdapter mAdapter;

    public static EventationFragment getInstance(int position, String momentId) {
        EventationFragment f = new EventationFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putString("momentId", momentId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_eventation;
    }

    @Override
    protected void initView(View view_fragment, Bundle savedInstanceState) {
        getArguments().getInt(POSITION);
        // The moment id comes from the arguments set in getInstance.
        momentId = getArguments().getString("momentId");
        smartrefreshlayout = view_fragment.findViewById(R.id.smartrefreshlayout);
        recyclerView = view_fragment.findViewById(R.id.recyclerview);
        smartrefreshlayout.setOnLoadMoreListener(this);
        smartrefreshlayout.setOnRefreshListener(this);

        initData();
        // initData must run first so that mAdapter exists when the first response arrives.
        getCommList();
    }

    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        List<CommentListData> list = new ArrayList<>();
        mAdapter = new EventaitonAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取评论列表
     */
    public void getCommList() {
        JSONObject object = new JSONObject();
        object.put("page", pageIndex);
        object.put("momentId", momentId);
        // The request code comes from the page: page 0 gives reqcode_refresh, and page 2 gives
        // reqcode_load.
        postJson("/app/moment/findComments", object, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String message) {
        super.handlerRespSuccess(reqcode, data, message);
        if (reqcode == reqcode_refresh) {
            List<CommentListData> list = JSON.parseArray(data, CommentListData.class);
            // A short page is taken as the last one. For example, 7 comments turn load-more off,
            // while 10 or more keep it on.
            if (list.size() < 10) {
                smartrefreshlayout.setEnableLoadMore(false);
            } else {
                smartrefreshlayout.setEnableLoadMore(true);
            }
            // Refresh clears the list before adding, so a reload does not duplicate earlier rows.
            mAdapter.clear();
            mAdapter.addAll(list);
            smartrefreshlayout.finishRefresh();
        } else if (reqcode == reqcode_load) {
            List<CommentListData> list = JSON.parseArray(data, CommentListData.class);
            // Loading more can only turn load-more off; only a refresh turns it back on.
            if (list.size() < 10) {
                smartrefreshlayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(list);
            smartrefreshlayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        getCommList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index advances before the request; a failed load steps it back for the next try.
        pageIndex++;
        getCommList();
    }

    @Override
    protected void handlerRespFailed(int reqcode, int code, String error) {
        super.handlerRespFailed(reqcode, code, error);
        // Only a failed load rolls back pageIndex. Both finish calls are made so that whichever
        // animation is running stops.
        if (reqcode == reqcode_load) {
            pageIndex--;
        }
        smartrefreshlayout.finishRefresh();
        smartrefreshlayout.finishLoadMore();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Subscribes this fragment to the event bus so that onReceiveEvent gets the 1020 reload
        // signal.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 1020) {
            // Goes through onRefresh, so pageIndex resets to 0 before the request.
            onRefresh(smartrefreshlayout);
        }
    }
}
