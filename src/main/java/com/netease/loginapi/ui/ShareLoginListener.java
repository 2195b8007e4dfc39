package com.netease.loginapi.ui;

/**
 * 分享登录窗口的回调
 */
public interface ShareLoginListener {

	/**
	 * 用户在登录窗口中选中了一个票据
	 *
	 * @param ticket 票据
	 */
	void selectTicket(String ticket);

	/**
	 * 登录窗口请求关闭
	 */
	void close();
}
