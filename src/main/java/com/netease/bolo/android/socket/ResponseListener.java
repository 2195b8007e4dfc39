/*
 * Callback for one full socket response object; implementations may throw JSONException while
 * reading its fields.
 */
package com.netease.bolo.android.socket;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseListener {
  void onResponse(final JSONObject object) throws JSONException;
}
