/*
 * Contract of the login service. Each request method returns an id, and the result arrives later
 * as a Message to a registered Handler, with that id in arg2 so the reply can be matched to its
 * request.
 */
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;

/**
 * 登录 SDK 的接口。每个请求返回请求 id，结果通过注册的 Handler 送达：
 * what = 结果码，arg1 = 详细码，arg2 = 请求 id，obj = 信息或数据
 */
public interface INELoginAPI {

	Context getApplicationContext();

	void registerHandler(Handler handler);

	void removeHandler(Handler handler);

	int requestCheckToken();

	int requestExchangeToken(String token);

	int requestGetTickets();

	int requestInitMobApp();

	int requestLogout();

	int requestURSLogin(String username, String password);

	int requestURSLogin(String username, String password, boolean secure);

	/**
	 * 更新 token：三个参数依次作为请求的 id、key（加密参数用）和 token，成功后换成服务器下发的新值
	 */
	int requestUpdateToken(String id, String key, String token);
}
