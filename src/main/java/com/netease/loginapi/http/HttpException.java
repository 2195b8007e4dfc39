/*
 * Checked exception for a reply whose status was not 200: getCode and getErrorCode both return
 * that status, and getErrorMessage returns the error body.
 */
package com.netease.loginapi.http;

/**
 * 服务器返回非 200 状态码：code 为 HTTP 状态码，message 为错误内容
 */
public class HttpException extends Exception {

	private final int code;

	public HttpException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
