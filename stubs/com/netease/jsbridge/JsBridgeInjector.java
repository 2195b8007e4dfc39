// Stand-in for the JS bridge library (com.netease.jsbridge): puts a small window.jsbridge object
// into the page. Pages call jsbridge.call(method, data, callback); the call goes to the app through
// prompt() (see JsBridge.handlePrompt) and the reply comes back through jsbridge._reply(id, json).
package com.netease.jsbridge;

import android.webkit.WebView;

public class JsBridgeInjector {

	/** prompt() 文本的前缀，用来区分桥消息和页面自己的 prompt */
	static final String PROMPT_PREFIX = "jsbridge:";

	static final String SCRIPT = "javascript:(function(){"
			+ "if(window.jsbridge){return;}"
			+ "var seq=1,callbacks={};"
			+ "window.jsbridge={"
			+ "call:function(method,data,callback){"
			+ "var id=seq++;if(callback){callbacks[id]=callback;}"
			+ "prompt('" + PROMPT_PREFIX + "'+JSON.stringify({method:method,data:data===undefined?null:data,id:id}));"
			+ "return id;},"
			+ "_reply:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
			+ "};"
			+ "var e=document.createEvent('Events');e.initEvent('jsbridgeready',false,false);document.dispatchEvent(e);"
			+ "})()";

	/**
	 * 打开 JavaScript 并把桥对象注入当前页面；每次页面加载完成后都要再注入一次
	 */
	public static void inject(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(SCRIPT);
	}
}
