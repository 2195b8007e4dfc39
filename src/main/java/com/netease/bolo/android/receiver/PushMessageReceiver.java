/*
 * Receives push broadcasts that carry a topic and a JSON array of messages, and initialises the
 * push service manager on each call. For topics ending in "broadcast" or "specify", it parses each
 * element's nested content string into a JSONObject and queues it on NotificationHelper under its
 * message id. The "specify" path acknowledges the raw message before parsing, while topics ending
 * in "attachment", and all others, are ignored.
 */
package com.netease.bolo.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.pushservice.core.ServiceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
  private ServiceManager serviceManager;

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("pushdebug", "PushMessageReceiver onReceive");
    // The "topic" extra has to be present, because the endsWith checks below are called on it
    // directly.
    String topic = intent.getStringExtra("topic");
    String message = intent.getStringExtra("message");
    
    serviceManager = ServiceManager.getInstance();
    serviceManager.init(context);
      
    if (topic.endsWith("broadcast")) {
      try {
        JSONArray response = new JSONArray(message);
        // If one element is malformed, the exception leaves the loop: elements before it are
        // already queued and those after it are skipped.
        for(int i=0; i<response.length(); i++) {
          JSONObject obj = response.getJSONObject(i);
          
          String msgId = obj.getString("msgId");
          // "content" is a JSON string nested inside "message", so it is parsed a second time into
          // its own object.
          JSONObject content = new JSONObject(obj.getJSONObject("message").getString("content"));
          
          NotificationHelper.getInstance(context).enqueue(msgId, content);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (topic.endsWith("specify")) {
      // The acknowledgement covers the whole raw message and is sent before parsing, so it goes
      // out even if parsing fails later.
      serviceManager.ackMessage(context, "app.example", message);
      
      JSONArray response = null;
      try {
        response = new JSONArray(message);
        for(int i=0; i<response.length(); i++) {
          JSONObject obj = response.getJSONObject(i);
          
          String msgId = obj.getString("msgId");
          JSONObject content = new JSONObject(obj.getJSONObject("message").getString("content"));
          
          // getString throws when "type" is missing, which stops the loop at this element; the
          // value is not used afterwards.
          String type = content.getString("type");
          
          NotificationHelper.getInstance(context).enqueue(msgId, content);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (topic.endsWith("attachment")) {
    }
  }
}
