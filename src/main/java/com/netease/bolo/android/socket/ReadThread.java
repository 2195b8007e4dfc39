package com.netease.bolo.android.socket;

import android.os.Message;

import com.netease.bolo.android.common.log.Logger;

import java.io.ByteArrayOutputStream;

/**
 * 阻塞读取Socket数据线程
 *
 */
public class ReadThread extends Thread {
  final SocketClient client;

  public ReadThread(SocketClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    // Frames are lines ending in \r\n; each complete line goes to handler as a message with what =
    // 1.
    try {
      /*
       * 循环连接条件:
       * 1. 套接字true
       * 2. 套接字连接状态true
       * 3. 套接字输入流是否关闭状态false
        */
      while (client.socket != null && client.socket.isConnected() && !client.socket.isInputShutdown()) {
        // 为下一次新建字节数组输入流
        client.buffer = new ByteArrayOutputStream();
        /*
         * 提取出报文
         */
        byte[] readBuffer = new byte[1024];
        String line;
        // 状态为断开(1)时停止读取
        while (client.state != 1) {
          /*
           * 阻塞读报文
           * 返回 -1 表示到达流末尾
           */
          final int count = client.inputStream.read(readBuffer);
          // The peer closed the stream: nothing more can arrive, so the thread ends instead of
          // reading the closed stream again and again.
          if (count == -1) {
            return;
          }
          if (client.socket == null || !client.socket.isConnected()
              || client.socket.isInputShutdown()) {
            break;
          }

          /*
           * 写入到缓冲区
           */
          client.buffer.write(readBuffer, 0, count);
          // The whole buffer is decoded with the platform default charset on every read; what is
          // kept back is cut from the bytes themselves, so a character split between reads stays whole.
          byte[] all = client.buffer.toByteArray();
          String received = new String(all);
          int used = 0;

          /*
           * 查找行结束符
           */
          int i = received.indexOf("\r\n");
          // Every complete line is sent; only an unfinished tail is written back, e.g. "a\r\nb"
          // sends "a" and keeps "b" buffered.
          while (i != -1) {
            // 上面缓冲到的数据, 有可能有一条, 也有可能有多条
            line = received.substring(0, i);
            // 清理缓冲区
            client.buffer.flush();
            client.buffer.reset();
            used += (line + "\r\n").getBytes().length;
            client.buffer.write(all, used, all.length - used);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = line;
            Logger.logDebugWithTag("connectSocket", " handler.sendMessage(msg)111----->" + msg.obj);
            // With no handler, lines are still consumed but discarded.
            if (client.handler != null) {
              client.handler.sendMessage(msg);
            }
            received = received.substring(i + "\r\n".length());
            i = received.indexOf("\r\n");
          }
        }
        // 关闭缓冲区
        client.buffer.flush();
        client.buffer.close();
      }
    } catch (Exception e) {
      // Any exception, including a read failing after close, ends the thread.
      e.printStackTrace();
    }
  }
}
