package com.netease.loginapi;

import com.netease.loginapi.http.HttpClient2;
import com.netease.loginapi.http.HttpException;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.StringUtil;

/**
 * Sends the logout request and reports the outcome for requestId through the client.
 */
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
      String jsn = null;
      try {
        jsn = HttpClient2.get(removeMobTokenUrl);
        LogUtil.debug("logout", "response: " + jsn);
      } catch (HttpException e) {
        LogUtil.error("NELoginAPIImpl", e.getErrorCode() + e.getErrorMessage());
        // An HTTP error status is reported as 502 with the server's status and body, and the task
        // stops here.
        client.dispatchResult(requestId, 502, e.getErrorCode(), e.getErrorMessage());
        return;
      }
      String[] jsnArray = null;
      if (jsn != null) {
        jsnArray = jsn.split("\n");
      }
      if (jsnArray != null && jsnArray.length > 0) {
        LogUtil.debug("NELoginAPIImpl", "logout result: " + java.util.Arrays.asList(jsnArray));
        // The first response line carries the result code; 200 is reported as 108.
        int result = StringUtil.toInt(jsnArray[0]);
        if (result == 200) {
          client.notifyResult(requestId, 108);
        } else {
          client.dispatchResult(requestId, 408, result, jsnArray.length > 1 ? jsnArray[1] : null);
        }
      } else {
        // Reached when get returns null after an I/O error.
        client.notifyResult(requestId, 408);
      }
    } catch (Exception e) {
      LogUtil.error("NELoginAPIImpl", LogUtil.getStackTraceString(e));
      // Unexpected failures are both dispatched and notified as 408.
      client.dispatchResult(requestId, 408, -1, e.toString());
      client.notifyResult(requestId, 408);
    }
  }
}
