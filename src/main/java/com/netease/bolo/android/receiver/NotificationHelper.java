/*
 * Turns push payloads into status-bar notifications away from the caller's thread. enqueue hands
 * each payload to a pool of three worker threads as a ReceiverTask, whose run calls handleSpecial.
 * Only payloads whose "type" is "special" reach dispatchByLinkType, which picks a handler by
 * "linkType". The "h5" branch builds an intent for the link, wraps it in a PendingIntent and posts
 * it through showNotification; the "video" branch reads its fields but posts nothing. One instance
 * lives per process and is built from the first Context passed in.
 */
package com.netease.bolo.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.netease.bolo.android.LiveApplication;
import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.util.ActivityNavigator;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
  /**
   * Created lazily by getInstance; later calls ignore their Context argument and get this same
   * object back.
   */
  private static NotificationHelper instance;
  private final Random random = new Random();
  private final Context context;
  private final LiveApplication app;
  private final NotificationManager notificationManager;
  private final Executor executor;
  public String appName;
  public String appDesc;

  private NotificationHelper(Context context) {
    this.context = context;
    // The application object must be a LiveApplication, or this cast throws ClassCastException and
    // construction fails.
    app = (LiveApplication) this.context.getApplicationContext();
    notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    // At most three payloads are handled at once; further ones wait in the pool's queue until a
    // thread is free.
    executor = Executors.newFixedThreadPool(3); // 固定容量的线程池
    appName = this.context.getResources().getString(R.string.message_service_name);
    appDesc = this.context.getResources().getString(R.string.message_service_short_desc);
  }

  public static NotificationHelper getInstance(Context context) {
    if (instance == null) instance = new NotificationHelper(context);
    return instance;
  }
    
  /**
   * Builds an auto-cancelling, non-ongoing notification whose only default is vibration and posts
   * it under id; a later call with the same id replaces the shown notification instead of adding
   * another.
   */
  private void showNotification(Context context, PendingIntent pendingIntent, 
                                String title, String text, String ticker, 
                                int id) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    // handleH5 passes the message title and content in that order.
    builder.setContentTitle(title)
           .setContentText(text)
           .setContentIntent(pendingIntent)
           .setTicker(ticker)
           .setWhen(System.currentTimeMillis())
           .setPriority(Notification.PRIORITY_DEFAULT)
           .setAutoCancel(true)
           .setOngoing(false)
           .setDefaults(Notification.DEFAULT_VIBRATE)
           .setSmallIcon(R.drawable.alert_icon);
    
    nm.notify(id, builder.build());
  }

  /**
   * A missing or null "linkType" becomes the empty string, which matches neither branch, so that
   * payload is dropped without error.
   */
  private void dispatchByLinkType(JSONObject msg, String topic) throws JSONException {
    String linkType = "";
    if (!msg.isNull("linkType"))
      linkType = msg.getString("linkType");

    if ("video".equals(linkType)) {
      handleVideo(msg, topic);
    } else if ("h5".equals(linkType)) {
      handleH5(msg, topic);
    }
  }

  private void handleVideo(JSONObject msg, String topic) throws JSONException {
    // getLong, getString and getInt throw JSONException when a key is missing, and that ends the
    // task in ReceiverTask's catch.
    long timestamp = msg.getLong("timestamp");
    String title = msg.getString("title");
    int link = msg.getInt("link");
    String avatar = "";
    if (!msg.isNull("avatar"))
      avatar = msg.getString("avatar");
  }

  private void handleH5(JSONObject msg, String topic) throws JSONException {
    String title = msg.getString("title");
    String content = msg.getString("content");
    // The default home link is used when "link" is absent, null or empty.
    String link = "http://www.home.example";
    if (!msg.isNull("link")) link = msg.getString("link");
    if (StringUtils.isEmpty(link)) link = "http://www.home.example";

    Intent i = ActivityNavigator.createForceHomeSpecialIntent(context, title, link);

    // The request code is fixed at 2, and FLAG_UPDATE_CURRENT makes a matching existing
    // PendingIntent take this intent's extras instead of keeping its old ones.
    PendingIntent pendingIntent = PendingIntent.getActivity(context
                                                            , 2  // 只设一个值根本区别不开不同的intent
                                                            , i
                                                            , PendingIntent.FLAG_UPDATE_CURRENT);
    
    // Because the id is fixed at 4096, each h5 notification replaces the previous one instead of
    // stacking; the ticker text is constant.
    showNotification(context, pendingIntent, title, content, "通知", 4096);
  }

  /**
   * Returns at once, and the payload is parsed on a pool thread, so parsing errors never reach the
   * caller; PushMessageReceiver passes the message id as topic.
   */
  public void enqueue(String topic, JSONObject object) {
    executor.execute(new ReceiverTask(this, topic, object));
  }
  
  /**
   * A missing or null "type" counts as not special; only the exact value "special" is dispatched,
   * and every other payload is ignored.
   */
  public void handleSpecial(String topic, JSONObject msgObj) throws JSONException {
    String type = "";
    if (!msgObj.isNull("type"))
      type = msgObj.getString("type");
    boolean isSpecial = "special".equals(type);
    
    if (isSpecial) dispatchByLinkType(msgObj, topic);
  }
}
