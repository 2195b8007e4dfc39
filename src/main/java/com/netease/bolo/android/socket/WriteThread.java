package com.netease.bolo.android.socket;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * <pre>
 * 阻塞写入Socket数据线程
 * 
 * 
 * </pre>
 */
public class WriteThread extends Thread {

  final SocketClient client;

  public WriteThread(SocketClient client) {
    this.client = client;
  }

  /**
   * Each message is written as UTF-8 with \r\n appended, the same line framing ReadThread splits
   * on. Empty messages are skipped.
   */
  public void run() {
    // 整个发送循环的
    while (client.socket != null && client.socket.isConnected() && !client.socket.isOutputShutdown()) {
      // 准备发送消息
      while (true) {
        // Drains the queue without blocking; a failed write is printed, and the next message is
        // still tried. A message leaves the queue only once written, so close can wait for it.
        String msg = client.sendQueue.peek();
        if (msg != null) {
          try {
            if (client.socket != null && client.socket.isConnected() && !client.socket.isOutputShutdown()
              && !TextUtils.isEmpty(msg)) {
              client.outputStream.write((msg + "\r\n").getBytes("UTF-8"));
              client.outputStream.flush();
            }
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
          client.sendQueue.poll();
        } else {
          // 检测队列被清空了
          synchronized (client.lock) {
            try {
              // A message queued since the peek above was notified before this lock was taken,
              // so the queue is checked again under the lock before waiting.
              if (client.sendQueue.isEmpty())
                client.lock.wait();  // 一直等待队列不为空了再发
            } catch (InterruptedException e) {
              return; // 线程被中断了退出发送线程
            }
          }
          // 唤醒后重新检查连接状态
          break;
        }
      }
    }
  }
}
