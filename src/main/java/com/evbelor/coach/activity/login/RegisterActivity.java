/*
 * Creates a password account from a phone number, an SMS check code and a password entered twice.
 * A successful code request (tag 100) starts a resend countdown. register checks the fields in a
 * fixed order and stops at the first failure with a message, then sends the password as
 * MD5Utils.md5 of the text. Success opens PhoneLoginActivity and closes this screen; the login
 * link simply finishes it.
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_login;
    private Button registerBtn;
    private EditText ed_reg_phone;
    private EditText ed_reg_pass;
    private EditText ed_reg_pass2;
    private EditText ed_reg_code;
    private TextView tv_reg_get_code;
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    public void initView() {
        // view_top_line belongs to BaseActivity and is hidden on this screen only.
        view_top_line.setVisibility(View.GONE);
        tv_login = findViewById(R.id.tv_login);
        registerBtn = findViewById(R.id.registerBtn);
        ed_reg_phone = findViewById(R.id.ed_reg_phone);
        ed_reg_pass = findViewById(R.id.ed_reg_pass);
        ed_reg_pass2 = findViewById(R.id.ed_reg_pass2);
        ed_reg_code = findViewById(R.id.ed_reg_code);
        tv_reg_get_code = findViewById(R.id.tv_reg_get_code);

        registerBtn.setOnClickListener(this);
        tv_reg_get_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerBtn:
                register();
                break;
            case R.id.tv_reg_get_code:
                getCode();
                break;
            case R.id.tv_login:
                // Finishing returns to the screen below, which is LoginActivity when registration
                // was opened from there.
                finish();
                break;
            default:
                break;
        }
    }


    public void getCode() {
        String phone = ed_reg_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        post("/app/getCheckCode", params, "正在获取验证码", 100);
    }

    /**
     * Checks run in this order: phone, code, password, length, confirmation, then match. All
     * values are trimmed first, and no request is sent unless every check passes.
     */
    public void register() {
        String phone = ed_reg_phone.getText().toString().trim();
        String code = ed_reg_code.getText().toString().trim();
        String pass = ed_reg_pass.getText().toString().trim();
        String pass2 = ed_reg_pass2.getText().toString().trim();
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
        // Only fewer than 6 characters is rejected, counted after trim, so a 6-character password
        // such as "abc123" passes.
        if (pass.length() < 6) {
            showMessage("密码长度需大于6位");
            return;
        }
        if (TextUtils.isEmpty(pass2)) {
            showMessage("请再次输入密码");
            return;
        }
        // Both values are trimmed, so two entries that differ only in leading or trailing spaces
        // count as equal.
        if (!TextUtils.equals(pass, pass2)) {
            showMessage("两次输入的密码不一致");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("phoneNum", phone);
        params.put("checkCode", code);
        // The password is put into the request only as MD5Utils.md5 of the trimmed text; the plain
        // value is not sent.
        params.put("userPwd", MD5Utils.md5(pass));
        postJson("/app/user/register", params, "正在注册", 200);
    }


    /**
     * -----------------------------请求结果------------------------------------------
     */
    @Override
    protected void handlerRespSuccess(int tag, String data, String message) {
        super.handlerRespSuccess(tag, data, message);
        if (tag == 100) {
            // Same countdown as on the other code screens, bound here to tv_reg_get_code and
            // started with 60000 and 1000.
            timeCount = new TimeCount(mContext, 60000, 1000, tv_reg_get_code);
            timeCount.start();
            showMessage(message);
        } else if (tag == 200) {
            showMessage("注册成功");
            // The user is not signed in from here; the reply data is ignored and the user logs in
            // with a phone number and check code next.
            $startActivity(PhoneLoginActivity.class);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
