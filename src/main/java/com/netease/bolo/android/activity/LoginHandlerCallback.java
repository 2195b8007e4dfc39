/*
 * Passes each login SDK message from a Handler to NELoginAPIAbstractActivity.onLoginMessage,
 * handing it what as a separate argument.
 */
package com.netease.bolo.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Hands every result of the login SDK to the activity: what is the result code, arg1 the detail
 * code, arg2 the request id and obj the message. Results that arrive after onDestroy are dropped.
 */
class LoginHandlerCallback implements Handler.Callback {

	final NELoginAPIAbstractActivity activity;

	LoginHandlerCallback(NELoginAPIAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true in both branches marks the message as handled, so the Handler does no
		// further processing of it.
		if (activity.destroyed) {
			return true;
		}
		activity.onLoginMessage(msg, msg.what);
		return true;
	}
}
