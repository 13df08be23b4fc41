package com.evbelor.coach.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.evbelor.coach.R;
import com.evbelor.coach.ui.X5WebView;
import com.evbelor.coach.utils.jsbridge.BridgeWebViewClient;
import com.evbelor.coach.utils.jsbridge.DefaultHandler;

/**
 * Shows the web page of extra "url" under extra "title" (the page's own title when empty).
 */
public class WebviewActivity extends BaseActivity {

    X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getStringExtra("title");
        // A null or empty title lets the page's own title take its place.
        setTitle(title);
        webView = findViewById(R.id.x5_webview);
        ProgressBar myProgressBar = findViewById(R.id.myProgressBar);
        webView.setDefaultHandler(new DefaultHandler());
        webView.mWebChromeClient(mToolbarTitle, title, myProgressBar);
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    // Back walks the page history first.
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the child views removed before destroy, and all of this runs
        // before super.onDestroy.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
