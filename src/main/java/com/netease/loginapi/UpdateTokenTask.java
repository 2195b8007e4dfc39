/*
 * Asks the server to refresh credentials: it builds a URL from the client's context and the given
 * id, key and token, does a GET, and reads the JSON "result" and "msg" fields. On 201, msg is
 * decrypted and the new id, key and token are written to NEConfig before 111 is notified. Every
 * other outcome is dispatched under requestId: 502 with the HttpException's code for HTTP
 * failures, otherwise 411 with the server code or -1 for local failures. Code 202 is the
 * exception, dispatched as 111.
 */
package com.netease.loginapi;

import android.text.TextUtils;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateTokenTask implements Runnable {
  final LoginAPIImpl client;
  final String id;
  final String key;
  final String token;
  final int requestId;

  UpdateTokenTask(
      LoginAPIImpl client, String id, String key, String token, int requestId) {
    this.client = client;
    this.id = id;
    this.key = key;
    this.token = token;
    this.requestId = requestId;
  }

  public void run() {
    try {
      String url = NEProtocol.getUpdateTokenUrl(client.context, this.id, this.key, this.token);
      LogUtil.debug("requestUpdateToken", "url: " + url);
      // An empty URL skips the request and is reported at the else branch as 411 with -1.
      if (!TextUtils.isEmpty(url)) {

        String result = "";
        try {
          result = HttpClient.get(url);
          if (!TextUtils.isEmpty(result)) {
            LogUtil.debug("updateToken", "result: " + result);
            JSONObject json = new JSONObject(result);
            // A body without "result" or "msg" throws JSONException, which reaches the outer catch
            // and becomes 411 with -1 and the exception text.
            int resultCode = json.getInt("result");
            String msg = json.getString("msg");
            // Only 201 carries new values: msg goes through StringUtil.getAESDecryptString, and
            // the result is parsed for id, key and token.
            if (resultCode == NEProtocol.STATUS_201) {
              // A failure while decrypting also falls through to the outer catch rather than the
              // JSONException branch below.
              String decrypted = StringUtil.getAESDecryptString(client.context, msg);
              try {
                JSONObject tokenJson = new JSONObject(decrypted);
                // A missing field in the decrypted JSON lands in the catch below with a fixed
                // message instead of the exception text.
                NEConfig.setId(tokenJson.getString("id"));
                NEConfig.setKey(tokenJson.getString("key"));
                NEConfig.setToken(tokenJson.getString("token"));
                // key and token are secrets and are not logged
                LogUtil.debug("NELoginAPIImpl", "id: " + NEConfig.getId());
                this.client.notifyResult(this.requestId, 111);
              } catch (JSONException e) {
                LogUtil.error("NELoginAPIImpl", LogUtil.getStackTraceString(e));
                this.client.dispatchResult(this.requestId, 411, -1, "jsnOb parsing failed");
              }
            } else if (resultCode == NEProtocol.STATUS_202) {
              // 202 is dispatched under 111, the same code notified on success above, with 202 as
              // the detail code.
              this.client.dispatchResult(
                  this.requestId,
                  111,
                  resultCode,
                  "no need to update token");
              // Here msg is decrypted only to be logged.
              LogUtil.debug(
                  "no need to update token",
                  "msg: " + StringUtil.getAESDecryptString(client.context, msg));
            } else {
              // Other codes pass msg on as received, without decryption.
              this.client.dispatchResult(this.requestId, 411, resultCode, msg);
              LogUtil.debug("NELoginAPIImpl", "token update error: " + resultCode + " ; " + msg);
            }
          } else {
            // An empty body counts as a failure, so the JSON parse is never attempted.
            this.client.dispatchResult(this.requestId, 411, -1, "request result is empty");
          }
        } catch (HttpException e) {
          LogUtil.error("NELoginAPIImpl", e.getErrorCode() + e.getErrorMessage());
          // HTTP failures use 502 rather than 411, carrying the exception's own code and message.
          this.client.dispatchResult(this.requestId, 502, e.getErrorCode(), e.getErrorMessage());
        }
      } else {
        this.client.dispatchResult(this.requestId, 411, -1, "request url is empty");
      }
    } catch (Exception e) {
      LogUtil.error("NELoginAPIImpl", LogUtil.getStackTraceString(e));
      this.client.dispatchResult(this.requestId, 411, -1, e.toString());
    }
  }
}
