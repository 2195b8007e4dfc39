/*
 * Base activity that owns a ShareManager for its whole lifetime. The manager is created and
 * initialized in onCreate, receives every activity result, and is released in onDestroy.
 * Subclasses reach it through getShareHelper, which returns null before onCreate.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.share.sdk.ShareManager;

public class ShareActivity extends BaseFragmentActivity {
    protected ShareManager shareHelper;

    public ShareManager getShareHelper() {
        return shareHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share manager before the superclass sees them.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new ShareManager();
        shareHelper.initialize(this);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still fully intact.
        shareHelper.release(this);
        super.onDestroy();
    }
}
