/*
 * Hosts the share-login page and a JsBridge linking it to native code. Call init first: it enables
 * JavaScript, injects and starts the bridge, installs the chrome and view clients, stores the user
 * data, login type and listener, then loads the page URL. Bridge messages reach handleJsMessage
 * through ShareLoginHandler. A selectTicket message records its id, and notifyLoginSuccess and
 * notifyLoginFail later answer under that id. Detaching from the window drops queued messages and
 * destroys the bridge.
 */
package com.netease.loginapi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.jsbridge.JsBridge;
import com.netease.jsbridge.JsBridgeInjector;
import com.netease.jsbridge.JsMessage;
import com.netease.loginapi.LogUtil;
import com.netease.loginapi.protocol.NEProtocol;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoginWebView extends WebView {
    private static final String TAG = "LoginWebView";

	/**
	 * Delegates with null attributes, so the view is configured only through init.
	 */
	public ShareLoginWebView(Context context) {
        this(context, null);
    }

    public ShareLoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The lint suppression covers enabling JavaScript, which the bridge needs for the page to talk
     * to native code.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings setting = this.getSettings();
        setting.setJavaScriptEnabled(true);
        JsBridgeInjector.inject(this);
        jsBridge = JsBridge.getInstance();
        // The bridge is given the handler built at construction, so its messages are delivered to
        // handleJsMessage through ShareLoginHandler.
        jsBridge.init(handler, this);
        chromeClient = new ShareLoginChromeClient(this);
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(new ShareLoginWebViewClient(this));
    }

    /**
     * 收到 js bridge message 时的处理
     *
     * @param msg js bridge message
     */
    final void handleJsMessage(JsMessage msg) {
        String method = msg.method;
        if (method.equals("selectTicket")) {
            String data = msg.data;
            // The id is stored before the payload is parsed, so later success or failure results
            // answer this message even if the ticket cannot be read.
            messageId = msg.id;
            try {
                // Throws JSONException when data is not JSON or has no "ticket" key. In that case
                // the listener is not called and only a log entry remains.
                String ticket = new JSONObject(data).getString("ticket");
                LogUtil.i(TAG, "select ticket");
                listener.selectTicket(ticket);
            } catch (JSONException e) {
                LogUtil.e(TAG, LogUtil.getStackTraceString(e));
            }
        } else if (method.equals("close")) {
            // "close" and "closeWebView" both end in listener.close().
            listener.close();
        } else if (method.equals("closeWebView")) {
            listener.close();
        } else {
            // Unknown method names are only logged; nothing is sent back to the page.
            LogUtil.i(TAG, "cannot find methiod: " + method);
        }
    }

    /**
     * load 登录窗口
     */
    private void loadLoginUrl() {
        // Any stored type above 1 becomes 2, and everything else becomes 1. For example, 3 gives
        // 2, while 0 or -1 give 1.
        int loginType = 1;
        if (this.loginType > 1) {
            loginType = 2;
        }

        String url = NEProtocol.getShareLoginViewUrl(getContext(), loginType);
        LogUtil.i(TAG, url);
        this.loadUrl(url);
    }

    /**
     * 通知登录窗口数据加载完成
     */
    final void notifyDataReady() {
        // The data goes inside single quotes, so it must be escaped. A null data field becomes the
        // text "null".
        String url = "javascript:dataready('" + escapeJsString(data) + "')";
        LogUtil.i(TAG, url);
        this.loadUrl(url);
    }

    /**
     * Escapes a value for use inside a quoted JavaScript string literal. Backslash, both quote
     * kinds, \n and \r get short escapes.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 初始化并加载登录窗口
     *
     * @param userInfo 传给登录页面的数据
     */
    public void init(String userInfo, int loginType, ShareLoginListener listener) {
        // initWebView has to run before loadLoginUrl so that the bridge and clients are in place
        // when the page starts loading. The fields are set first because loadLoginUrl reads
        // loginType.
        initWebView();

        this.data = userInfo;
        this.loginType = loginType;
        this.listener = listener;
        loadLoginUrl();
    }

    /**
     * 通知登录 SDK 登录失败
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    public void notifyLoginFail(int code, Object msg) {
        // Requires init to have created the bridge. The payload is {"code":code}, plus "message"
        // with msg.toString() only when msg is non-null.
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            if(msg != null) {
                data.put("message", msg.toString());
            }
            // Replies under the id from the last selectTicket or setMessageId call, or 0 if
            // neither has happened.
            jsBridge.send(data, messageId);
        } catch (JSONException e) {
            LogUtil.e(TAG, LogUtil.getStackTraceString(e));
        }
    }

    /**
     * 通知登录 SDK 登录成功
     */
    public void notifyLoginSuccess() {
        JSONObject data = new JSONObject();
        try {
            // Code 0 marks success to the page.
            data.put("code", 0);
            jsBridge.send(data, messageId);
        } catch (JSONException e) {
            LogUtil.e(TAG, LogUtil.getStackTraceString(e));
        }
    }

    /**
     * webview 被从 window 中移除时处理相关逻辑
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Passing null removes every pending message and callback, so no JS message reaches
            // handleJsMessage after detach.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (jsBridge != null) {
            jsBridge.destroy();
        }

        super.onDetachedFromWindow();
    }

    /**
     * 设置 jsbridge 消息 id，登录结果通过该 id 回传给 js
     *
     * @param id jsbridge message 的 id
     */
    public void setMessageId(int id) {
        // Overrides any id recorded by a selectTicket message.
        messageId = id;
    }

    JsBridge jsBridge;
    private ShareLoginListener listener;

    private WebChromeClient chromeClient;
    /**
     * Created with the view, before init, so it already exists when initWebView hands it to the
     * bridge.
     */
    private Handler handler = new ShareLoginHandler(this);

    private String data;
    private int messageId;
    private int loginType;

}
