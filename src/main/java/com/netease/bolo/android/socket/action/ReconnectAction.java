/*
 * Reconnect request that carries room, user and session fields; its JSON is built by the inherited
 * toString, which leaves out every string field still null.
 */
package com.netease.bolo.android.socket.action;

import java.io.Serializable;

/**
 * 
 * @desc ReconnectAction掉线重连
 *
 */
public class ReconnectAction extends BaseAction implements Serializable{
	private static final long serialVersionUID = 9054503467782416925L;
	
	/**
	 * It has no default, unlike the other requests, so the JSON has no action key until setAction
	 * is called.
	 */
	private String action;
	/**
	 * Platform and region defaults are sent unless replaced through their setters.
	 */
	private String platform = "android";
	private String random;
	private String region = "zh_cn";
	/**
	 * As a primitive, roomId is always serialized, as 0 when never set.
	 */
	private int roomId;
	private String timestamp;
	private String token;
	private String userId;
	
	
	public String getAction() {
		return action;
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
	public int getRoomId() {
		return roomId;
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
	public void setAction(String action) {
		this.action = action;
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
	public void setRoomId(int roomId) {
		this.roomId = roomId;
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
	
	
	
}
