package com.netease.bolo.android.socket.response;

import org.a.b;
import org.a.c;

public interface ResponseHandler {

	void dispatch(c response, String respType, int resultCode,
			c result) throws b;
}
