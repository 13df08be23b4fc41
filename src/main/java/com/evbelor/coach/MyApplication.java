package com.evbelor.coach;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.services.core.ServiceSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.tim.ConfigHelper;
import com.evbelor.coach.utils.AmapLocationManager;
import com.evbelor.coach.utils.Config;
import com.evbelor.coach.utils.NotificationUtils;
import com.evbelor.coach.utils.SharedUtils;

public class MyApplication extends Application {
    private static final String TAG = "Init";

    /**
     * Returns null until onCreate has run init(), because the field is assigned there.
     */
    public static MyApplication getInstance() {
        return application;
    }

    private static MyApplication application;

    public Tencent mTencent;


    public UserData user;

    private SharedUtils sharedUtils;
    public NotificationUtils notificationUtils;
    public IWXAPI wxAPI;
    @Override
    public void onCreate() {
        super.onCreate();
        // 高德隐私合规设置
        ServiceSettings.updatePrivacyShow(this,true,true);
        ServiceSettings.updatePrivacyAgree(this,true);
        init();
        initCloudChannel(this);

        TUIKit.init(this, 1400555793, new ConfigHelper().getConfigs());

        Config.loadConfig(getApplicationContext());


    }


    public void init() {
        // Assigned first so that getInstance() and the helpers below already see this instance.
        application = this;

        AmapLocationManager.getInstance(application).init();

        sharedUtils = new SharedUtils(application);


        notificationUtils = new NotificationUtils(application);

        //设置全局的Header构建器

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });


        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        QbSdk.initX5Environment(getApplicationContext(), cb);


        //初始化微信
        wxAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        wxAPI.registerApp("WX_APP_ID_PLACEHOLDER");


        //初始化QQ
        mTencent = Tencent.createInstance("", application);

    }


    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        // Registration runs asynchronously. A failure is only logged, and startup goes on either
        // way.
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);

            }
        });
    }


    /**
     * Lazily loads the user from storage on first call. If nothing is stored, the result is null
     * and the next call reads storage again.
     */
    public UserData getUserData() {
        if (user == null) {
            user = (UserData) SharedUtils.readObject(this);
        }
        return user;
    }


    /**
     * A null user clears only the in-memory copy. The stored object is left as it is.
     */
    public void setUser(UserData user) {
        if (user != null) {
            SharedUtils.saveObject(this, user);
        }
        this.user = user;
    }

    /**
     * Asks storage, not the in-memory user, so a user set to null in memory can still count as
     * logged in.
     */
    public boolean isLogin() {

        return SharedUtils.readObject(this) != null;
    }


    /**
     * Clears both the stored login and the cached user, so getUserData() finds nothing afterwards.
     */
    public void loginout() {
        sharedUtils.clearLogin();
        user = null;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load when onCreate runs.
        MultiDex.install(this);
    }
}
