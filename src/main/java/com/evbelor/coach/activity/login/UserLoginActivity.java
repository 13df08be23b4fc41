package com.evbelor.coach.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.utils.MD5Utils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

/**
 * Account (phone number) and password login; also the way to ResetPassActivity.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    EditText ed_user_phone;
    EditText ed_user_pass;
    Button loginBtn;
    TextView tv_forget_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
    }

    public void initView() {
        setTitle("账号密码登录");
        ed_user_phone = findViewById(R.id.ed_user_phone);
        ed_user_pass = findViewById(R.id.ed_user_pass);
        loginBtn = findViewById(R.id.loginBtn);
        tv_forget_pass = findViewById(R.id.tv_forget_pass);
        loginBtn.setOnClickListener(this);
        tv_forget_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.tv_forget_pass:
                $startActivity(ResetPassActivity.class);
                break;
            default:
                break;
        }
    }

    public void login() {
        String phone = ed_user_phone.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are not part of it.
        String pass = ed_user_pass.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            showMessage("请输入密码");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("phoneNum", phone);
        params.put("loginType", "pwd");
        // The password is sent as MD5Utils.md5 of the trimmed text, never as typed.
        params.put("userPwd", MD5Utils.md5(pass));
        // 200 is the request code that handlerRespSuccess checks.
        postJson("/app/user/login", params, "正在登录", 200);
    }


    /**----------------------------网络请求结果----------------------------------*/
    @Override
    protected void handlerRespSuccess(int tag, String data, String message) {
        super.handlerRespSuccess(tag, data, message);
        if (tag == 200) {
            UserData user = JSON.parseObject(data, UserData.class);
            // The user is stored before MainActivity starts, because its onCreate loads the user
            // data.
            application.setUser(user);
            showMessage("登录成功");
            // 1001 is posted before the main screen opens, and this screen then finishes so Back
            // does not return to it.
            EventBusUtils.post(new EventMessage(1001));
            $startActivity(MainActivity.class);
            finish();
        }
    }
}
