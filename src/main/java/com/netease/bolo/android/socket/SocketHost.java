/*
 * Contract that an activity offers to socket-bound views: register response listeners, list them
 * for dispatch, and queue outgoing messages.
 */
package com.netease.bolo.android.socket;

import java.util.List;

public interface SocketHost {

  void addListener(ResponseListener listener);

  List<ResponseListener> getListeners();

  void sendMessage(String message);
}
