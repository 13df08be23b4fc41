package com.evbelor.coach.activity.home.notice;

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
import com.evbelor.coach.adapter.MessageNoticeAdapter;
import com.evbelor.coach.model.MessageListData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,OnLoadMoreListener,OnRefreshListener {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerview;

    private static final int reqcode_refresh = 100;
    private static final int reqcode_load = 200;

    List<MessageListData> list;
    MessageNoticeAdapter mAdapter;
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice);
        initView();
    }

    public void initView(){
        setTitle("系统消息");
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        recyclerview = findViewById(R.id.recyclerview);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        //分割线
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,1, getResources().getColor(R.color.dirver)));
        list = new ArrayList<>();
        mAdapter = new MessageNoticeAdapter(list);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    public void getMessage(){
        JSONObject object = new JSONObject();
        object.put("page",String.valueOf(pageIndex));
        object.put("type",String.valueOf(10));
        postJson("/app/message/list",object,"",pageIndex == 0? reqcode_refresh:reqcode_load);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String results, String msg) {
        super.handlerRespSuccess(reqCode, results, msg);
        if (reqCode == reqcode_refresh){
            List<MessageListData> list = JSON.parseArray(results,MessageListData.class);
            mAdapter.clear();
            mAdapter.addAll(list);
            refreshLayout.finishRefresh();
            if (list.size()<10){
                refreshLayout.setEnableLoadMore(false);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
        }else if (reqCode == reqcode_load){
            List<MessageListData> list = JSON.parseArray(results,MessageListData.class);
            if (list.size()<10){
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
        if (reqCode == reqcode_refresh){
            refreshLayout.finishRefresh();
        }else if (reqCode == reqcode_load){
            pageIndex--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        getMessage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        getMessage();
    }
}
