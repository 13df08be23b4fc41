/*
 * Lists the training addresses of the coach's website. The first list arrives serialized in the
 * Intent extra "item"; later fetches of the same endpoint replace the adapter contents with the
 * response's address list. A delete is requested through sticky event 1071. After it succeeds, the
 * screen posts event 1030, which makes this screen and OfficialWebsiteActivity fetch again, and it
 * also calls getData directly. Tapping the empty view retries the fetch, and the button opens
 * AddAddressActivity.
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
import com.evbelor.coach.adapter.PartnerAddrAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerAddrActivity extends BaseActivity implements View.OnClickListener {


    private Button addrBtn;
    private RecyclerView recyclerview;
    private List<OffcialData.TrainAddressList> list;
    private PartnerAddrAdapter mAdapter;
    private static final int reqcode_my_offical = 100;
    private static final int reqcode_delete_addr = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_addr);
        initView();
    }

    public void initView() {
        setTitle("练车地址");
        recyclerview = findViewById(R.id.recyclerview);
        addrBtn = findViewById(R.id.addrBtn);
        addrBtn.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);

        recyclerview.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.dirver)));

        // The caller must put a Serializable List under "item". The cast is unchecked, so a wrong
        // element type only fails later, when the items are read.
        list = (List<OffcialData.TrainAddressList>) getIntent().getSerializableExtra("item");
        mAdapter = new PartnerAddrAdapter(list);
        recyclerview.setAdapter(mAdapter);

        // This must run after the adapter is created, because empty attaches the view to mAdapter.
        empty();


    }

    public void empty() {
        // The view is inflated without a parent, so the match-parent layout params are set on it
        // explicitly.
        View emptyView = getLayoutInflater().inflate(
                R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        // Tapping the empty placeholder fetches the list again from the server.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addrBtn:
                $startActivity(AddAddressActivity.class);
                break;
        }
    }

    public void getData() {
        Map<String, String> params = new HashMap<>();
        get("/app/offical/find", params, "正在获取微官网", reqcode_my_offical);
    }

    /**
     * Sends the JSON body {"id": id}; the result is handled under reqcode_delete_addr.
     */
    public void delete(String id) {
        JSONObject object = new JSONObject();
        object.put("id", id);
        postJson("/app/offical/deleteAddress", object, "正在删除地址", reqcode_delete_addr);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        switch (requestCode) {
            case reqcode_my_offical:
                OffcialData info = JSON.parseObject(response, OffcialData.class);
                // Clearing first makes each fetch replace the list rather than add to it.
                mAdapter.clear();
                mAdapter.addAll(info.getTrainAddressList());
                break;
            case reqcode_delete_addr:
                // Posting 1030 refreshes the other screens that listen for it; the direct getData
                // reloads this list.
                EventBusUtils.post(new EventMessage(1030));
                getData();
                break;
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        if (event.getCode() == 1030) {
            getData();
        } else if (event.getCode() == 1071) {
            // Event 1071 carries the id of the address to delete as its data, converted to a
            // string.
            delete(event.getData().toString());
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }


}
