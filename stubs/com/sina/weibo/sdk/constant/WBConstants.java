// Plain stand-in for the Weibo SDK's constants: the share response codes and the extras that carry a
// response to the app's WBEntryActivity.
package com.sina.weibo.sdk.constant;

public final class WBConstants {
	public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";

	private WBConstants() {
	}

	public static final class ErrorCode {
		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;
	}

	public static final class Response {
		public static final String ERRCODE = "_weibo_resp_errcode";
		public static final String ERRMSG = "_weibo_resp_errstr";
		public static final String TRANSACTION = "_weibo_transaction";
	}
}
