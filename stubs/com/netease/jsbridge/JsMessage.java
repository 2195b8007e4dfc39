// Stand-in for the JS bridge library (com.netease.jsbridge): one message from the page.
package com.netease.jsbridge;

public class JsMessage {
	/** 页面调用的方法名 */
	public String method;
	/** 参数，JSON 文本 */
	public String data;
	/** 消息 id，回复时用它找到页面的回调 */
	public int id;
}
