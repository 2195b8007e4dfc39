/*
 * Exit request whose JSON holds only its fixed action value.
 */
package com.netease.bolo.android.socket.action;

import java.io.Serializable;

/**
 * 
 * @desc 退出直播间
 *
 */
public class ExitAction extends BaseAction implements Serializable{
	public static final String EXIT_ACTION = "exit";
	private String action = EXIT_ACTION;
	
}
