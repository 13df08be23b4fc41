package com.evbelor.coach.activity.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;

/**
 * Shows the user agreement or privacy policy page given in the extra "url".
 */
public class ShowProtocolActivity extends BaseActivity {
    /**
     * No WebView settings are changed, so JavaScript stays off, as it is by default.
     */
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_protocol);
        webview = findViewById(R.id.webview);
        // Keeps links inside this screen instead of handing them to a browser.
        webview.setWebViewClient(new WebViewClient());
        // A missing "url" extra makes this loadUrl(null).
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
