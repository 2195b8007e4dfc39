/*
 * A layout that subscribes itself to the socket responses of the activity hosting it. The
 * constructor chain ends in the three-argument form, which looks up the activity behind the
 * context. If that activity is a SocketHost and shouldRegister returns true, the view adds itself
 * as a listener and calls onSocketReady. onResponse then looks up the subclass-filled handlers map
 * by "respType" and passes the header type, status code and body to the match.
 */
package com.netease.bolo.android.socket;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.socket.response.ResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketResponseComponent extends RelativeLayout implements ResponseListener {
  protected SocketHost host;
  protected HashMap<String, ResponseHandler> handlers = new HashMap<String, ResponseHandler>();

  public SocketResponseComponent(Context context) {
    this(context, null);
  }

  public SocketResponseComponent(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SocketResponseComponent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // When the context does not lead to a SocketHost activity, host stays null and the view never
    // registers.
    Activity activity = BaseFragmentActivity.scanForActivity(context);
    if (activity instanceof SocketHost) {
      host = (SocketHost) activity;
      // These abstract methods run inside the constructor, before the subclass's own fields are
      // initialised.
      if (shouldRegister()) {
        host.addListener(this);
        onSocketReady();
      }
    }
  }

  @Override
  public void onResponse(JSONObject response) throws JSONException {
    // A missing key throws JSONException out to ResponseDispatcher, which catches it and skips the
    // listeners after this one.
    String tag = response.getString("respType");
    final JSONObject header = response.getJSONObject("respHeader");
    final JSONObject body = response.getJSONObject("respBody");
    final int statusCode = response.getInt("respCode");
    String respType = header.getString("type");
    ResponseHandler handler = handlers.get(tag);
    if (handler != null) {
      handler.dispatch(response, respType, statusCode, body);
    }
  }

  public abstract boolean shouldRegister();
  public abstract void onSocketReady();
}
