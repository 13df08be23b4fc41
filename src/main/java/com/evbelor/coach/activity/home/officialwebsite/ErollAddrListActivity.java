/*
 * Shows the enrolment addresses from the "item" extra in a divided vertical list and keeps it in
 * step with the server. A 1072 event sends a delete by id; after a successful delete or any 1030
 * event it refetches the whole site data and replaces the rows with its enrolment addresses. A
 * delete also posts 1030 so the site editor updates its counts, and the add button opens the
 * add-address screen.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ErollAddrAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists enrolment addresses passed in through "item". Deletes come in as 1072 events that carry
 * the address id.
 */
public class ErollAddrListActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerview;
    private Button addrBtn;
    private ErollAddrAdapter mAdapter;
    /**
     * Initial rows come from the extra; later refreshes change the adapter's contents, not this
     * field.
     */
    private List<OffcialData.TrainAddressList> list;

    private static final int reqcode_my_offical = 100;
    private static final int reqcode_delete_addr = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the partner address layout, which supplies the recyclerview and addrBtn ids used
        // here.
        setContentView(R.layout.activity_partner_addr);
        initView();
    }

    public void initView() {
        setTitle("报名地址");
        recyclerview = findViewById(R.id.recyclerview);
        addrBtn = findViewById(R.id.addrBtn);
        addrBtn.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        list = (List<OffcialData.TrainAddressList>) getIntent().getSerializableExtra("item");
        mAdapter = new ErollAddrAdapter(list);
        recyclerview.setAdapter(mAdapter);
        // Must follow adapter creation, since the empty view is attached to the adapter.
        empty();
    }

    public void empty() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty placeholder retries the fetch.
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addrBtn) {
            $startActivity(AddErollAddrActivity.class);
        }
    }

    public void getData() {
        Map<String, String> params = new HashMap<>();
        get("/app/offical/find", params, "正在获取微官网", reqcode_my_offical);
    }

    public void delete(String addrId) {
        JSONObject submitObj = new JSONObject();
        submitObj.put("id", addrId);
        postJson("/app/offical/deleteAddress", submitObj, "正在删除地址", reqcode_delete_addr);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String result, String msg) {
        super.handlerRespSuccess(reqCode, result, msg);
        if (reqCode == reqcode_my_offical) {
            OffcialData info = JSON.parseObject(result, OffcialData.class);
            mAdapter.clear();
            // The full site data comes back and only its enrolment list is kept.
            mAdapter.addAll(info.getErollAddressList());
        } else if (reqCode == reqcode_delete_addr) {
            // 1030 is posted first so the site editor refreshes as well, then this list refetches.
            EventBusUtils.post(new EventMessage<>(1030));//刷新微官网
            getData();
        }

    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        if (event.getCode() == 1030) {
            getData();
        }else if (event.getCode()==1072){
            // The event data's string form is the address id sent to the server.
            delete(event.getData().toString());
        }
    }


    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

}
