/*
 * Opens a URL in a full-screen WebView. StartWebViewActivity puts the url into the EXTRA_URL extra
 * and starts the activity, and onCreate reads that extra back and loads it.
 */
package com.telvevio.base.util.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one page, given by the starting intent's url, in a WebView.
 */
public class WebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";

    public static void StartWebViewActivity(Context context, String url, int flags) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(flags);
        // A non-Activity context, such as the application, has no task to start into, so NEW_TASK
        // is added on top of the caller's flags.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
