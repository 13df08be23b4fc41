package com.evbelor.coach.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelor.coach.utils.jsbridge.DefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the app's pages, with JavaScript on and a JsBridge default handler.
 */
public class X5WebView extends WebView {

    private DefaultHandler defaultHandler;

    public X5WebView(Context context) {
        // Chains to the two-argument constructor so both constructors get the same settings.
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * The handler is only stored here.
     */
    public void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }

    public DefaultHandler getDefaultHandler() {
        return defaultHandler;
    }

    /**
     * Shows the load progress in bar (hidden when done) and, when title is empty, the page's own
     * title in titleView.
     */
    public void mWebChromeClient(final TextView titleView, final String title, final ProgressBar bar) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                bar.setProgress(progress);
                // The bar shows while loading and hides once progress reaches 100.
                bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A non-empty title from the caller wins over the page's own title; titleView may
                // be null.
                if (TextUtils.isEmpty(title) && titleView != null) {
                    titleView.setText(pageTitle);
                }
            }
        });
    }
}
