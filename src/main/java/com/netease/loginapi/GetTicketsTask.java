/*
 * Background job that fetches login tickets for this device. It reads four device identifiers and
 * stops with 409 if any is empty. Otherwise it encrypts them as a query string with the key
 * NEConfig holds from the mobile app init, and sends them by GET to the query URL. On a 201 result
 * the decrypted JSON array of tickets goes to handlers as the message object of a 109 result.
 * Other outcomes report 409, and HTTP errors report 502.
 */
package com.netease.loginapi;

import android.text.TextUtils;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GetTicketsTask implements Runnable {
	final LoginAPIImpl owner;
	final int requestId;

	GetTicketsTask(LoginAPIImpl owner, int requestId) {
		this.owner = owner;
		this.requestId = requestId;
	}

	public void run() {
		try {
			StringBuilder metaBuffer = new StringBuilder();
			String imei = DeviceUtil.getDeviceId(this.owner.context);
			String androidid = DeviceUtil.getAndroidId(this.owner.context);
			String macaddr = DeviceUtil.getWifiMacAddress(this.owner.context);
			String model = DeviceUtil.getDeviceModelNoSpaces();

			LogUtil.i("NELoginAPIImpl", imei + ", " + androidid + ", "
					+ macaddr + ", " + model);

			if ((TextUtils.isEmpty(imei)) || (TextUtils.isEmpty(androidid))
					|| (TextUtils.isEmpty(macaddr))
					|| (TextUtils.isEmpty(model))) {
				LogUtil.i("NELoginAPIImpl", "get tickets uniqueId invalid");
				this.owner
						.dispatchResult(this.requestId, 409, -1,
								"uniqueId is not complete");
			} else {
				String url = NEProtocol
						.getQueryLoginInfoUrl(this.owner.context);
				LogUtil.i("getTickets", "url: " + url);
				if (url == null)
					this.owner.dispatchResult(this.requestId, 409, -1,
							"request url is null");
				else {
					String reqData;
					try {
						// Example: the plaintext that gets encrypted looks like
						// imei=A&androidid=B&macaddr=C&model=D, in that order, with values
						// appended without escaping.
						metaBuffer.append("imei=").append(imei);
						metaBuffer.append("&androidid=").append(androidid);
						metaBuffer.append("&macaddr=").append(macaddr);
						metaBuffer.append("&model=").append(model);
						LogUtil.i("NELoginAPIImpl",
								"get tickets meta: " + metaBuffer.toString());

						reqData = CipherUtil.encrypt(metaBuffer.toString(),
								NEConfig.getKey());
						reqData = HttpClient.getWithMeta(url, reqData);
						LogUtil.i("NELoginAPIImpl", "result: " + reqData);
					}catch (HttpException httpException) {
						LogUtil.e("NELoginAPIImpl",
								httpException.getCode()
								+ httpException.getMessage());
						this.owner.dispatchResult(this.requestId, 502,
								httpException.getCode(),
								httpException.getMessage());
						return;
					}
					LogUtil.d("NELoginAPIImpl", "get tickets result: "
							+ reqData);
					JSONObject result = new JSONObject(
							reqData);
					int resultCode = result.getInt("result");
					// msg is read with optString, so a missing msg becomes an empty string rather
					// than throwing, unlike result.
					String msg = result.optString("msg");
					if (resultCode == NEProtocol.STATUS_201) {
						String resultStr = StringUtil
								.getAESDecryptString(this.owner.context,
										msg).trim();
						List listTicket = new ArrayList();
						JSONArray tickets = new JSONArray(
								resultStr);
						LogUtil.i("NELoginAPIImpl", "tickets: " + tickets.length());
						// Each array element must be a JSON object with a logo field, since
						// getString throws without it; the other fields default to empty. Any
						// throw here ends in the catch block, and no 109 is sent.
						for (int i = 0; i < tickets.length(); i++) {
							JSONObject ticketObj = (JSONObject) tickets
									.get(i);
							NEProductTicket ticket = new NEProductTicket(
									ticketObj.getString("logo"),
									ticketObj.optString("product"),
									ticketObj.optString("productName"),
									ticketObj.optString("scheme"),
									ticketObj.optString("ticket"),
									ticketObj.optString("uico"),
									ticketObj.optString("username"));
							listTicket.add(ticket);
						}

						// Handlers receive the decrypted JSON text itself, with detail code 0.
						this.owner
								.dispatchResult(this.requestId, 109, 0,
										resultStr);
					} else {
						this.owner.dispatchResult(this.requestId, 409,
								resultCode, msg);
					}

				}

			}

		}catch (Exception exception) {
			LogUtil.e("NELoginAPIImpl", LogUtil.getStackTrace(exception));
			// Exceptions report 409 with their text, followed by 502.
			this.owner.dispatchResult(this.requestId, 409, -1,
					exception.toString());
			this.owner.notifyResult(this.requestId, 502);
		}
	}
}
