/*
 * Loads and saves the coach's consultation range setting: a switch for status (1 on, 0 off) and a
 * seek bar for distance. The status and distance fields mirror those widgets and are what save
 * sends. On open the current values are queried and pushed into the widgets. A successful save
 * posts event 1034, shows a message and closes the screen.
 */
package com.evbelor.coach.activity.home.consultation;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.RangeData;
import com.evbelor.coach.ui.seekbar.KBubbleSeekBar;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class ConsultationRangeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, KBubbleSeekBar.OnProgressChangedListener {
    private Switch switch_range;
    private TextView tv_save;
    private LinearLayout ll_close;
    private KBubbleSeekBar mSeekBar;
    /**
     * 1 when the switch is on, 0 when it is off; sent as a string by save.
     */
    int status;
    /**
     * Last seek bar progress, sent as a number by save even while status is 0.
     */
    int distance = 0;
    private static final int reqcode_query = 100;
    private static final int reqcode_save = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_range);
        initView();
        query();
    }

    public void initView() {
        setTitle("咨询范围");
        switch_range = findViewById(R.id.switch_range);
        ll_close = findViewById(R.id.ll_close);
        tv_save = findViewById(R.id.tv_save);
        mSeekBar = findViewById(R.id.sb3);
        tv_save.setOnClickListener(this);
        switch_range.setOnCheckedChangeListener(this);
        mSeekBar.setOnProgressChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                save();
                break;
        }
    }

    public void query() {
        JSONObject jsonObject = new JSONObject();
        postJson("/app/consult/setting/query", jsonObject, "正在查询", reqcode_query);
    }

    public void save() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", String.valueOf(status));
        jsonObject.put("distance", distance);
        postJson("/app/consult/setting/save", jsonObject, "正在保存", reqcode_save);
    }

    @Override
    protected void handlerRespSuccess(int whatReqCode, String result, String msg) {
        super.handlerRespSuccess(whatReqCode, result, msg);
        // Fields are set before the widgets, and setChecked runs onCheckedChanged, which assigns
        // the same status again and shows or hides ll_close.
        if (whatReqCode == reqcode_query) {
            RangeData rangeData = JSON.parseObject(result, RangeData.class);
            if (rangeData != null) {
                status = rangeData.getStatus();
                distance = rangeData.getDistance();
                mSeekBar.setProgress(rangeData.getDistance());
                if (rangeData.getStatus() == 1) {
                    switch_range.setChecked(true);
                    ll_close.setVisibility(View.VISIBLE);
                } else {
                    switch_range.setChecked(false);
                    ll_close.setVisibility(View.GONE);
                }
            } else {
                // With no parsed data, status and distance keep their defaults of 0 and the
                // ll_close section is hidden.
                ll_close.setVisibility(View.GONE);
            }
        } else if (whatReqCode == reqcode_save) {
            // Event 1034 makes the consultation list screen refresh, so it is posted before this
            // screen finishes.
            EventBusUtils.post(new EventMessage(1034));
            showMessage("保存成功");
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ll_close is visible only while the switch is on.
        if (isChecked) {
            status = 1;
            ll_close.setVisibility(View.VISIBLE);
        } else {
            status = 0;
            ll_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Every progress change updates distance, whether it comes from the user or from code,
        // since fromUser is not checked.
        distance = progress;
    }

    @Override
    public void getProgressOnActionUp(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

    }

    @Override
    public void getProgressOnFinally(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

    }
}
