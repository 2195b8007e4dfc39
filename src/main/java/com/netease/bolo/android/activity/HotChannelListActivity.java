/*
 * Shows the hot channel list with each channel's follow state, loaded by a FavoriteListLoader from
 * a fixed URL. onStart applies a pending "follow_update" entry from TimedCache, marking that label
 * followed or not followed. A successful login result for request 1001 reloads the list so follow
 * states match the new user.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;

import com.netease.bolo.android.R;
import com.netease.bolo.android.feed.BaseListController;
import com.netease.bolo.android.feed.FavoriteListLoader;
import com.netease.bolo.android.model.Option;
import com.netease.bolo.android.util.TimedCache;

/**
 * 热门频道列表（首页"更多"）：分页的频道及其关注状态，可直接关注或取消。
 */
public class HotChannelListActivity extends AbstractCommonListActivity {

	@Override
	protected String getTitleText() {
		return getString(R.string.hot_channel_list_title);
	}

	@Override
	protected BaseListController getListManager() {
		final String url = "http://m.mobile-api.example/bolo/api/home/hotChannels.htm";
		return new FavoriteListLoader(this, url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A follow toggled on a channel page is carried over to this list by user id.
		Option option = (Option) TimedCache.getEntry("follow_update");
		if (option != null) {
			// The cast assumes the list view's manager is the FavoriteListLoader created in
			// getListManager.
			FavoriteListLoader loader = (FavoriteListLoader) listView.getListManager();
			if (option.checked) {
				loader.markFavorite(option.label);
			} else {
				loader.markUnfavorite(option.label);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A follow tap while logged out opens login with request 1001; after logging in the list
		// is loaded again with the user's follow state.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			runOnUiThread(new HotChannelRefreshTask(this));
		}
	}
}
