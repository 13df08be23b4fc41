package com.evbelor.coach.activity.mine.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.DeviceListData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

/**
 * Applies for the refund of a device's deposit (extra "item"); the device list reloads (1019).
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    private static final int reqcode_apply = 100;

    DeviceListData.DeviceListBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        setTitle("退还押金");
        item = (DeviceListData.DeviceListBean) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.tv_device_id)).setText(item.getDeviceId());
        ((TextView) findViewById(R.id.tv_deposit_amount)).setText(item.getDeviceDeposit());
        ((TextView) findViewById(R.id.tv_remain_deposit)).setText(item.getRemainDeposit());
        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        JSONObject object = new JSONObject();
        object.put("deviceCode", item.getDeviceId());
        postJson("/app/device/applyDeposit", object, "正在提交", reqcode_apply);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_apply) {
            EventBusUtils.post(new EventMessage<>(1019));
            showMessage(msg);
            finish();
        }
    }
}
