/*
 * Shows one subject's students (subject code from the "type" argument) in a paged list with
 * pull-to-refresh and load-more, fetched from "/app/student/search" with page, subject and search
 * content. A pageIndex of 0 sends the refresh request code and any other value sends the load
 * code, so handlerRespSuccess either replaces the rows or appends to them. Search text arrives as
 * event 999, is kept in content and triggers a refresh from page 0. A refresh posts event 1010 for
 * each checked row before clearing them, so StudentListActivity's picks stay in step.
 */
package com.evbelor.coach.activity.home.arrange;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import com.evbelor.coach.adapter.StudentListAdapter;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class StudentListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    StudentListAdapter mAdapter;
    List<StudentManagerData> list;
    SmartRefreshLayout refreshLayout;
    /**
     * getList chooses between these codes from pageIndex.
     */
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;
    int type;
    /**
     * Sent as searchContent; it stays null until the first event 999 arrives.
     */
    String content;
    /**
     * Zero-based page number; 0 marks a refresh.
     */
    private int pageIndex = 0;
    RecyclerView recyclerview;

    public static StudentListFragment newInstance(int type) {
        StudentListFragment fragment = new StudentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initView(View root_view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // type stays 0 without arguments, but newInstance always sets it.
            type = getArguments().getInt("type");
        }
        initView(root_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load of page 0 happens once the host activity is created.
        getList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_list;
    }

    public void initView(View v) {
        recyclerview = v.findViewById(R.id.recyclerview);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        list = new ArrayList<>();
        mAdapter = new StudentListAdapter(list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.background)));
        recyclerview.setAdapter(mAdapter);

        empty();
    }

    public void empty() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view reloads from page 0.
                onRefresh(refreshLayout);
            }
        });
    }


    public void getList() {
        JSONObject param = new JSONObject();
        param.put("page", pageIndex);
        param.put("subject", type);
        param.put("searchContent", content);
        // The empty string is passed as the loading message.
        postJson("/app/student/search", param, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String result, String msg) {
        super.handlerRespSuccess(reqCode, result, msg);
        if (reqCode == reqcode_refresh) {
            List<StudentManagerData> list = JSON.parseArray(result, StudentManagerData.class);
            for (int i = 0; i < list.size(); i++) {
                // Rows arrive unchecked whatever the server sent.
                list.get(i).setCheck(false);
            }
            // The refresh unticks the rows, so their picks leave the activity's list too.
            for (StudentManagerData picked : mAdapter.checkList) {
                EventBusUtils.post(new EventMessage(1010, picked));
            }
            // The checked rows are cleared only after each one has been posted as 1010.
            mAdapter.checkList.clear();
            mAdapter.clear();
            mAdapter.addAll(list);
            refreshLayout.finishRefresh();
            // A page of fewer than 10 rows is taken as the last one, e.g. 7 rows disable load-more
            // while 10 rows enable it.
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }

        } else if (reqCode == reqcode_load) {
            List<StudentManagerData> list = JSON.parseArray(result, StudentManagerData.class);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            // Load-more only ever disables further loading; only a refresh can enable it again.
            if (list.size() < 10) {
                refreshLayout.setEnableLoadMore(false);
            }
            mAdapter.addAll(list);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void handlerRespFailed(int reqCode, int code, String error) {
        super.handlerRespFailed(reqCode, code, error);
        // A failed page is asked for again by the next load-more.
        if (reqCode == reqcode_refresh) {
            // A failed refresh keeps the current rows and only stops the spinner.
            refreshLayout.finishRefresh();
        } else if (reqCode == reqcode_load) {
            pageIndex--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request and rolled back if the request fails.
        pageIndex++;
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts again from page 0, and onLoadMore counts up from there.
        pageIndex = 0;
        getList();
    }


    @Override
    public void onReceiveStickyEvent(EventMessage msg) {
        super.onReceiveStickyEvent(msg);
        if (msg.getCode() == 999) {
            // The new query replaces the old one and the list reloads from page 0.
            content = msg.getData().toString();
            onRefresh(refreshLayout);
        }
    }
}
