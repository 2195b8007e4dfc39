package com.netease.bolo.android.socket.response;

import org.a.b;
import org.a.c;

public abstract class FilteredResponseHandler implements ResponseHandler {

	public boolean accepts(String respType, int methodId) {
		return true;
	}

	public abstract void onAccepted(c response, int resultCode,
			c result) throws b;

	@Override
	public void dispatch(c response, String respType, int resultCode,
			c result) throws b {
		if (accepts(respType, resultCode)) {
			onAccepted(response, resultCode, result);
		}
	}
}
