// Stand-in for the JS bridge library (com.netease.jsbridge): a small working bridge. A page's
// prompt() text "jsbridge:{method,data,id}" becomes a JsMessage posted to the handler with
// what = 1000; send() answers a message id by calling jsbridge._reply(id, json) in the page.
package com.netease.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

	/** Handler 收到的桥消息的 what */
	public static final int MSG_JS_MESSAGE = 1000;

	private static JsBridge instance;

	private Handler handler;
	private WebView webView;

	public static synchronized JsBridge getInstance() {
		if (instance == null) {
			instance = new JsBridge();
		}
		return instance;
	}

	public void init(Handler handler, WebView webView) {
		this.handler = handler;
		this.webView = webView;
	}

	/**
	 * 处理页面的 prompt 文本；是桥消息时交给 handler 并返回 true
	 */
	public boolean handlePrompt(String text) {
		if (text == null || !text.startsWith(JsBridgeInjector.PROMPT_PREFIX) || handler == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(text.substring(JsBridgeInjector.PROMPT_PREFIX.length()));
			JsMessage message = new JsMessage();
			message.method = json.getString("method");
			Object data = json.opt("data");
			message.data = (data == null || data == JSONObject.NULL) ? null : data.toString();
			message.id = json.optInt("id");
			handler.obtainMessage(MSG_JS_MESSAGE, message).sendToTarget();
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 页面加载完成：重新注入桥对象
	 */
	public void onPageLoaded(Context context) {
		if (webView != null) {
			JsBridgeInjector.inject(webView);
		}
	}

	/**
	 * 把结果回复给页面中 id 对应的回调
	 */
	public void send(JSONObject data, int id) {
		final WebView view = webView;
		if (view == null) {
			return;
		}
		final String script = "javascript:window.jsbridge&&jsbridge._reply(" + id + ","
				+ (data == null ? "null" : data.toString()) + ")";
		view.post(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(script);
			}
		});
	}

	public void destroy() {
		handler = null;
		webView = null;
	}
}
