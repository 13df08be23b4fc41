/*
 * Lists one subject's skill items in a two-column grid and opens a tapped item's URL in a web
 * view. The subject bean comes in through the newInstance arguments. initView sets up the grid
 * with an empty adapter, then onActivityCreated requests the items with empty content. Event 1037
 * from the activity repeats the request with the search text, and each response replaces the
 * adapter's contents. Pull-to-refresh and load-more are both switched off.
 */
package com.evbelor.coach.activity.home.skill;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.adapter.SkillListAdapter;
import com.evbelor.coach.model.SkillListData;
import com.evbelor.coach.model.SubjectListData;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description  教学技能--列表
 */
public class SkillListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    SubjectListData.SubjectsBean data;
    RecyclerView recyclerview;
    SkillListAdapter mAdapter;
    private static final int reqcode_refresh = 100;
    SmartRefreshLayout refreshLayout;

    /**
     * Stores the bean as a serializable argument under "data", which initView reads back; the
     * fragment needs to be created here for that key to exist.
     */
    public static SkillListFragment newInstance(SubjectListData.SubjectsBean bean) {
        SkillListFragment fragment = new SkillListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skill;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        data = (SubjectListData.SubjectsBean) getArguments().getSerializable("data");
        recyclerview = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Both gestures are off, so a list changes only through getData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs after the view exists, using empty search content.
        getData("");
    }

    public void initData() {
        List<SkillListData> list = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerview.setLayoutManager(manager);
        mAdapter = new SkillListAdapter(list);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

    }

    public void getData(String content) {
        JSONObject jsonObject = new JSONObject();
        // The subject string is parsed to an int; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        jsonObject.put("subject", Integer.valueOf(data.getSubject()));
        jsonObject.put("content",content);
        // An empty loading message is passed; the response is matched by reqcode_refresh.
        postJson("/app/skill/findItems", jsonObject, "", reqcode_refresh);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String message) {
        super.handlerRespSuccess(requestCode, response, message);
        if (requestCode == reqcode_refresh) {
            List<SkillListData> list = JSON.parseArray(response, SkillListData.class);
            // Clearing before adding makes each response, search or reset, replace the list
            // instead of appending to it.
            mAdapter.clear();
            mAdapter.addAll(list);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage message) {
        super.onReceiveStickyEvent(message);
        // Every registered tab receives 1037, so each one reruns the search for its own subject.
        if(message.getCode()== 1037){
            getData(message.getData().toString());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "教学技巧");
        // The URL comes from the adapter item at the tapped position.
        bundle.putString("url", mAdapter.getItem(position).getUrl());
        mActivity.$startActivity(WebviewActivity.class,bundle);
    }

}
