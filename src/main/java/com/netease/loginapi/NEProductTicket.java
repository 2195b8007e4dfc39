/*
 * Plain immutable holder: seven public final strings set once by the constructor and read directly
 * as fields, with no getters, checks or equality.
 */
package com.netease.loginapi;

/**
 * 分享登录的产品票据：本机其他产品已登录的帐号信息
 */
public class NEProductTicket {
	public final String logo;
	public final String product;
	public final String productName;
	public final String scheme;
	public final String ticket;
	public final String uico;
	public final String username;

	/**
	 * Stores each argument as given, nulls included; the argument order is the field order.
	 */
	public NEProductTicket(String logo, String product, String productName,
			String scheme, String ticket, String uico, String username) {
		this.logo = logo;
		this.product = product;
		this.productName = productName;
		this.scheme = scheme;
		this.ticket = ticket;
		this.uico = uico;
		this.username = username;
	}
}
