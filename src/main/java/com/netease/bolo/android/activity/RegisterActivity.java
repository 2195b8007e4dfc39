/*
 * Hosts a web page for mailbox registration or password reset, chosen by the "url" extra. The
 * title bar text depends on which of LoginActivity's two URLs was passed. The bar's "next" action
 * goes to RegisterClickListener, and RegisterWebViewClient watches the page. reloadPage and the
 * loading flag guard against overlapping reloads.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.view.ActivityTitleBar;

public class RegisterActivity extends BaseFragmentActivity {

    private WebView webView;
    ProgressBar progressBar;

    // avoid duplicated request
    boolean loading;

    private void setupTitleBar(String url) {
        ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.titlebar);

        // Any other URL leaves the title bar's existing title.
        if (LoginActivity.REGISTER_URL.equals(url)) {
            titleBar.setTitle(getString(R.string.mailbox_register));
        } else if (LoginActivity.RESET_PASSWORD_URL.equals(url)) {
            titleBar.setTitle(getString(R.string.reset_password_hint));
        }

        titleBar.setActionText(getString(R.string.next), new RegisterClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.titlebar_progress);
    }

    private void setupWebView(String url) {
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new RegisterWebViewClient(this));
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    protected void reloadPage() {
        // While loading is true, repeated calls do nothing; this is the only place in the shown
        // code that sets the flag.
        if (!loading) {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // Back goes back in the page first
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        // The title bar is set up first because it assigns progressBar, which reloadPage needs.
        setupTitleBar(url);
        setupWebView(url);
    }

}
