/*
 * Callback that receives a network type and whether that type counts as connected.
 */
package com.netease.bolo.android.common.callback;

/**
 * 
 * 网络链接变化
 * 
 */
public interface NetworkChangeListener {

	public void onNetworkChanged(int type, final boolean isConnect);
}
