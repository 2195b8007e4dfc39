/*
 * Enter request that carries the user, session and captcha fields plus the target video id;
 * platform and region have defaults that are sent unless replaced by a setter.
 */
package com.netease.bolo.android.socket.action;

import java.io.Serializable;

public class EnterAction extends BaseAction implements Serializable {
	private static final long serialVersionUID = 3183582976957939323L;
	
	public static final String ENTER_ACTION = "enter";
	
	/**
	 * Starts as the enter constant, but setAction can replace it, and whatever it holds is written
	 * as the request's action key.
	 */
	private String action = ENTER_ACTION;
	private String captchaCode;
	private String captchaToken;
	private String fp;
	/**
	 * These defaults are sent with every enter request unless setPlatform or setRegion changes
	 * them first; a string set to null is left out of the JSON.
	 */
	private String platform = "android";
	private String random;
	private String region = "zh_cn";
	private String timestamp;
	private String token;
	private String userId;
	/**
	 * As a primitive, it always appears in the JSON, as 0 when setVideoId was never called.
	 */
	private long videoId;
	
	
	public String getAction() {
		return action;
	}
	public String getCaptchaCode() {
		return captchaCode;
	}
	public String getCaptchaToken() {
		return captchaToken;
	}
	public String getFp() {
		return fp;
	}
	public String getPlatform() {
		return platform;
	}
	public String getRandom() {
		return random;
	}
	public String getRegion() {
		return region;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getToken() {
		return token;
	}
	public String getUserId() {
		return userId;
	}
	public long getVideoId() {
		return videoId;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}
	public void setCaptchaToken(String captchaToken) {
		this.captchaToken = captchaToken;
	}
	public void setFp(String fp) {
		this.fp = fp;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setRandom(String random) {
		this.random = random;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
}
