/*
 * Holds one TCP connection and the threads that serve it. startConnect runs a ConnectThread. Its
 * connect call opens the socket with a 10-second timeout, sets state to 200, starts the heartbeat
 * timer and ReadThread, queues the handshake and then starts WriteThread. send only adds to
 * sendQueue and wakes the writer through lock, so messages queued before the writer starts are
 * written once it runs. close stops the timer, waits briefly for queued messages, shuts the socket
 * down, interrupts the threads and sets state to 1. The thread classes read and write the
 * package-private fields directly.
 */
package com.netease.bolo.android.socket;

import android.os.Handler;

import com.netease.bolo.android.socket.action.EnterAction;
import com.netease.bolo.android.socket.action.ReconnectAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketClient {
  //实际存在,可用的socket
  Socket socket;
  //输入流
  InputStream inputStream;
  //接收数据缓冲
  ByteArrayOutputStream buffer;
  //ip
  private final String host;
  //端口
  private final int port;
  final Handler handler;
  private final int disconnectedCode = 1;
  private final int connectedCode = 200;
  //重连数
  int connectAttempts = 0;
  private final int maxAttempts = 10;
  /**
   * 0 until the first successful connect, 200 after it and 1 after close; ConnectThread and
   * ReadThread both poll this value.
   */
  int state;
  final LinkedBlockingQueue<String> sendQueue = new LinkedBlockingQueue<String>();
  // 锁对象
  final Object lock = new Object();
  //接进方法
  private EnterAction enterAction;

  private ReconnectAction reconnectAction;
  //心跳控制
  private Timer heartbeatTimer;

  private ReadThread readThread;
  private ConnectThread connectThread;
  private WriteThread writeThread;
  OutputStream outputStream;

  public SocketClient(String host, int port, Handler handler, EnterAction enterAction) {
    this.host = host;
    this.port = port;
    this.handler = handler;
    this.enterAction = enterAction;
  }

  final void connect() throws IOException {
    // The counter goes up before the attempt, so failed attempts also count toward ConnectThread's
    // limit.
    connectAttempts++;
    socket = new Socket();
    // On failure this throws SocketTimeoutException after 10000 ms, or another IOException, so
    // nothing below runs and state keeps its old value.
    socket.connect(new InetSocketAddress(host, port), 10000);

    if (socket != null && socket.isConnected()) {
      state = connectedCode;
      //初始化输出流writer
      outputStream = socket.getOutputStream();

      //初始化心跳,并发送
      if (socket != null && socket.isConnected()) {
        heartbeatTimer = new Timer();
        // The first heartbeat comes 50 s after connecting, and one follows every 50 s after that.
        heartbeatTimer.schedule(new HeartbeatTask(this), 50 * 1000, 50 * 1000);
      }
      //初始化输入流reader
      inputStream = socket.getInputStream();


      //开启读取循环
      readThread = new ReadThread(this);
      readThread.start();
      //启动接进动作
      sendHandshake();
      //开启写入循环
      writeThread = new WriteThread(this);
      // The handshake was queued before this thread starts, so the queue's first-in, first-out
      // order makes it the first message written.
      writeThread.start();
    }
  }

  public void startConnect() {
    connectThread = new ConnectThread(this);
    connectThread.start();
  }

  public void send(String message) {
    // The queue is unbounded, so add does not block; notifying while holding lock wakes a writer
    // that is waiting on it.
    sendQueue.add(message);
    // 唤醒发送线程
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  /**
   * 握手
   */
  public void sendHandshake() {
    try {
      // enterAction takes precedence, and reconnectAction is sent only when enterAction is null.
      if (enterAction != null) {
        send(enterAction.toString());
      } else if (reconnectAction != null) {
        send(reconnectAction.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void close() {
    try {
      //关闭定时器
      if (heartbeatTimer != null) {
        heartbeatTimer.cancel();
        heartbeatTimer = null;
      }
      if (socket != null && socket.isConnected()) {
        // Gives the write thread up to a second to write what is queued (the exit action) first.
        for (int i = 0; i < 100 && !sendQueue.isEmpty() && writeThread != null && writeThread.isAlive(); i++) {
          Thread.sleep(10);
        }
        if (!socket.isInputShutdown())
          socket.shutdownInput();
        if (!socket.isOutputShutdown())
          socket.shutdownOutput();
        socket.close();
        socket = null;

        if (buffer != null)
          buffer.close();
      }
      if (readThread != null && readThread.isAlive()) {
        readThread.interrupt();
        readThread = null;
      }
      if (writeThread != null && writeThread.isAlive()) {
        writeThread.interrupt();
        writeThread = null;
      }
      if (connectThread != null && connectThread.isAlive()) {
        connectThread.interrupt();
        connectThread = null;
      }
      // State 1 stops ReadThread's inner loop, and clearing the queue keeps stale messages from
      // going out on a later connect; an exception earlier in close skips both lines.
      state = disconnectedCode;
      sendQueue.clear();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
