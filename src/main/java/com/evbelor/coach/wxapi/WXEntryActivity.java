package com.evbelor.coach.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evbelor.coach.MyApplication;
import com.evbelor.coach.model.WeiXinData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls back here. An accepted auth becomes the sticky event 1016 with the code, which
 * LoginActivity and HomeFragment exchange at /app/user/wechat.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not a WeChat reply: nothing will call back, so close the empty screen.
        if (!MyApplication.getInstance().wxAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the reply being handled.
        setIntent(intent);
        MyApplication.getInstance().wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an accepted auth is posted; denied or cancelled logins just close.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Sticky so screens that register after this activity finishes still receive the code.
            EventBusUtils.postSticky(new EventMessage<>(1016, new WeiXinData(((SendAuth.Resp) resp).code)));
        }
        finish();
    }
}
