/*
 * Creates the single LoginAPIImpl, bound to the application context, and on first use fills
 * NEConfig with the product, both keys and the device IMEI. Later calls return the same instance
 * and ignore their arguments, and a null context returns null. getInstance returns null until
 * createAPI has succeeded.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.util.DeviceUtil;

public class NELoginAPIFactory {

	private static volatile INELoginAPI instance = null;

	public static synchronized INELoginAPI createAPI(Context context, String product,
			String URSServerPublicKey, String URSClientPrivateKey) {
		if (context == null) {
			return null;
		}

		// Once the instance exists, the config step has run, so this path skips it.
		if (instance != null) {
			return instance;
		}

		synchronized (NELoginAPIFactory.class) {
			if (instance == null) {
				instance = new LoginAPIImpl(context.getApplicationContext());
				NEConfig.init(context);
			}

			if (NEConfig.getProduct() == null) {
				NEConfig.setProduct(product);
				NEConfig.setURSServerPublicKey(URSServerPublicKey);
				NEConfig.setURSClientPrivateKey(URSClientPrivateKey);
				NEConfig.setIMEI(DeviceUtil.getImei(context));
			}
			return instance;
		}
	}

	public static INELoginAPI getInstance() {
		return instance;
	}
}
