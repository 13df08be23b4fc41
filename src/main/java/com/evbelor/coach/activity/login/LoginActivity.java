/*
 * Entry screen for signing in. Both agreement checkboxes must be ticked before any entry button
 * does anything; otherwise a dialog naming the missing agreements appears for about two seconds.
 * The phone, password and register entries open their own screens, while the WeChat entry sends a
 * SendAuth request through the application's WeChat API. The authorization code comes back as
 * event 1016 and is exchanged at /app/user/wechat. Events 1014 and 1001 from the other login
 * screens start WeChat sign-in or close this screen.
 */
package com.evbelor.coach.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.model.WeiXinData;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_register;
    Button phoneBtn;
    LinearLayout ll_user_login;
    LinearLayout ll_wx_login;
    CheckBox agree_secret;
    CheckBox agree_user;
    TextView secret_protocol;
    TextView user_protocol;
    /**
     * Mirrors of the two checkbox states, kept current by their change listeners. onClick needs
     * both to be true.
     */
    boolean isAgreeSecret = false;
    boolean isAgreeUser = false;
    /**
     * Request tag for the WeChat code exchange. handlerRespSuccess matches the same value.
     */
    private static final int reqcode_wx_login=200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    public void initView() {
        tv_register = findViewById(R.id.tv_register);
        phoneBtn = findViewById(R.id.phoneBtn);
        ll_user_login = findViewById(R.id.ll_user_login);
        ll_wx_login = findViewById(R.id.ll_wx_login);
        agree_secret = findViewById(R.id.agree_secret);
        agree_user = findViewById(R.id.agree_user);
        secret_protocol = findViewById(R.id.secret_protocol);
        user_protocol = findViewById(R.id.user_protocol);

        ll_wx_login.setOnClickListener(this);
        ll_user_login.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        agree_secret.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeSecret = isChecked;
            }
        });
        agree_user.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeUser = isChecked;
            }
        });
        user_protocol.setOnClickListener(protocolListener);
        secret_protocol.setOnClickListener(protocolListener);
    }

    /**
     * Shared by both agreement links. The clicked view's id picks which agreement page
     * ShowProtocolActivity loads through the "url" extra, and the default branch starts it with no
     * extra.
     */
    View.OnClickListener protocolListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, ShowProtocolActivity.class);
            switch (v.getId()){
                case R.id.secret_protocol:
                    intent.putExtra("url", "http://drivingschool.example/fee/privacyPolicy.html");
                    break;
                case R.id.user_protocol:
                    intent.putExtra("url", "http://drivingschool.example/fee/userAgreement.html");
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        // Agreement gate. A click on any of the four entry views shows the notice instead until
        // both boxes are ticked.
        if (isAgreeSecret && isAgreeUser) {
            switch (v.getId()) {
                case R.id.phoneBtn:
                    $startActivity(PhoneLoginActivity.class);
                    break;
                case R.id.tv_register:
                    $startActivity(RegisterActivity.class);
                    break;
                case R.id.ll_user_login:
                    $startActivity(UserLoginActivity.class);
                    break;
                case R.id.ll_wx_login:
                    login();
                    break;
                default:
                    break;
            }
        } else {
            showProtocolNotice();
        }
    }

    AlertDialog dialog = null;

    private void showProtocolNotice() {
        // The message depends on which agreements are missing: if both are unticked it names both,
        // otherwise it names the single missing one. The outer check repeats onClick's condition,
        // so the method does nothing when both boxes are ticked.
        if (!isAgreeSecret || !isAgreeUser) {
            if (!isAgreeUser && !isAgreeSecret) {
                showProtocolDialog("请先阅读用户协议和隐私协议");
            } else {
                if (!isAgreeUser) {
                    showProtocolDialog("请先阅读用户协议");
                } else if (!isAgreeSecret) {
                    showProtocolDialog("请先阅读隐私协议");
                }
            }
        }
    }

    private void showProtocolDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        dialog = builder.create();
        dialog.show();
        // The field dialog is replaced on every call, so the thread keeps its own final reference.
        // After sleeping 2000 ms it closes exactly the dialog it was started for, and skips it if
        // that dialog is already gone.
        final AlertDialog shown = dialog;
        new Thread() {
            public void run() {
                try {
                    //让弹出框显示一段时间
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //弹出框消失
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }.start();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true opts this screen into event delivery, and the three event codes handled
        // below depend on it.
        return true;
    }

    @Override
    public void onReceiveStickyEvent(EventMessage stickyEvent) {
        super.onReceiveStickyEvent(stickyEvent);
        // Code 1016 carries a WeiXinData whose code is the WeChat authorization code; wxLogin
        // exchanges it with the server.
        if (stickyEvent.getCode() == 1016) {
            WeiXinData data = (WeiXinData) stickyEvent.getData();
            wxLogin(data.getCode());
            LogUtils.LOGD("info", "data.getCode():" + data.getCode());
        }
        // 1001 is posted after a successful phone login or phone binding, so this screen closes
        // once the main screen has been opened elsewhere.
        if (1001 == stickyEvent.getCode()) {
            finish();
        }
        // 1014 comes from PhoneLoginActivity's WeChat icon, which finishes itself and leaves this
        // screen to send the authorization request. This path calls login() directly, without
        // going through onClick's agreement check.
        if (1014==stickyEvent.getCode()){
            login();
        }
    }


    public void login(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds is sent as the request's state value.
        req.state = String.valueOf(System.currentTimeMillis());
        MyApplication.getInstance().wxAPI.sendReq(req);
    }



    public void wxLogin(String code){
        JSONObject params=new JSONObject();
        params.put("code",code);
        postJson("/app/user/wechat",params,"正在登录",reqcode_wx_login);
    }




    /**
     * ---------------------------网络请求回调---------------------------
     */
    @Override
    protected void handlerRespSuccess(int tag, String data, String message) {
        super.handlerRespSuccess(tag, data, message);
        if (tag == reqcode_wx_login) {
            UserData user = JSON.parseObject(data,UserData.class);
            // An empty phone number sends the parsed user to BindPhoneActivity in a bundle and
            // keeps this screen open until event 1001 arrives. Otherwise the user is stored in the
            // application, the main screen opens and this screen finishes.
            if (TextUtils.isEmpty(user.getPhoneNum())){
                // 跳绑定手机号页面
                Bundle bundle=new Bundle();
                bundle.putSerializable("user",user);
                $startActivity(BindPhoneActivity.class,bundle);
            }else {
                showMessage("登录成功");
                MyApplication.getInstance().setUser(user);
                $startActivity(MainActivity.class);
                finish();
            }
        }
    }

}
