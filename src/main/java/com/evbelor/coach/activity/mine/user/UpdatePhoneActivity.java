/*
 * Changes the account's phone number in two steps. First, getCode posts the typed number to
 * /app/getCheckCode as type 100. Then update posts the number together with the entered code to
 * /app/user/update as type 200. A successful code request starts a TimeCount of 60000 ms in 1000
 * ms steps on the get-code label. A successful update stores the new number in the cached user,
 * posts event 1040 so that PersonalActivity repaints, and closes the screen.
 */
package com.evbelor.coach.activity.mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.utils.TimeCount;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
    Button updateBtn;
    TextView tv_get_code;
    EditText ed_code, ed_phone;
    TimeCount timeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);

        initView();
    }

    public void initView() {
        setTitle("更换手机号");
        updateBtn = findViewById(R.id.updateBtn);
        tv_get_code = findViewById(R.id.tv_get_code);
        ed_code = findViewById(R.id.ed_code);
        ed_phone = findViewById(R.id.ed_phone);
        updateBtn.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.updateBtn:
                update();
                break;
            default:
                break;
        }
    }

    public void getCode() {
        String phone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        post("/app/getCheckCode", params, "正在获取验证码", 100);
    }

    public void update() {
        String phone = ed_phone.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        // Both fields are checked only for emptiness after trimming; the number's format and the
        // code's length are not checked here.
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("phoneNum", phone);
        params.put("checkCode", code);
        postJson("/app/user/update", params, "正在更新", 200);
    }

    @Override
    protected void handlerRespSuccess(int type, String res, String msg) {
        super.handlerRespSuccess(type, res, msg);
        if (type==100) {
            // Each successful code request creates a new TimeCount and replaces the previous one
            // held in the field.
            timeCount = new TimeCount(mContext, 60000, 1000, tv_get_code);
            timeCount.start();
            showMessage(msg);
        }else if (type==200) {
            UserData userData = MyApplication.getInstance().getUserData();
            // The new number is taken from the field again rather than from the reply, so it is
            // the trimmed text as it stands when the reply arrives.
            userData.setPhoneNum(ed_phone.getText().toString().trim());
            MyApplication.getInstance().setUser(userData);
            EventBusUtils.post(new EventMessage(1040));
            showMessage(msg);
            finish();
        }
    }
}
