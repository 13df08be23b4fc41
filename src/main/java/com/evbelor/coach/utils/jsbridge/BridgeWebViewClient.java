package com.evbelor.coach.utils.jsbridge;

import android.net.Uri;

import com.evbelor.coach.ui.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Keeps page links inside the web view and hands JsBridge messages (yy:// links) to the web
 * view's default handler. Screens override it to catch their own native:// links.
 */
public class BridgeWebViewClient extends WebViewClient {

    private static final String BRIDGE_SCHEME = "yy://";
    private final X5WebView webView;

    public BridgeWebViewClient(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BRIDGE_SCHEME)) {
            if (webView.getDefaultHandler() != null) {
                webView.getDefaultHandler().handler(Uri.decode(url.substring(BRIDGE_SCHEME.length())));
            }
            return true;
        }
        // false lets the web view load every other link itself.
        return false;
    }
}
