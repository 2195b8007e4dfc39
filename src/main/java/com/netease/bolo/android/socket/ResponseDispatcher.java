/*
 * Routes one parsed socket response. Objects with a non-null "respType" go first to the
 * ResponseHandler registered under that value, then to every listener the host holds; objects
 * without it are dropped. Callers fill the handler map through getHandlers.
 */
package com.netease.bolo.android.socket;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.socket.response.ResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class ResponseDispatcher {

  private final HashMap<String, ResponseHandler> handlers = new HashMap<String, ResponseHandler>();

  private final SocketHost host;

  public ResponseDispatcher(SocketHost host) {
    this.host = host;
  }

  public HashMap<String, ResponseHandler> getHandlers() {
    return handlers;
  }

  public void dispatch(JSONObject object) {
    try {
      if (!object.isNull("respType")) {
        String tag = object.getString("respType");
        // "respHeader", its "type", "respBody", "respNo" and "respCode" are all required: a
        // missing one throws before any handler or listener runs, and the exception is logged and
        // swallowed below.
        final JSONObject header = object.getJSONObject("respHeader");
        String respType = header.getString("type");
        final JSONObject body = object.getJSONObject("respBody");
        final long seq = object.getInt("respNo");
        object.getJSONObject("respHeader");
        final int statusCode = object.getInt("respCode");

        Logger.logDebugWithTag("respdebug", "respType---->" + tag);
        Logger.logDebugWithTag("respdebug", "respBodyJsonObject---->" + body);

        ResponseHandler handler = handlers.get(tag);

        if (handler != null) {
          // When no handler is registered for the tag, nothing fails and the listeners below still
          // receive the object.
          handler.dispatch(object, respType, statusCode, body);
        }

        // Listeners receive the whole response object; an exception from one listener skips every
        // listener after it.
        for (ResponseListener l : host.getListeners()) {
          l.onResponse(object);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      Logger.logException(e);
    }
  }
}
