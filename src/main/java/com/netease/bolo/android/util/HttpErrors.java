/*
 * Tells whether a throwable is an HttpResponseException with status 403; any other throwable,
 * including null, gives false.
 */
package com.netease.bolo.android.util;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

public class HttpErrors {

	public static boolean isHttpForbidden(Throwable e) {
		boolean isForbidden = false;
		if (e instanceof HttpResponseException) {
			HttpResponseException httpException = (HttpResponseException) e;
			if (httpException.getStatusCode() == HttpStatus.SC_FORBIDDEN) {
				isForbidden = true;
			}
		}
		return isForbidden;
	}

}
