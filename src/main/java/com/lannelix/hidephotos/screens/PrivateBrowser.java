package com.lannelix.hidephotos.screens;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.lannelix.hidephotos.R;

/**
 * Private browser started from the dashboard: an address field and a WebView. Pages open inside
 * it, and its history, cache, cookies and web storage are cleared when it closes.
 */
public class PrivateBrowser extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_browser);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        EditText addressEt = findViewById(R.id.addressEt);
        addressEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_GO) return false;
            String url = v.getText().toString().trim();
            webView.loadUrl(url.contains("://") ? url : "https://" + url);
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        webView.clearHistory();
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        webView.destroy();
        super.onDestroy();
    }
}
