/*
 * Carries one queued payload to a pool thread and runs NotificationHelper.handleSpecial on it,
 * printing any JSONException instead of letting it escape the worker.
 */
package com.netease.bolo.android.receiver;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiverTask implements Runnable {
  final NotificationHelper helper;
  final String topic;
  final JSONObject message;

  ReceiverTask(NotificationHelper notificationHelper, String topic, JSONObject message) {
    this.helper = notificationHelper;
    this.topic = topic;
    this.message = message;
  }

  @Override
  public void run() {
    try {
      this.helper.handleSpecial(topic, message);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
