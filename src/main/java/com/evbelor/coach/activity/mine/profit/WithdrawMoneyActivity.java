package com.evbelor.coach.activity.mine.profit;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.WithDrawMoneyAdapter;
import com.evbelor.coach.model.WithDrawMoneyData;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The balances that can be withdrawn (/app/income/drawcashItems); an amount confirmed in
 * CashMoneyDialog comes as event 1035 (amount, subject) and is drawn through /app/income/drawcash.
 */
public class WithdrawMoneyActivity extends BaseActivity {
    private static final int reqcode_items = 100;
    private static final int reqcode_draw = 200;

    WithDrawMoneyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);
        setTitle("提现");
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WithDrawMoneyAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        getItems();
    }

    public void getItems() {
        get("/app/income/drawcashItems", new HashMap<>(), reqcode_items);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_items) {
            WithDrawMoneyData withdrawData = JSON.parseObject(data, WithDrawMoneyData.class);
            mAdapter.setRule(withdrawData.rule);
            mAdapter.setQrcode(withdrawData.qrcode);
            mAdapter.setSubscribed(withdrawData.subscribed);
            mAdapter.clear();
            mAdapter.addAll(withdrawData.items);
        } else if (reqcode == reqcode_draw) {
            showMessage(msg);
            getItems();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 1035) {
            JSONObject object = new JSONObject();
            object.put("amount", msg.getData());
            object.put("subject", msg.getPosition());
            postJson("/app/income/drawcash", object, "正在提现", reqcode_draw);
        }
    }
}
