/*
 * Location listener shared by every handler registered with one LoginAPIImpl. Each new fix is
 * passed to NEProtocol.setLocation, and the provider and status callbacks only log.
 */
package com.netease.loginapi;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.netease.loginapi.protocol.NEProtocol;

class LocationCallback implements LocationListener {
	final LoginAPIImpl owner;

	LocationCallback(LoginAPIImpl impl) {
		this.owner = impl;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each update replaces the location NEProtocol holds, with no filtering by accuracy or
		// age.
		NEProtocol.setLocation(location);
		LogUtil.i("NELoginAPIImpl", "onLocationChanged");
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtil.i("NELoginAPIImpl", "onStatusChanged");
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtil.i("NELoginAPIImpl", "onStatusChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
		LogUtil.i("NELoginAPIImpl", "onStatusChanged");
	}
}
