package com.evbelor.coach.activity.student;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.SchoolListAdapter;
import com.evbelor.coach.http.HttpUrls;
import com.evbelor.coach.model.CityData;
import com.evbelor.coach.model.SchoolListData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;

/**
 * Driving schools of the city in extra "item" (CityData). A tap posts 1008 with the school and
 * closes; the menu adds a school (AddSchoolActivity posts 1007, then the list reloads).
 */
public class SchoolListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final int reqcode_school_list = 100;
    RecyclerView recyclerview;
    SchoolListAdapter mAdapter;
    CityData item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        initView();
        getData();
    }

    public void initView() {
        setTitle("选择驾校");
        item = (CityData) getIntent().getSerializableExtra("item");
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        mAdapter = new SchoolListAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(empty);
        mToolbar.setOnMenuItemClickListener(this);
    }

    public void getData() {
        JSONObject obj = new JSONObject();
        obj.put("city", item.getId());
        postJson(HttpUrls.SCHOOL_LIST, obj, "正在获取驾校", reqcode_school_list);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String msg) {
        super.handlerRespSuccess(reqCode, data, msg);
        if (reqCode == reqcode_school_list) {
            mAdapter.clear();
            mAdapter.addAll(JSON.parseArray(data, SchoolListData.class));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EventBusUtils.post(new EventMessage<>(1008, mAdapter.getItem(position)));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_add) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", item);
            $startActivity(AddSchoolActivity.class, bundle);
        }
        return false;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // 1007: a school was added for this city.
        if (msg.getCode() == 1007) {
            getData();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
}
