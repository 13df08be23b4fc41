/*
 * Lists the website's class types in a vertical RecyclerView, first from the list passed in the
 * "item" extra and later from the server. Adding opens AddClassTypeActivity, and tapping a row
 * opens EditClassTypeActivity with that entry. Neither returns a result, so the list refreshes
 * only on event code 1030, which triggers getData. getData fetches the whole website data, and its
 * response replaces the adapter's contents with the class list. Tapping the empty view also calls
 * getData.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ClassTypeAdapter;
import com.evbelor.coach.model.ClassTypeList;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.List;

/**
 * 首页官网-班型
 */
public class ClassTypeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final int reqcode_my_offical = 100;
    RecyclerView recyclerview;
    Button addBtn;
    ClassTypeAdapter mAdapter;
    /**
     * Initial rows from the caller, cast without a check.
     */
    List<ClassTypeList>  list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_type);
        initView();
    }

    public void initView(){
        setTitle("班型");
        list = (List<ClassTypeList>) getIntent().getSerializableExtra("item");

        recyclerview= findViewById(R.id.recyclerview);
        addBtn = findViewById(R.id.addBtn);

        addBtn.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 0, getResources().getColor(R.color.dirver)));
        mAdapter = new ClassTypeAdapter(list);
        recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        // Installed after the adapter is set, so an empty list shows a view that reloads when
        // tapped.
        empty();
    }

    public void empty(){
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addBtn://新增班型
                $startActivity(AddClassTypeActivity.class);
                break;
        }
    }

    /**
     * Fetches the full website data with no query parameters; only its class list is used here.
     */
    public void getData(){
        get("/app/offical/find", new HashMap(), "正在获取微官网", reqcode_my_offical);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String responseJson, String msg) {
        super.handlerRespSuccess(requestCode, responseJson, msg);
        if(requestCode == reqcode_my_offical){
            OffcialData offcialData = JSON.parseObject(responseJson, OffcialData.class);
            // Clearing before adding replaces the list, so repeated reloads don't stack duplicate
            // rows.
            mAdapter.clear();
            mAdapter.addAll(offcialData.getClassList());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The row's entry is passed on as the serializable "item" extra.
        bundle.putSerializable("item",mAdapter.getItem(position));
        $startActivity(EditClassTypeActivity.class,bundle);
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // BasicDataActivity and CharacteristicActivity post 1030 after a save; reloading here
        // keeps the list current after such edits.
        if(event.getCode() == 1030){
            getData();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
}
