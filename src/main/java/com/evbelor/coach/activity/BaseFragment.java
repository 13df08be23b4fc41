package com.evbelor.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.http.HttpCallback;
import com.evbelor.coach.http.OkHttpUtils;
import com.evbelor.coach.utils.NetUtils;
import com.evbelor.coach.utils.SharedUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base for the tabs and pages: inflates getLayoutId(), hands the root to initView, and sends
 * network results to handlerRespSuccess/handlerRespFailed the way BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * These fields are filled in onAttach and are valid only while the fragment is attached.
     */
    protected Context mContext;
    protected BaseActivity mActivity;
    protected SharedUtils sharedUtils;
    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    protected View view_top_line;
    protected ImageView ivQrcodeScan;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * When this returns true, the fragment is registered in onCreate and unregistered in
     * onDestroy, so it must return the same value at both points.
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
        sharedUtils = new SharedUtils(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // This is set before initView so that subclasses can use the title at once; initToolbar
        // replaces it with the same lookup.
        mToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Finds the toolbar views in root, sets the title and inflates menuRes unless it is -1.
     */
    protected void initToolbar(View root, String title, int menuRes) {
        mToolbar = root.findViewById(R.id.toolbar);
        mToolbarTitle = root.findViewById(R.id.toolbar_title);
        view_top_line = root.findViewById(R.id.view_top_line);
        ivQrcodeScan = root.findViewById(R.id.iv_qrcode_scan);
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
        // A menuRes of -1 means the toolbar gets no menu.
        if (mToolbar != null && menuRes != -1) {
            mToolbar.inflateMenu(menuRes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /**
     * On registration, the last sticky event of this type is delivered here at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {
    }

    /**
     * An empty dialogMessage means no progress dialog is shown.
     */
    protected void get(String url, Map<String, String> params, int reqcode) {
        get(url, params, "", reqcode);
    }

    protected void get(String url, Map<String, String> params, String dialogMessage, int reqcode) {
        if (ready(dialogMessage, reqcode)) {
            // The class's simple name goes to OkHttpUtils as the tag of the request.
            OkHttpUtils.getInstance(mContext).get(getClass().getSimpleName(), url, params, callback(dialogMessage, reqcode));
        }
    }

    protected void postJson(String url, JSONObject json, String dialogMessage, int reqcode) {
        if (ready(dialogMessage, reqcode)) {
            OkHttpUtils.getInstance(mContext).postJson(getClass().getSimpleName(), url, json, callback(dialogMessage, reqcode));
        }
    }

    /**
     * Without a network, no request is sent, and handlerRespFailed gets code 1024 directly.
     */
    private boolean ready(String dialogMessage, int reqcode) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            handlerRespFailed(reqcode, 1024, "网络不可用");
            return false;
        }
        if (!TextUtils.isEmpty(dialogMessage)) {
            mActivity.progressUtils.showProgressDialog(dialogMessage);
        }
        return true;
    }

    /**
     * The dialog is dismissed whenever it was shown, even after detach. The handlers run only
     * while the fragment is added, so late results are dropped.
     */
    private HttpCallback callback(final String dialogMessage, final int reqcode) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                if (!TextUtils.isEmpty(dialogMessage)) {
                    mActivity.progressUtils.dismissProgressDialog();
                }
                if (isAdded()) {
                    handlerRespSuccess(reqcode, result, msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(dialogMessage)) {
                    mActivity.progressUtils.dismissProgressDialog();
                }
                if (isAdded()) {
                    handlerRespFailed(reqcode, code, msg);
                }
            }
        };
    }

    protected void handlerRespSuccess(int reqcode, String data, String msg) {
    }

    protected void handlerRespFailed(int reqcode, int code, String error) {
        // A null error, or one containing "closed", shows no message.
        if (error != null && !error.contains("closed")) {
            mActivity.showMessage(error);
        }
    }
}
