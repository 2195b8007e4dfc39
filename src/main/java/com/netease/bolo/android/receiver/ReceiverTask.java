package com.netease.bolo.android.receiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs handleSpecial on a pool thread; a b thrown while handling is printed and swallowed.
 */
class ReceiverTask implements Runnable {
  final NotificationHelper outer;
  final String topic;
  final JSONObject message;

  ReceiverTask(NotificationHelper notificationHelper, String topic0, JSONObject message0) {
    this.outer = notificationHelper;
    this.topic = topic0;
    this.message = message0;
  }

  @Override
  public void run() {
    try {
      this.outer.handleSpecial(topic, message);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
