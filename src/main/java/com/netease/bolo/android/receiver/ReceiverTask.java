package com.netease.bolo.android.receiver;

import org.a.b;
import org.a.c;

/**
 * Runs handleSpecial on a pool thread; a b thrown while handling is printed and swallowed.
 */
class ReceiverTask implements Runnable {
  final NotificationHelper outer;
  final String topic;
  final c message;

  ReceiverTask(NotificationHelper notificationHelper, String topic0, c message0) {
    this.outer = notificationHelper;
    this.topic = topic0;
    this.message = message0;
  }

  @Override
  public void run() {
    try {
      this.outer.handleSpecial(topic, message);
    } catch (b e) {
      e.printStackTrace();
    }
  }
}
