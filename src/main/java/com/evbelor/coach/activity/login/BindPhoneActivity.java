/*
 * Completes a WeChat sign-in for an account that has no phone number. LoginActivity passes the
 * user's WeChat profile in under the "user" extra, and the user then enters a phone number and an
 * SMS check code. The code request and the bind request are sent with tags 100 and 200, and
 * handlerRespSuccess branches on these tags when a reply succeeds. A successful bind stores the
 * returned user in the application, posts event 1001, opens the main screen and closes this one.
 */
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
import com.evbelor.coach.utils.TimeCount;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{
    EditText ed_bind_phone;
    EditText ed_bind_code;
    TextView tv_get_code;
    Button bindBtn;
    TimeCount timeCount;
    /**
     * WeChat profile handed over by LoginActivity. bindPhone reads openid, unionid, avatar URL and
     * nickname from it, so the extra has to be present before the bind button is used.
     */
    UserData user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind_phone);
        initView();
    }

    public void initView(){
        user= (UserData) getIntent().getSerializableExtra("user");
        setTitle("绑定手机号");
        ed_bind_phone= findViewById(R.id.ed_bind_phone);
        ed_bind_code= findViewById(R.id.ed_bind_code);
        tv_get_code= findViewById(R.id.tv_get_code);
        bindBtn= findViewById(R.id.bindBtn);
        bindBtn.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindBtn:
                bindPhone();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            default:
                break;
        }
    }


    public void getCode(){
        String phone = ed_bind_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            showMessage("请输入手机号");
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("phoneNum",phone);
        // Tag 100 marks this as the code request, so handlerRespSuccess starts the resend
        // countdown only for this call. The phone number is checked only for being empty.
        post("/app/getCheckCode",params,"正在获取验证码",100);
    }

    public void bindPhone() {
        String phone = ed_bind_phone.getText().toString().trim();
        String code = ed_bind_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }
        // Same register endpoint that RegisterActivity uses, but here the WeChat identity fields
        // are sent where that screen sends a password.
        JSONObject params=new JSONObject();
        params.put("phoneNum",phone);
        params.put("checkCode",code);
        params.put("openid",user.getOpenid());
        params.put("unionid",user.getUnionid());
        params.put("headImgUrl",user.getHeadImgUrl());
        params.put("nickName",user.getNickName());
        postJson("/app/user/register",params,"正在绑定",200);
    }


    /**-----------------------------------网络请求响应-----------------------------------*/
    @Override
    protected void handlerRespSuccess(int tag, String data, String message) {
        super.handlerRespSuccess(tag, data, message);
        if (tag==100){
            // After the server accepts the code request, a countdown is started on the get-code
            // view with 60000 and 1000. Each success creates a new timer, and the field keeps only
            // the latest one.
            timeCount=new TimeCount(mContext,60000,1000,tv_get_code);
            timeCount.start();
            showMessage(message);
        }else if (tag==200){
            // The reply data is parsed as the bound user and replaces the application's user, so
            // it is not the profile received in the intent.
            UserData user= JSON.parseObject(data,UserData.class);
            application.setUser(user);
            showMessage("绑定成功");
            // Event 1001 is the code LoginActivity reacts to by finishing, which keeps the login
            // screen out of the way behind the main screen.
            EventBusUtils.post(new EventMessage(1001));
            $startActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeCount stays null if no code was ever requested successfully, hence the check before
        // cancelling.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
