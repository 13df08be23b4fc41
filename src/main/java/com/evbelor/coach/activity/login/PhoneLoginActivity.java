/*
 * Signs in with a phone number and an SMS check code. A successful code request (tag 100) starts
 * the resend countdown. The login request (tag 200) posts the phone number, the login type "code"
 * and the check code. On success the returned user is stored in the application, event 1001 closes
 * LoginActivity and the main screen opens. The toolbar menu item switches to UserLoginActivity,
 * and the WeChat icon hands WeChat sign-in back to LoginActivity.
 */
package com.evbelor.coach.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.utils.TimeCount;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    EditText ed_login_phone;
    EditText ed_login_code;
    TextView tv_get_code;
    Button loginBtn;
    TimeCount timeCount;
    ImageView iv_wechat_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initView();
    }

    public void initView(){
        ed_login_phone = findViewById(R.id.ed_login_phone);
        ed_login_code = findViewById(R.id.ed_login_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        loginBtn = findViewById(R.id.loginBtn);
        iv_wechat_login= findViewById(R.id.iv_wechat_login);
        iv_wechat_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // mToolbar comes from BaseActivity. Registering here is what routes menu item clicks to
        // onMenuItemClick.
        mToolbar.setOnMenuItemClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_phone_login,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens UserLoginActivity and finishes, so the two login screens replace each other
        // instead of stacking. Returning false reports the click as not consumed.
        if (item.getItemId() == R.id.action_phone_login) {
            $startActivity(UserLoginActivity.class);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.iv_wechat_login:
                // 通知登录页发起微信登录
                EventBusUtils.post(new EventMessage<Void>(1014));
                finish();
                break;
            default:
                break;
        }
    }

    public void getCode() {
        String phone = ed_login_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        post("/app/getCheckCode", params, "正在获取验证码", 100);
    }

    public void login() {
        String phone = ed_login_phone.getText().toString().trim();
        String code = ed_login_code.getText().toString().trim();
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
        // "code" is the login type for check-code sign-in, sent alongside the phone number and the
        // code.
        params.put("loginType", "code");
        params.put("checkCode", code);
       postJson("/app/user/login",params,"正在登录",200);
    }


    /**----------------------------网络请求结果----------------------------------*/
    @Override
    protected void handlerRespSuccess(int tag, String data, String message) {
        super.handlerRespSuccess(tag, data, message);
        if (tag == 100) {
            // A successful code request starts a countdown on the get-code view with 60000 and
            // 1000. onDestroy cancels only the timer held here.
            timeCount = new TimeCount(mContext, 60000, 1000, tv_get_code);
            timeCount.start();
            showMessage(message);
        }else if (tag==200){
            UserData user= JSON.parseObject(data,UserData.class);
            application.setUser(user);
            showMessage("登录成功");
            // 1001 tells LoginActivity to finish, so going back from the main screen does not land
            // on the login screen.
            EventBusUtils.post(new EventMessage(1001));
            $startActivity(MainActivity.class);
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
