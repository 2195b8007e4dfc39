/*
 * Base type of every request sent to the socket server; toString turns the runtime object,
 * including each subclass's private fields, into JSON with Gson.
 */
package com.netease.bolo.android.socket.action;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 
 * @desc BaseAction
 * 表示向socket服务器发送的请求，每个请求都必须继承自BaseAction
 *
 */
public class BaseAction implements Serializable{
	private static final long serialVersionUID = -7409535106469146487L;
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		// Gson reads the object's runtime class, so a subclass's action value appears in the
		// output, while the static serialVersionUID and fields still null are left out.
		return gson.toJson(this);
	}
}
