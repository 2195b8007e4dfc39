/*
 * Routes page events from the share-login WebView into its JsBridge. JavaScript prompt calls go to
 * the bridge first, and reaching 100% load progress tells the bridge the page is ready. Console
 * messages are only logged.
 */
package com.netease.loginapi.ui;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.loginapi.LogUtil;

class ShareLoginChromeClient extends WebChromeClient {

    /**
     * The owning view; its jsBridge field is read on every callback, so the null checks cover
     * callbacks that arrive before initWebView has set it.
     */
    final ShareLoginWebView webView;

    ShareLoginChromeClient(ShareLoginWebView view) {
        webView = view;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.e("jsbridge", consoleMessage.message());
        LogUtil.e("jsbridge", "linenubmer  is :\t" + consoleMessage.lineNumber());
        // Returning false leaves the WebView's default console handling in place after logging.
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean ret;
        // The bridge claims a prompt by returning true from handlePrompt. confirm() then completes
        // the JS prompt without showing a dialog. Unclaimed prompts get the default behaviour.
        if (webView.jsBridge != null && webView.jsBridge.handlePrompt(message)) {
            result.confirm();
            ret = true;
        } else {
            ret = super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return ret;
    }

    /**
     * 进度变化的时候回调
     *
     * @param newProgress 0~100
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only the exact value 100 triggers onPageLoaded, and it gets the application context
        // rather than the view's own context.
        if (newProgress == 100 && webView.jsBridge != null) {
            webView.jsBridge.onPageLoaded(webView.getContext().getApplicationContext());
        }
    }
}
