/*
 * Keeps a process-wide list of network listeners. When notifyListeners is called, it asks
 * NetworkUtils for the current network type and connection state and passes both values to every
 * registered listener. getInstance creates the single instance lazily on its first call.
 * getNetworkType stores each reading in networkType before returning it.
 */
package com.netease.bolo.android.common.network;

import android.content.Context;

import com.netease.bolo.android.common.callback.NetworkChangeListener;
import com.netease.bolo.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 监听网络服务
 */
public class NetworkMonitor {
	public static NetworkMonitor instance;
	private List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
	private int networkType = -1;

	private NetworkMonitor() {

	}

	public static NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor();
		}
		return instance;
	}
	
	public int getNetworkType(Context context){
		networkType = NetworkUtils.getNetworkType(context);
		return networkType;
	}
	
	public void addListener(NetworkChangeListener listener){
		// contains compares with equals, so a listener registered twice is kept once and gets one
		// callback per notify.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void notifyListeners(Context context){
		// The type is read fresh on every notify, and the connected flag is derived from that same
		// reading, so both callback arguments always describe one snapshot.
		int type = getNetworkType(context);
		final boolean isConnect = NetworkUtils.isConnected(type);
		for(NetworkChangeListener listener : listeners){
			// Null entries are skipped instead of throwing in the middle of the loop.
			if(listener != null){
				listener.onNetworkChanged(type, isConnect);
			}
		}
	}
	
	public void removeListener(NetworkChangeListener listener){
		listeners.remove(listener);
	}
}
