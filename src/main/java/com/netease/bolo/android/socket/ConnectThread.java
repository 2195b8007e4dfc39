/*
 * Retries SocketClient.connect on its own thread until the client reports the connected state 200
 * or its attempt counter passes 10. Each connect call increments that counter first, so at most
 * eleven attempts run, counter 0 through 10, one after another with no pause, and each failure is
 * only logged.
 */
package com.netease.bolo.android.socket;

import com.netease.bolo.android.common.log.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * <pre>
 * 连接线程
 * 
 * 
 * </pre>
 */
public class ConnectThread extends Thread {
  final SocketClient client;

  public ConnectThread(SocketClient client) {
    this.client = client;
  }

  public void run() {
    // 未连接(200)且重连次数不超过10次时重试
    while (client.state != 200 && client.connectAttempts <= 10) {
      try {
        Logger.logDebugWithTag("connectSocket", "connectSocket--111---->");
        client.connect();  // 要么套接字连上了,要么无法连上而抛出异常
      } catch (SocketTimeoutException e) {
        Logger.logWarningWithTag("tag", "网络连接超时");
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
