/*
 * Hosts a web login page in a WebView and takes the page's result through two methods that page
 * scripts reach under the name LoginUtil. onCreate builds the title bar and progress bar, then the
 * WebView, calls the beforeLoad hook, and only then loads the URL from the subclass's getUrl. A
 * successful loginResult stores the user id and tokens in SessionManager and finishes with
 * RESULT_OK. The URS path instead passes the page's token to requestAccessToken with a
 * TokenLoginCallback. The refreshing flag keeps requestRefresh from starting a reload while one is
 * marked in progress.
 */
package com.netease.bolo.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.CredentialStore;
import com.netease.bolo.android.util.CryptoUtil;
import com.netease.bolo.android.view.ActivityTitleBar;

import java.util.Date;

/**
 * 网页登录的抽象父类
 */
public abstract class AbstractLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Created in initWebView, so onKeyDown and requestRefresh depend on onCreate having run first.
     */
    protected WebView webView;
    ProgressBar progressBar;

    /**
     * While true, requestRefresh returns without reloading; only requestRefresh sets it here.
     */
    boolean refreshing;

    private void initView(String url) {
        final ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.bobo_indirect_course));
        titleBar.setActionText(getString(R.string.actionbar_back), new TitleBarBackListener(this));

        progressBar = (ProgressBar) findViewById(R.id.login_progress_bar);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView(String url) {
        webView = (WebView) findViewById(R.id.login_webview);
        webView.setWebViewClient(new LoginWebViewClient(this));
        // Exposes this activity to the page's JavaScript as LoginUtil, so scripts can call the
        // @JavascriptInterface methods loginResult and loginResultUrs; this only works because
        // JavaScript is enabled just below.
        webView.addJavascriptInterface(this, "LoginUtil");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Besides the user id and both tokens, it marks the session as a third-party login with "1".
     * It also stores a new token signed from the current time in milliseconds, so each call stores
     * a different value.
     */
    final void saveToken(String ursToken, String token, String userId) {
        SessionManager.setUserId(userId);
        SessionManager.setToken(token);
        SessionManager.setUrsToken(ursToken);
        SessionManager.setThirdLogin("1");
        SessionManager.setNewToken(CryptoUtil.buildSignature(String.valueOf(new Date().getTime())));
    }

    /**
     * Empty by default; it runs after the WebView is configured and before loadUrl, so a subclass
     * can prepare the page here.
     */
    protected void beforeLoad(String url) {
    }

    protected void getTokenByUrs(String token) {
        // The URS id comes from CredentialStore and the token from the page; the callback receives
        // both this activity and the token.
        BoloApi.requestAccessToken(this, token, CredentialStore.getUrsId(), new TokenLoginCallback(this, token));
    }

    protected abstract String getUrl();

    @JavascriptInterface
    public void loginResult(String loginStatus, String userId, String token) {
        // Only the exact string "1" counts as success; null or any other status shows the failure
        // toast. Both branches finish the activity, but only success sets RESULT_OK.
        if ("1".equals(loginStatus)) {
            Toast.makeText(this, getResources().getString(R.string.bobo_toast_login_success), Toast.LENGTH_LONG).show();
            saveToken(token, token, userId);
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.bobo_toast_login_failure), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @JavascriptInterface
    public void loginResultUrs(String ursid, String login_status, String desc, String token) {
        // Only the token goes on; the access-token request and its callback decide what happens
        // next.
        getTokenByUrs(token);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before content is set, so it precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_webview);
        String url = getUrl();

        initView(url);
        initWebView(url);

        beforeLoad(url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; default back handling runs only when there
        // is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void requestRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        progressBar.setVisibility(View.VISIBLE);
        webView.reload();
    }
}
