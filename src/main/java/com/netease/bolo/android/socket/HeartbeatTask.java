/*
 * Scheduled by SocketClient.connect every 50 seconds; each run queues a JSON object whose "t"
 * field holds the current time in milliseconds, sent through the same queue as any other message.
 */
package com.netease.bolo.android.socket;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class HeartbeatTask extends TimerTask {
  final SocketClient client;

  HeartbeatTask(SocketClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    try {
      JSONObject object = new JSONObject();
      object.put("t", System.currentTimeMillis());
      client.send(object.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
