package com.evbelor.coach.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.tencent.smtt.sdk.WebView;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.model.HeadLineData;
import com.evbelor.coach.ui.X5WebView;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.jsbridge.BridgeWebViewClient;
import com.evbelor.coach.utils.jsbridge.DefaultHandler;

public class HeadLineDetailsActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener{

    X5WebView webView;
    ProgressBar myProgressBar;
    String title;
    HeadLineData.ShareInfoBean shareInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    public void initView(){
        title = getIntent().getStringExtra("title");
        // The share object may be absent. In that case no page is loaded, and the share menu item
        // shows a message instead of a dialog.
        shareInfoBean = (HeadLineData.ShareInfoBean) getIntent().getSerializableExtra("share");
        setTitle(title);
        //查找控件
        webView = findViewById(R.id.x5_webview);
        myProgressBar = findViewById(R.id.myProgressBar);
        //初始化WebView
        webView.setDefaultHandler(new DefaultHandler());
        //加载网页
        webView.mWebChromeClient(mToolbarTitle,title, myProgressBar);
        if (shareInfoBean != null) {
            webView.loadUrl(shareInfoBean.getUrl());
        }
        mToolbar.setOnMenuItemClickListener(this);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.LOGD("result", "url:" + url);
                //判断协议,拦截url
                if (url.startsWith("native://type=")) {
                    String type = url.replace("native://type=", "");
                    type = type.split("[?]")[0];
                    Uri uri = Uri.parse(url);
                    switch (type) {
                        case "share":
                            String title = uri.getQueryParameter("title");
                            String content = uri.getQueryParameter("content");
                            String icon = uri.getQueryParameter("icon");// 网络图片url
                            String shareUrl = uri.getQueryParameter("url");
                            ShareDialog shareDialog = new ShareDialog(mContext, title, content, shareUrl, icon, null);
                            shareDialog.show();
                            break;
                    }
                    // Every native-scheme link is consumed, even one with an unknown type, so the
                    // web view never tries to load it as a page.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        });
    }
    //回退
    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    //销毁Webview
    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading is stopped and child views are removed before destroy, and all of this
            // happens before super.onDestroy.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            if (shareInfoBean!=null)
            {
                ShareDialog shareDialog = new ShareDialog(mContext, shareInfoBean.getTitle(), shareInfoBean.getContent(), shareInfoBean.getUrl(), shareInfoBean.getIcon(), null);
                shareDialog.show();
            }
            else {
                showMessage("未获取到分享数据");
            }

        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
