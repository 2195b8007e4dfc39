/*
 * Base activity that hosts one socket connection and fans its responses out. onCreate builds the
 * dispatcher before initViews runs, so subclasses can call registerHandler from initViews. Each
 * response passed to onResponse goes first to the handler registered for its tag, then to every
 * listener added through addListener, such as SocketResponseComponent views. sendMessage and
 * disconnectSocket act only after a subclass has set socketClient, and onDestroy clears the
 * listeners without closing the socket.
 */
package com.netease.bolo.android.socket;

import android.os.Bundle;
import android.widget.Toast;

import com.netease.bolo.android.activity.ShareActivity;
import com.netease.bolo.android.common.util.NetworkUtils;
import com.netease.bolo.android.socket.response.ResponseCallback;
import com.netease.bolo.android.socket.response.ResponseHandler;
import com.netease.bolo.android.socket.response.ResponseMessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ScoketActivity extends ShareActivity implements ResponseCallback, SocketHost {

  public SocketClient socketClient;
  public int status;
  public ResponseMessageHandler responseHandler;
  public String tag = "";
  private ResponseDispatcher dispatcher;
  private List<ResponseListener> listeners = new ArrayList<ResponseListener>();

  @Override
  public void addListener(ResponseListener listener) {
    // The list is created with the field, so views built before onCreate can already register
    // here.
    listeners.add(listener);
  }

  @Override
  public void sendMessage(String message) {
    if (socketClient != null) {
      socketClient.send(message);
    }
  }

  public void registerHandler(String tag, ResponseHandler handler) {
    // The dispatcher exists only after onCreate, so calling this earlier throws
    // NullPointerException; a second handler registered under the same tag replaces the first.
    dispatcher.getHandlers().put(tag, handler);
  }

  @Override
  public void onResponse(JSONObject object) {
    //分发
    if (dispatcher != null) {
      // Responses arriving before onCreate are dropped, because the dispatcher is still null.
      dispatcher.dispatch(object);
    }
  }

  @Override
  public List<ResponseListener> getListeners() {
    return listeners;
  }

  abstract public void initViews();

  //关闭socket
  public void disconnectSocket() {
    if (socketClient != null) {
      socketClient.close();
    }
  }

  //检测网络
  protected void checkNetwork() {
    // Only shows a toast warning; the activity continues the same way whatever the network state.
    if (!NetworkUtils.isNetworkAvailable(ScoketActivity.this)) {
      // 无网络
      Toast.makeText(this, "网络断开,请检查网络连接", Toast.LENGTH_LONG).show();
    } else if (NetworkUtils.isMobileNetwork(this)) {
      Toast.makeText(this, "你正在使用2G/3G/4G网络播放视频", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    responseHandler = new ResponseMessageHandler(ScoketActivity.this);
    checkNetwork();
    dispatcher = new ResponseDispatcher(this);
    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    listeners.clear();
  }
}
