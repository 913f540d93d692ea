/*
 * Hosts one full-screen WebView with JavaScript on and loads the url carried in the Serializable
 * "openAppInfo" extra; nothing loads when that url is null.
 */
package com.syvero.toon.apps.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvero.toon.hybrid.bean.BJOpenAppInfo;

/**
 * Shows an app's page: a WebView loading the url of the "openAppInfo" extra.
 */
public class AppDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        BJOpenAppInfo info = (BJOpenAppInfo) getIntent().getSerializableExtra("openAppInfo");
        if (info.url != null) {
            webView.loadUrl(info.url);
        }
    }

}
