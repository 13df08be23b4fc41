/*
 * Resets a password using a phone number, an SMS check code and a new password entered twice. A
 * successful code request (tag 100) starts the resend countdown. The reset request (tag 200) sends
 * the phone number, MD5Utils.md5 of the new password and the code to /app/user/resetPasswd. On
 * success it shows a message and finishes, returning the user to the previous screen.
 */
package com.evbelor.coach.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.MD5Utils;
import com.evbelor.coach.utils.TimeCount;

import java.util.HashMap;
import java.util.Map;

public class ResetPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_reset_phone;
    private EditText ed_reset_code;
    private TextView tv_get_code;
    private EditText ed_reset_pass;
    private EditText ed_reset_pass2;
    private Button resetPassBtn;
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        initView();
    }

    public void initView() {
        setTitle("重置密码");
        ed_reset_phone = findViewById(R.id.ed_reset_phone);
        ed_reset_code = findViewById(R.id.ed_reset_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        ed_reset_pass = findViewById(R.id.ed_reset_pass);
        ed_reset_pass2 = findViewById(R.id.ed_reset_pass2);
        resetPassBtn = findViewById(R.id.resetPassBtn);

        resetPassBtn.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetPassBtn:
                reset();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            default:
                break;
        }
    }

    public void getCode() {
        String phone = ed_reset_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        // Same code endpoint and tag as the other login screens; the countdown starts only after
        // the server confirms.
        post("/app/getCheckCode", params, "正在获取验证码", 100);
    }


    /**
     * Checks run in order: phone, code, password, length, confirmation, then match. The first
     * failure shows its message and returns before any request is built.
     */
    public void reset() {
        String phone = ed_reset_phone.getText().toString().trim();
        String code = ed_reset_code.getText().toString().trim();
        String pass = ed_reset_pass.getText().toString().trim();
        String pass2 = ed_reset_pass2.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            showMessage("请输入密码");
            return;
        }
        // Fewer than 6 characters after trim is rejected, so exactly 6 is accepted.
        if (pass.length() < 6) {
            showMessage("密码需大于6位");
            return;
        }
        if (TextUtils.isEmpty(pass2)) {
            showMessage("请再次输入密码");
            return;
        }
        // The comparison is on trimmed text, so the two fields must match apart from leading and
        // trailing spaces.
        if (!TextUtils.equals(pass, pass2)) {
            showMessage("两次输入的密码不一致");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("phoneNum", phone);
        // The new password is sent in the same MD5Utils.md5 form that RegisterActivity sends at
        // registration.
        params.put("userPwd", MD5Utils.md5(pass));
        params.put("checkCode", code);

        postJson("/app/user/resetPasswd", params, "正在重置密码", 200);
    }


    /**---------------------------请求结果------------------------------*/
    @Override
    protected void handlerRespSuccess(int tag, String data, String message) {
        super.handlerRespSuccess(tag, data, message);
        if (tag == 100) {
            // The countdown starts with 60000 and 1000 on tv_get_code. A second successful request
            // replaces the field with a new timer.
            timeCount = new TimeCount(mContext, 60000, 1000, tv_get_code);
            timeCount.start();
            showMessage(message);
        }else if (tag==200){
            // No session is changed on success; the user signs in again from whichever screen
            // opened this one.
            showMessage("修改成功");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeCount is null when no code request has succeeded, so the check keeps onDestroy from
        // failing in that case.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
