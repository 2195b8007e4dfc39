/*
 * Runs one logout request: it fetches the remove-mob-token URL built from the client's context and
 * reads the first response line as a status. Status STATUS_200 is notified as 108. Any other
 * status, and a null response, are reported as 408. HTTP failures are dispatched as 502, and every
 * report is keyed by requestId.
 */
package com.netease.loginapi;

import com.netease.loginapi.http.HttpClient;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

class LogoutTask implements Runnable {

  final LoginAPIImpl client;
  final int requestId;

  LogoutTask(LoginAPIImpl client, int requestId) {
    this.client = client;
    this.requestId = requestId;
  }

  @Override
  public void run() {
    try {
      String removeMobTokenUrl = NEProtocol.getRemoveMobTokenUrl(client.context);
      LogUtil.debug("logout", "req url: " + removeMobTokenUrl);
      String response = null;
      try {
        response = HttpClient.get(removeMobTokenUrl);
        LogUtil.debug("logout", "response: " + response);
      } catch (HttpException e) {
        LogUtil.error("NELoginAPIImpl", e.getErrorCode() + e.getErrorMessage());
        client.dispatchResult(requestId, 502, e.getErrorCode(), e.getErrorMessage());
        // Returning here keeps the 408 branches below from also reporting this request.
        return;
      }
      String[] lines = null;
      if (response != null) {
        // Line one holds the status and the optional line two holds a message; splitting "" still
        // yields one empty element, so a non-null response always reaches the status check.
        lines = response.split("\n");
      }
      if (lines != null && lines.length > 0) {
        LogUtil.debug("NELoginAPIImpl", "logout result: " + java.util.Arrays.asList(lines));
        int result = StringUtil.toInt(lines[0]);
        if (result == NEProtocol.STATUS_200) {
          client.notifyResult(requestId, 108);
        } else {
          client.dispatchResult(requestId, 408, result, lines.length > 1 ? lines[1] : null);
        }
      } else {
        client.notifyResult(requestId, 408);
      }
    } catch (Exception e) {
      LogUtil.error("NELoginAPIImpl", LogUtil.getStackTraceString(e));
      // Only this path both dispatches detail code -1 and notifies 408.
      client.dispatchResult(requestId, 408, -1, e.toString());
      client.notifyResult(requestId, 408);
    }
  }
}
