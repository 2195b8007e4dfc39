/*
 * Handles the server reply to a favor or unfavor request. On status 1 it sets the favor icon,
 * tells the listener and shows a done or removed toast; otherwise it shows the server's msg.
 * Failed requests show a generic failure toast.
 */
package com.netease.bolo.android.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.util.JsonUtils;

import org.json.JSONObject;
import org.apache.http.Header;

final class IconToggleCallback implements TaggedJsonListener {
	
	IconToggleCallback(TextView textView, String tag, boolean checked,
			ToggleListener listener, Context context) {
		this.view = textView;
		this.expectedTag = tag;
		this.checked = checked;
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * The favor state that was requested, applied to the icon and passed to the listener once the
	 * server confirms.
	 */
	final boolean checked;
	final TextView view;
	/**
	 * The video id the request was made for, compared with the view's tag before the icon changes.
	 */
	final String expectedTag;

	final Context context;
	final ToggleListener listener;

	@Override
	public void onFailureText(String url, int statusCode, Header[] headers,
			Throwable error, String content) {
		Toast.makeText(context,
				R.string.operation_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onSuccessObject(String url, int statusCode, Header[] headers,
			JSONObject obj) {
		if (JsonUtils.optInt(obj, "status", 0) == 1) {
			String tag = (String) view.getTag(R.id.tag_item_title);
			// The icon is left alone when the view's tag now holds another id; a view with no tag
			// is always updated.
			if (tag == null || tag.equals(expectedTag)) {
				DataParser.setIconByState(view, checked);
			}
			if (listener != null) {
				listener.onToggled(checked);
			}
			// The toast comes from local string resources that depend on checked, while a non-1
			// status shows the server's msg instead.
			Toast.makeText(context, checked ? R.string.favor_done
					: R.string.favor_removed, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context,
					JsonUtils.optString(obj, "msg"),
					Toast.LENGTH_SHORT).show();
		}
	}
}
