/*
 * Supplies the Weibo third-party login address, joining the stored id and key as query values.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.util.CredentialStore;

public class WeiboLoginActivity extends AbstractLoginActivity {

	@Override
	protected String getUrl() {
		return "https://www.videolive.example/api/third-login-urs?type=weibo&platform=2&id="
				+ CredentialStore.getUrsId() + "&key=" + CredentialStore.getUrsKey();
	}

}
