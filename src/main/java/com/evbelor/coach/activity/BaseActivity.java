package com.evbelor.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.http.HttpCallback;
import com.evbelor.coach.http.OkHttpUtils;
import com.evbelor.coach.utils.FileUtils;
import com.evbelor.coach.utils.FinishActivityManager;
import com.evbelor.coach.utils.NetUtils;
import com.evbelor.coach.utils.ProgressUtils;
import com.evbelor.coach.utils.SharedUtils;
import com.evbelor.coach.utils.StatusbarUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for all screens. It sets up shared helpers, wires the toolbar, and sends every network
 * result to handlerRespSuccess or handlerRespFailed, keyed by the caller's request code.
 */
public class BaseActivity extends AppCompatActivity {


    public Toolbar mToolbar;
    protected Context mContext;
    public MyApplication application;
    public FileUtils mFileUtils;
    public OkHttpUtils okHttpUtils;
    public ProgressUtils progressUtils;
    public SharedUtils sharedUtils;
    protected TextView mToolbarTitle;
    protected LinearLayout status_bar;
    protected View view_top_line;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 所有初始化动作统一交给init方法执行
     */
    public void init() {
        // The subclass choice decides registration here. onDestroy checks the same method, so it
        // must give the same answer for the whole lifetime.
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);//EVENTBUS登记
        }
        mContext = this;
        FinishActivityManager.getManager().addActivity(this);
        application = (MyApplication) getApplicationContext();
        mFileUtils = FileUtils.getInstance();
        okHttpUtils = OkHttpUtils.getInstance(mContext);
        progressUtils = new ProgressUtils(mContext);

        sharedUtils = new SharedUtils(mContext);


    }


    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);


        mToolbar = findViewById(R.id.toolbar);


        status_bar = findViewById(R.id.status_bar);

        view_top_line = findViewById(R.id.view_top_line);

        if (mToolbar != null) {

            setSupportActionBar(mToolbar);

            // Both titles are blanked, so the only visible title is the custom toolbar_title view.
            mToolbar.setSubtitle("");
            mToolbar.setTitle("");

            getSupportActionBar().setTitle("");
            getSupportActionBar().setSubtitle("");


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mToolbar.setNavigationIcon(R.mipmap.ic_back);



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusbarUtils.enableTranslucentStatusbar(this);//系统栏透明
                StatusbarUtils.setStuBar(this, true);
                StatusbarUtils.initStatus(this, status_bar);//初始化系统栏
            }

        }


        mToolbarTitle = findViewById(R.id.toolbar_title);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call super. Before setContentView, or in a layout without toolbar_title, the
        // call has no effect.
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(titleId);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {//点击标题栏返回按钮
        finish();
        return true;
    }


    /**
     * Bundle-less shortcut. A null bundle just adds no extras.
     */
    public void $startActivity(Class<?> clz) {
        $startActivity(clz, null);
    }

    public void $startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    public void $startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(new Intent(mContext, clz), requestCode);
    }

    public void $startActivityForResult(Class<?> clz, Bundle bundle,
                                        int requestCode) {
        Intent intent = new Intent(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The intent is returned with RESULT_OK. The class only forms the intent and is not started.
     */
    public void $setResult(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
    }


    public void showMessage(String message) {
        // This one message text is never shown.
        if ("已是最新版本".equals(message)) {
            return;
        }

        // The toast shows on the main thread; a caller on another thread goes on at once.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }


    public void showMessage(int message) {
        Toast.makeText(mContext, getString(message), Toast.LENGTH_LONG).show();
    }


    protected void get(String url, Map<String, String> requestParams,
                       final int reqcode) {
        get(url, requestParams, "", reqcode);
    }

    protected void get(String url, Map<String, String> requestParams,
                       final String dialogMessage, final int reqcode) {
        // When offline, no request is sent and no dialog appears. Code 1024 is sent to
        // handlerRespFailed so subclasses handle it like any other failure.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            handlerRespFailed(reqcode, 1024, "网络不可用");
            return;
        }
        // The dialog is shown only when a message is given. Each callback checks the same
        // condition, so the dialog is never dismissed without having been shown.
        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage);
        }

        okHttpUtils.get(getClass().getSimpleName(), url, requestParams,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }

    protected void post(String url,
                        Map<String, String> params, final int reqcode) {
        post(url, params, "", reqcode);
    }

    protected void post(String url,
                        Map<String, String> params, final String dialogMessage,
                        final int reqcode) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            handlerRespFailed(reqcode, 1024, "网络不可用");
            return;
        }
        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage);
        }

        // Same flow as get(): offline check, optional dialog, then the success or failure handler.
        okHttpUtils.post(getClass().getSimpleName(), url, params,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }


    protected void postJson(String url,
                            JSONObject jsonObject, final String dialogMessage,
                            final int reqcode) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            handlerRespFailed(reqcode, 1024, "网络不可用");
            return;
        }
        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage);
        }

        okHttpUtils.postJson(getClass().getSimpleName(), url, jsonObject,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }


    /**
     * Same flow as postJson, but it sends through postJsonTim.
     */
    protected void postJsonTim(String url,
                               JSONObject jsonObject, final String dialogMessage,
                               final int reqcode) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            handlerRespFailed(reqcode, 1024, "网络不可用");
            return;
        }
        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage);
        }

        okHttpUtils.postJsonTim(getClass().getSimpleName(), url, jsonObject,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }


    protected void postJson(String url,
                            JSONArray jsonArray, final String dialogMessage,
                            final int reqcode) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            handlerRespFailed(reqcode, 1024, "网络不可用");
            return;
        }
        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage);
        }

        okHttpUtils.postJson(getClass().getSimpleName(), url, jsonArray,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }

    protected void uploadFile(String url, List<String> paths,
                              String keyName, final String dialogMessage, final int reqcode) {
        uploadFile(url, paths, new HashMap<String, String>(), keyName, dialogMessage, reqcode);
    }


    protected void uploadFile(String url, List<String> paths,
                              Map<String, String> params, String keyName,
                              final String dialogMessage, final int reqcode) {
        // Unlike the requests above, when offline this only shows a toast. handlerRespFailed is
        // never called, so the subclass gets no callback.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMessage("网络不可用");
            return;
        }

        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage, false);
        }

        // Uploads pass an empty tag, not the class name.
        okHttpUtils.uploadFile("", url, paths, params, keyName,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }


    protected void download(String filePath, final String dialogMessage, final int reqcode) {
        // Like uploadFile, being offline only shows a toast and sends no callback.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMessage("网络不可用");
            return;
        }

        if (!TextUtils.isEmpty(dialogMessage)) {
            progressUtils.showProgressDialog(dialogMessage);
        }
        okHttpUtils.download(getClass().getSimpleName(), filePath,
                new HttpCallback() {

                    @Override
                    public void onSuccess(String result, String msg) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespSuccess(reqcode, result, msg);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (!TextUtils.isEmpty(dialogMessage)) {
                            progressUtils.dismissProgressDialog();
                        }
                        handlerRespFailed(reqcode, code, error);
                    }
                });
    }


    /**
     * Does nothing by default. Subclasses override it and switch on reqcode.
     */
    protected void handlerRespSuccess(int reqcode, String result, String msg) {
    }

    protected void handlerRespFailed(int reqcode, int code, String error) {
        // Errors whose text contains "closed" are not shown. A null error is also skipped.
        if (error != null && !error.contains("closed"))
            showMessage(error);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);//EVENTBUS注销
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {

    }

    //sticky=true会接收之前发送的粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage msg) {

    }




    /**
     * Off by default. Subclasses return true to receive events.
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

}
