// Stand-in for SystemBarTintManager under its obfuscated name; hands on to
// com.readystatesoftware.systembartint.SystemBarTintManager (served AAR).
// a(boolean) = setStatusBarTintEnabled, a(int) = setStatusBarTintColor.
package com.netease.bolo.android.lib.a.a.a;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class a_2 extends SystemBarTintManager {

	public a_2(Activity activity) {
		super(activity);
	}

	/** setStatusBarTintEnabled */
	public void a(boolean enabled) {
		setStatusBarTintEnabled(enabled);
	}

	/** setStatusBarTintColor */
	public void a(int color) {
		setStatusBarTintColor(color);
	}
}
