/*
 * Shows a paged list of exam-score records for one subject, given as the "type" argument by
 * newInstance. Page 0 is requested in onActivityCreated and on every refresh. Load-more advances
 * pageIndex and asks for the next page. The request code then decides in handlerRespSuccess
 * whether the adapter is replaced or appended to. Tapping a record opens AchievementDialog, and
 * tapping the empty view starts a refresh.
 */
package com.evbelor.coach.fragment.achievement;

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
import com.evbelor.coach.adapter.AchievementAdapter;
import com.evbelor.coach.dialog.AchievementDialog;
import com.evbelor.coach.model.AchievementData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class AchievementFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Request codes tell the response handlers whether a refresh or a load-more request answered.
     */
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;
    private static final int reqcode_sorce_details = 300;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerview;
    AchievementAdapter mAdapter;
    /**
     * Zero-based page number sent as "page". A value of 0 always marks the request as a refresh.
     */
    int pageIndex = 0;
    private String type;

    public static AchievementFragment newInstance(String type) {
        AchievementFragment fragment = new AchievementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments, type stays null and getData sends that null as the subject.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        initView(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after the view exists, because the response handler uses the
        // adapter and refresh layout that initView sets up.
        getData();
    }

    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        recyclerview = v.findViewById(R.id.recyclerview);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.white)));

        List<AchievementData> mList = new ArrayList<>();
        mAdapter = new AchievementAdapter(mList);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        empty();
    }

    public void empty() {
        // Inflated without a parent, so layout params are set explicitly to make the empty view
        // fill the list.
        View mEmptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(mEmptyView);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stu;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AchievementData item = mAdapter.getItem(position);
        AchievementDialog dialog = new AchievementDialog(mContext, item);
        dialog.show();

    }

    public void getData() {
        JSONObject param = new JSONObject();
        param.put("page", String.valueOf(pageIndex));
        param.put("subject", type);

        // Example: pageIndex 0 sends reqcode_refresh, while pageIndex 2 sends reqcode_load.
        postJson("/app/student/examScores", param, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String respInfo, String msg) {
        super.handlerRespSuccess(reqCode, respInfo, msg);
        if (reqCode == reqcode_refresh) {
            List<AchievementData> list = JSON.parseArray(respInfo, AchievementData.class);
            // A refresh replaces the whole list with the first page rather than adding to it.
            mAdapter.clear();
            mAdapter.addAll(list);
            refreshLayout.finishRefresh();
            // A page shorter than 10 is taken as the last one. For example, 7 records turn
            // load-more off, while 10 keep it on because another page may follow.
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }

        } else if (reqCode == reqcode_load) {
            List<AchievementData> list = JSON.parseArray(respInfo, AchievementData.class);
            // Load-more is only ever switched off here. Only a later refresh can switch it back
            // on.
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
            // Undoing the increment from onLoadMore keeps pageIndex on the last page received. For
            // example, a failed page 2 drops back to 1, and the next pull requests 2 again.
            pageIndex--;
        }
        // Both indicators are finished because the failure may belong to either kind of request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incrementing first makes pageIndex nonzero, so getData tags the request as a load.
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 0 makes getData use reqcode_refresh, which clears the adapter on success
        // and re-evaluates load-more.
        pageIndex = 0;
        getData();
    }
}
