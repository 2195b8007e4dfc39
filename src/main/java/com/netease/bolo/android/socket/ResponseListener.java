package com.netease.bolo.android.socket;

import org.a.b;
import org.a.c;

/**
 * Receives every dispatched response; a b thrown here is caught and logged by ResponseDispatcher.
 */
public interface ResponseListener {
  void onResponse(final c object) throws b;
}
