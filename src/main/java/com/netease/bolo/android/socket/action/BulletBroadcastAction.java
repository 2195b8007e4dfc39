/*
 * Bullet-broadcast request that carries a text message and a play time; its action value is fixed,
 * and only message and playTime can be set.
 */
package com.netease.bolo.android.socket.action;

import java.io.Serializable;

/**
 * @desc BulletBroadcastAction 弹幕广播
 * 
 *
 */
public class BulletBroadcastAction extends BaseAction implements Serializable{
	public static final String BULLET_BROADCAST_ACTION = "bulletBroadcast";
	private String action = BULLET_BROADCAST_ACTION;
	private String message;
	/**
	 * As a primitive, it is always written to the JSON, as 0 when never set.
	 */
	private long playTime;
	
	
	public String getMessage() {
		return message;
	}
	public long getPlayTime() {
		return playTime;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}
}
