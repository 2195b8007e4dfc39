package com.netease.bolo.android.util;

import org.apache.http.client.HttpResponseException;

public class HttpErrors {

	public static boolean isHttpForbidden(Throwable e) {
		boolean isForbidden = false;
		if (e != null && e instanceof HttpResponseException) {
			HttpResponseException httpException = (HttpResponseException) e;
			if (httpException.getStatusCode() == 403) {
				isForbidden = true;
			}
		}
		return isForbidden;
	}

}
