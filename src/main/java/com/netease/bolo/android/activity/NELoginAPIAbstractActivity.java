/*
 * Base for screens that log in through the external login API. One Handler per instance is created
 * in the constructor, registered with the API's shared instance in onCreate and removed in
 * onDestroy. The API reports asynchronously through that handler to LoginHandlerCallback, and
 * subclasses receive the messages through onLoginMessage. Each request call stores its immediate
 * return code in lastResult.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.log.Logger;
import com.netease.loginapi.NELoginAPIFactory;

public abstract class NELoginAPIAbstractActivity extends BaseFragmentActivity {

    protected static final String TAG = NELoginAPIAbstractActivity.class.getSimpleName();

    int lastResult = 0;

    /**
     * Set in onDestroy; it is package-visible, so the handler callback can check it.
     */
    boolean destroyed = false;

    Handler messageHandler;

    private void requestLogin(String username, String password) {
        lastResult = NELoginAPIFactory.getInstance().requestURSLogin(username, password);
    }

    protected abstract void onLoginMessage(Message msg, int what);

    public void login(String username, String password) {
        requestLogin(username, password);
    }

    public NELoginAPIAbstractActivity() {
        messageHandler = new Handler(new LoginHandlerCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NELoginAPIFactory.getInstance().registerHandler(messageHandler);
        // Init is requested on every create, after the handler is registered, so its reply has a
        // handler to reach.
        NELoginAPIFactory.getInstance().requestInitMobApp();
        Logger.logDebugWithTag(TAG, "onCreate int task " + getTaskId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        NELoginAPIFactory.getInstance().removeHandler(messageHandler);
        if (messageHandler != null)
        {
            // Drops pending messages before nulling the handler, so none are delivered after
            // destruction.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        System.gc();
        Logger.logDebugWithTag(TAG, "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.logDebugWithTag(TAG, "onNewIntent");
        // A new intent closes this instance instead of being handled.
        finish();
        super.onNewIntent(intent);
    }

    /**
     * Takes a View, matching the signature of a layout onClick handler.
     */
    public void requestCheckToken(View view) {
        lastResult = NELoginAPIFactory.getInstance().requestCheckToken();
    }
}
