package com.evbelor.coach.activity.mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.TimeCount;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of changing the phone: a code sent to the current phone is checked
 * (/app/user/verifycheckcode), then UpdatePhoneActivity takes the new one.
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final int reqcode_code = 100;
    private static final int reqcode_check = 200;

    TextView tv_phone, tv_get_code;
    EditText ed_code;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        setTitle("验证手机号");
        phone = MyApplication.getInstance().getUserData().getPhoneNum();
        tv_phone = findViewById(R.id.tv_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        ed_code = findViewById(R.id.ed_code);
        tv_phone.setText(phone);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                Map<String, String> params = new HashMap<>();
                params.put("phoneNum", phone);
                post("/app/getCheckCode", params, "正在获取验证码", reqcode_code);
                break;
            case R.id.nextBtn:
                String code = ed_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入验证码");
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("phoneNum", phone);
                object.put("checkCode", code);
                postJson("/app/user/verifycheckcode", object, "正在验证", reqcode_check);
                break;
        }
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_code) {
            new TimeCount(mContext, 60000, 1000, tv_get_code).start();
            showMessage(msg);
        } else if (reqcode == reqcode_check) {
            $startActivity(UpdatePhoneActivity.class);
            finish();
        }
    }
}
