package com.netease.bolo.android.socket;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.socket.response.ResponseHandler;

import java.util.HashMap;

import org.a.c;

public class ResponseDispatcher {

  private final HashMap<String, ResponseHandler> handlers = new HashMap<String, ResponseHandler>();

  private final SocketHost host;

  public ResponseDispatcher(SocketHost host) {
    this.host = host;
  }

  public HashMap<String, ResponseHandler> getHandlers() {
    return handlers;
  }

  /**
   * Responses where object.j("respType") is true are skipped. Any exception is logged and ends
   * this dispatch.
   */
  public void dispatch(c object) {
    try {
      if (!object.j("respType")) {
        String tag = object.h("respType");
        final c header = object.f("respHeader");
        String respType = header.h("type");
        final c body = object.f("respBody");
        final long seq = object.d("respNo");
        object.f("respHeader");
        final int statusCode = object.d("respCode");

        Logger.logDebugWithTag("respdebug", "respType---->" + tag);
        Logger.logDebugWithTag("respdebug", "respBodyJsonObject---->" + body);

        ResponseHandler handler = handlers.get(tag);

        // The registered handler runs first, then each listener in list order; an exception in one
        // stops the rest.
        if (handler != null) {
          handler.dispatch(object, respType, statusCode, body);
        }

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
