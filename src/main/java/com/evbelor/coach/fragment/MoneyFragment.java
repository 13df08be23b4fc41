package com.evbelor.coach.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebView;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.mine.profit.ProfitDetailsActivity;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.ui.X5WebView;
import com.evbelor.coach.utils.FileUtils;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.XPermissionUtil;
import com.evbelor.coach.utils.jsbridge.BridgeWebViewClient;
import com.evbelor.coach.utils.jsbridge.DefaultHandler;

import java.net.URLEncoder;

public class MoneyFragment extends BaseFragment {

    ProgressBar myProgressBar;
    X5WebView webView;
    /**
     * The token is appended as the last query value after the hash, so the page reads it from its
     * route.
     */
    String url = "https://www.app-host.example/scloudweb/#/earnmoney?token=";

    private XPermissionUtil xPermissionUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Created before the web client is installed, because the poster cases reach it from link
        // callbacks.
        xPermissionUtil=new XPermissionUtil(getActivity());
        webView = view.findViewById(R.id.x5_webview);
        myProgressBar = view.findViewById(R.id.myProgressBar);
        webView.setDefaultHandler(new DefaultHandler());
        webView.mWebChromeClient(mToolbarTitle, "", myProgressBar);
        // The token is URL-encoded so that characters such as & or # in it cannot break the query.
        webView.loadUrl(url + URLEncoder.encode(MyApplication.getInstance().getUserData().getToken()));

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.LOGD("result", "url:" + url);
                // Links of the form native://type=<action>?... are handled by the app
                if (url.startsWith("native://type=")) {
                    String type = url.replace("native://type=", "").split("[?]")[0];
                    Uri uri = Uri.parse(url);
                    String title = "";
                    String content = "";
                    String icon = "";
                    // A type that matches no case does nothing, but the link is still consumed by
                    // the return true below.
                    switch (type) {
                        case "share":
                            title = uri.getQueryParameter("title");
                            content = uri.getQueryParameter("content");
                            icon = uri.getQueryParameter("icon");
                            String shareUrl = uri.getQueryParameter("url");

                            // The final null argument is passed straight to ShareDialog along with
                            // the four query values. Any of those values may be null if the
                            // parameter is absent.
                            new ShareDialog(mContext,title,content,shareUrl,icon,null).show();

                            break;
                        case "posterSave":
                            // The image parameter is only read inside the callback, so nothing is
                            // saved before the storage step through XPermissionUtil completes.
                            xPermissionUtil.storage(new XPermissionUtil.OnNext() {
                                @Override
                                public void onNext() {
                                    String image = uri.getQueryParameter("image");
                                    // A missing or empty image parameter shows a toast instead of
                                    // calling savePicture.
                                    if (!TextUtils.isEmpty(image)) {
                                        FileUtils.savePicture(mContext,image,1);
                                    } else {
                                        Toast.makeText(getContext(), "图像数据为空", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            break;
                        case "posterShare":
                            xPermissionUtil.storage(new XPermissionUtil.OnNext() {
                                @Override
                                public void onNext() {
                                    String image = uri.getQueryParameter("image");
                                    if (!TextUtils.isEmpty(image)) {
                                        // The value returned by savePicture is passed directly to
                                        // the two-argument ShareDialog constructor.
                                        new ShareDialog(mContext,FileUtils.savePicture(mContext,image,2)).show();
                                    } else {
                                        Toast.makeText(getContext(), "图像数据为空", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            break;
                        case "openSmallProgram":
                            String userName = uri.getQueryParameter("userName");
                            String path = uri.getQueryParameter("path");
                            IWXAPI api = MyApplication.getInstance().wxAPI;
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = userName;
                            req.path = path;
                            // The release type asks for the released build of the mini program
                            // named by userName, opened at path.
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                            break;

                        case "appPage":
                            Intent intent = new Intent(getContext(), ProfitDetailsActivity.class);
                            try {
                                // Integer.parseInt throws NumberFormatException for a missing
                                // (null) or non-numeric subject. In that case the extra is left
                                // unset.
                                intent.putExtra("subject",Integer.parseInt(uri.getQueryParameter("subject")));
                            } catch (NumberFormatException e) {
                                // Without a subject the details screen shows the totals.
                            }
                            getActivity().startActivity(intent);
                            break;
                    }



                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are handed to XPermissionUtil together with the activity, since the storage
        // requests for the poster actions are made through it.
        xPermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose view was never set up. The web view is stopped
        // and cleared before destroy, all ahead of super.onDestroy.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
