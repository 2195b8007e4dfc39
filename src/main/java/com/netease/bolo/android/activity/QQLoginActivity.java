/*
 * Logs in with QQ through a web page. The superclass loads the URL built here, and beforeLoad
 * installs QQLoginWebChromeClient on its web view. The query names the qq type and platform 2, and
 * carries the URS id and key from CredentialStore.
 */
package com.netease.bolo.android.activity;

import com.netease.bolo.android.util.CredentialStore;

public class QQLoginActivity extends AbstractLoginActivity {

    @Override
    protected void beforeLoad(String url) {
        super.beforeLoad(url);
        QQLoginWebChromeClient client = new QQLoginWebChromeClient(this);
        webView.setWebChromeClient(client);
    }

    @Override
    protected String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.video-portal.example/api/third-login-urs?");
        sb.append("type=qq");
        sb.append("&platform=2");
        sb.append("&id=").append(CredentialStore.getUrsId());
        sb.append("&key=").append(CredentialStore.getUrsKey());
        return sb.toString();
    }
}
