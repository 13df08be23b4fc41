package com.evbelor.coach.activity.mine.device;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.DeviceAdapter;
import com.evbelor.coach.model.DeviceListData;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My devices (/app/device/list) with their deposits; each row opens the package, price, deposit
 * and SIM screens. Reloads on 1019, when a device was changed.
 */
public class DeviceListActivity extends BaseActivity {
    private static final int reqcode_list = 100;

    private TextView tv_device_num, tv_deposit_total, tv_remain_total;
    private DeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        setTitle("我的设备");
        tv_device_num = findViewById(R.id.tv_device_num);
        tv_deposit_total = findViewById(R.id.tv_deposit_total);
        tv_remain_total = findViewById(R.id.tv_remain_total);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DeviceAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        getData();
    }

    public void getData() {
        get("/app/device/list", new HashMap<>(), reqcode_list);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_list) {
            DeviceListData devices = JSON.parseObject(data, DeviceListData.class);
            tv_device_num.setText(String.valueOf(devices.getDevcieNum()));
            tv_deposit_total.setText(String.valueOf(devices.getDepositTotalAmount()));
            tv_remain_total.setText(String.valueOf(devices.getRemainTotalAmount()));
            mAdapter.clear();
            mAdapter.addAll(devices.getDeviceList());
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 1019) {
            getData();
        }
    }
}
