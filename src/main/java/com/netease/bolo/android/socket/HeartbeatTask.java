package com.netease.bolo.android.socket;

import java.util.TimerTask;

import org.a.b;
import org.a.c;

/**
 * Queues a heartbeat holding the current time under key "t"; a b thrown while building it is
 * printed.
 */
class HeartbeatTask extends TimerTask {
  final SocketClient client;

  HeartbeatTask(SocketClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    try {
      c object = new c();
      object.b("t", System.currentTimeMillis());
      client.send(object.toString());
    } catch (b e) {
      e.printStackTrace();
    }
  }
}
