/*
 * Shows a paged list of students, filtered by subject, in a pull-to-refresh RecyclerView, and
 * opens a student's details when a row is tapped. Every load goes through getList, which posts the
 * current page index and subject. The request code that getList picks from pageIndex tells
 * handlerRespSuccess whether to replace the list (page 0) or append to it. Pull-to-refresh, a tap
 * on the empty view and event code 1006 all reset pageIndex to 0. Load-more advances pageIndex,
 * and a failed load rolls it back.
 */
package com.evbelor.coach.fragment.stu;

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
import com.evbelor.coach.activity.student.StudentDetailsActivity;
import com.evbelor.coach.adapter.StudentManagerAdapter;
import com.evbelor.coach.http.HttpUrls;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own item-click, load-more and refresh listener, so the callbacks below share
 * pageIndex, refreshLayout and mAdapter.
 */
public class StuFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Request codes passed to postJson and handed back to the response handlers; they tell a
     * first-page reply apart from a next-page reply.
     */
    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;
    RecyclerView recyclerview;
    SmartRefreshLayout refreshLayout;

    /**
     * Zero-based page index, sent as "page"; 0 means a fresh load and any higher value means an
     * appended page.
     */
    private int pageIndex = 0;
    /**
     * Only compared with the size of each reply and never sent to the server; a reply shorter than
     * this is treated as the last page.
     */
    private int pageSize = 10;

    /**
     * Read from the "type" argument and sent as "subject"; it stays null when the fragment has no
     * arguments.
     */
    private String type;// 学科

    StudentManagerAdapter mAdapter;
    List<StudentManagerData> list;

    public static StuFragment newInstance(String param) {
        StuFragment fragment = new StuFragment();
        Bundle args = new Bundle();
        args.putString("type", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stu;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * The subject is read before the views are built because initView(View) creates the adapter
     * with it.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getList();
    }

    public void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // The listeners are attached before autoRefresh so that the refresh it starts reaches
        // onRefresh in this class.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();

        LinearLayoutManager mgr = new LinearLayoutManager(mContext);
        mgr.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(mgr);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, 0, 1, getResources().getColor(R.color.dirver))
        );

        list = new ArrayList<>();
        mAdapter = new StudentManagerAdapter(list, type);
        recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        // The adapter shows this view while it holds no items; tapping it reloads from page 0.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Both values come from the tapped row; the row's user code travels as "studentId".
        bundle.putString("studentId", mAdapter.getItem(position).getUserCode());
        bundle.putInt("currSubject", mAdapter.getItem(position).getCurrSubject());
        mActivity.$startActivity(StudentDetailsActivity.class, bundle);
    }

    public void getList() {
        JSONObject json = new JSONObject();
        json.put("page", pageIndex);
        json.put("subject", type);
        // The page index chooses the request code. Page 0 sends reqcode_refresh, so the reply
        // replaces the list; page 2, for example, sends reqcode_load, so the reply is appended.
        postJson(HttpUrls.STUDENT_LIST, json, "", pageIndex == 0 ? reqcode_refresh : reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int code, String result, String msg) {
        super.handlerRespSuccess(code, result, msg);
        if (code == reqcode_refresh) {
            List<StudentManagerData> listdata = JSON.parseArray(result, StudentManagerData.class);
            mAdapter.clear();
            mAdapter.addAll(listdata);
            refreshLayout.finishRefresh();
            // Example: a first page of 10 items keeps load-more on, while 7 items turn it off
            // because no later page is expected; this branch is also the only place load-more is
            // turned back on.
            if (listdata.size() < pageSize)
                refreshLayout.setEnableLoadMore(false);
            else
                refreshLayout.setEnableLoadMore(true);
        } else if (code == reqcode_load) {
            List<StudentManagerData> listdata = JSON.parseArray(result, StudentManagerData.class);
            // Load-more is only ever switched off here, never back on, so it stays off until a
            // full first page arrives.
            if (listdata.size() < pageSize)
                refreshLayout.setEnableLoadMore(false);

            mAdapter.addAll(listdata);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void handlerRespFailed(int code, int httpCode, String error) {
        super.handlerRespFailed(code, httpCode, error);
        // A failed page is asked for again on the next pull.
        if (code == reqcode_load) {
            // Undoes the increment made in onLoadMore. For example, a failed page 3 leaves
            // pageIndex at 2, so the next onLoadMore asks for page 3 again.
            pageIndex--;
        }
        // Both indicators are finished whatever the request code, which ends whichever one is
        // showing.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request so that getList sends the next page with reqcode_load.
        pageIndex++;
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        getList();
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        int code = event.getCode();
        // 学员列表需要刷新
        if (code == 1006) {
            // Works like onRefresh but does not touch the refresh header; the reply replaces the
            // whole list.
            pageIndex = 0;
            getList();
        }
    }
}
