/*
 * Turns server JSON into the app's model objects, formats counts, durations and ages for display,
 * and starts follow and favor requests. The list parsers loop over an array and catch any
 * exception, so they return the items read before a bad element and never return null.
 * requestFollow and requestFavor hand a TextToggleCallback or IconToggleCallback to BoloApi, and
 * those callbacks later call setFollowedState or setIconByState to update the view.
 */
package com.netease.bolo.android.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.model.AccountInfo;
import com.netease.bolo.android.model.DownloadTask;
import com.netease.bolo.android.model.ItemGroup;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.model.VideoInfo;
import com.netease.bolo.android.view.SwipeRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DataParser {
	/**
	 * Copies each profile key into a VideoInfo setter whose name does not match the key, for
	 * example followCount into setPublishTime and userLevel into setQuality. Code that reads a
	 * profile back must use the getter paired with the setter used here. Missing keys take the
	 * defaults shown, and nick and intro pass through StringUtils.sanitize.
	 */
	public static VideoInfo parseUserProfile(JSONObject obj) {
		VideoInfo user = new VideoInfo();
		
		user.setId(JsonUtils.optString(obj, "targetUserId"));
		user.setTitle(StringUtils.sanitize(JsonUtils.optString(obj, "nick")));
		user.setCoverUrl(JsonUtils.optString(obj, "avatar"));
		user.setTimestamp(JsonUtils.optLong(obj, "userNum", 0l));
		user.setSummary(StringUtils.sanitize(JsonUtils.optString(obj, "intro")));
		user.setRank(JsonUtils.optInt(obj, "sex", 2));
		user.setViewCount(JsonUtils.optInt(obj, "status", 0));
		user.setUpdateTime(JsonUtils.optLong(obj, "followedCount", 0l));
		user.setPublishTime(JsonUtils.optLong(obj, "followCount", 0l));
		user.setFavorite(JsonUtils.optBoolean(obj, "followed", false));
		// The location ids, userLevel and videoCount default to -1 and sex defaults to 2, so a
		// missing key can be told apart from a stored 0.
		user.setEpisodeCount(JsonUtils.optInt(obj, "provinceId", -1));
		user.setEpisodeIndex(JsonUtils.optInt(obj, "cityId", -1));
		user.setStatus(JsonUtils.optInt(obj, "areaId", -1));
		user.setFileSize(JsonUtils.optLong(obj, "userScore", 0l));
		user.setScore(JsonUtils.optInt(obj, "userType", 0));
		user.setQuality(JsonUtils.optInt(obj, "userLevel", -1));
		user.setPosition(JsonUtils.optInt(obj, "videoCount", -1));
		
		return user;
	}

	public static final String formatPlayCount(int playCount) {
		// Only counts strictly above 10000 are scaled, so 15000 gives "1.5万次" and 10000 gives
		// "10000次"; with one decimal, 99999 rounds to "10.0万次".
		if (playCount > 10000) {
			return String.format("%.1f", playCount / 10000F) + "万次";
		}
		return String.valueOf(playCount) + "次";
	}

	public static final String formatDuration(long duration) {
		// Takes a duration in seconds: 3725 gives second 5, then 62 minutes in total, so minute 2
		// and hour 1.
		long second = duration % 60;
		duration /= 60;
		long minute = duration % 60;
		long hour = duration / 60;
		String ret = "";
		// The hour part appears only when it is non-zero, so 3725 gives "01:02:05" and 125 gives
		// "02:05".
		if (hour > 0) {
			ret = String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
		} else {
			ret = String.format("%1$02d:%2$02d", minute, second);
		}
		return ret;
	}

	public static final String formatTimeAgo(Context context, long time) {
		// time is in epoch milliseconds; the thresholds choose between a date, whole days, whole
		// hours and whole minutes.
		long delta = System.currentTimeMillis() - time;
		String ret;
		// These products fit in an int (a week is 604800000 ms), so they do not overflow before
		// being compared with the long delta.
		if (delta > 7 * 24 * 60 * 60 * 1000) {
			ret = DateFormat.format("yyyy-MM-dd", time).toString();
		} else if (delta > 24 * 60 * 60 * 1000) {
			// Integer division truncates, so a delta of 3.5 days shows as 3 days, and 90 minutes
			// falls to the hour branch as 1 hour.
			ret = delta / (24 * 60 * 60 * 1000)
					+ context.getString(R.string.time_day)
					+ context.getString(R.string.time_ago);
		} else if (delta > 60 * 60 * 1000) {
			ret = delta / (60 * 60 * 1000)
					+ context.getString(R.string.time_hour)
					+ context.getString(R.string.time_ago);
		} else {
			delta /= 60 * 1000;
			// Deltas under a minute, and times in the future (negative delta), are shown as 1
			// minute.
			if (delta <= 0l) {
				delta = 1l;
			}
			ret = delta + context.getString(R.string.time_minute)
					+ context.getString(R.string.time_ago);
		}
		return ret;
	}

	/**
	 * Reads every array element as a string into a set, so duplicate ids collapse into one entry.
	 */
	public static HashSet<String> parseStringSet(JSONArray recordIds) {
		HashSet<String> ids = null;
		try {
			// An empty array gives null rather than an empty set, and a null array throws inside
			// the try, so the result is also null; callers must check for null.
			if (recordIds.length() <= 0) {
				return null;
			}
			ids = new HashSet<String>(recordIds.length());
			for (int i = 0; i < recordIds.length(); i++) {
				ids.add(recordIds.getString(i));
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		// on a failure while filling, the ids read so far are returned
		return ids;
	}
	
	/**
	 * Parses each element with parseUserProfile; a non-object element stops the loop, and the
	 * profiles before it are returned.
	 */
	public static List<VideoInfo> parseProfiles(JSONArray jsonArray) {
		List<VideoInfo> ret = new ArrayList<VideoInfo>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ret.add(parseUserProfile(jsonArray.getJSONObject(i)));
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}

		return ret;
	}

	/**
	 * Maps the video JSON into a DownloadTask through setters whose names do not match the keys,
	 * for example title into setThumbnailUrl and playCount into setStatus; readers must use the
	 * matching getters.
	 */
	private static DownloadTask parseVideo(JSONObject obj) {
		DownloadTask task = new DownloadTask();

		task.setTitle(JsonUtils.optString(obj, "userId"));
		task.setUrl(JsonUtils.optString(obj, "channelName"));
		task.setSavePath(JsonUtils.optString(obj, "channelIntro"));
		task.setId(JsonUtils.optString(obj, "videoId"));
		task.setThumbnailUrl(JsonUtils.optString(obj, "title"));
		task.setCoverUrl(JsonUtils.optString(obj, "cover"));
		task.setIconUrl(JsonUtils.optString(obj, "intro"));
		task.setFileName(JsonUtils.optString(obj, "tag"));
		task.setChecksum(JsonUtils.optString(obj, "avatar"));
		task.setTotalBytes(JsonUtils.optLong(obj, "duration", 0l));
		task.setStatus(JsonUtils.optInt(obj, "playCount", 0));
		task.setErrorMessage(JsonUtils.optString(obj, "link"));
		task.setDownloadedBytes(JsonUtils.optLong(obj,
				"uploadTime", 0l));
		task.setPaused(JsonUtils.optBoolean(obj, "hasFavor", false));
		return task;
	}

	/**
	 * Builds an ItemGroup from a user object; name, falling back to nick, goes into the image URL
	 * field.
	 */
	private static ItemGroup parseUser(JSONObject obj, boolean parseVideos) throws JSONException {
		ItemGroup group = new ItemGroup();
		group.setTitle(JsonUtils.optString(obj, "userId"));
		group.setImageUrl(JsonUtils.optString(obj, "name"));
		if (TextUtils.isEmpty(group.getImageUrl())) { // fall back to the nick
			group.setImageUrl(JsonUtils.optString(obj, "nick"));
		}
		group.setSubtitle(JsonUtils.optString(obj, "avatar"));       //set sub title
		group.setLinkUrl(JsonUtils.optString(obj, "intro"));      // set link url
		group.setSummary(JsonUtils.optString(obj, "editorDesc"));   // set summary
		if (parseVideos) {
			JSONArray videos = JsonUtils.optJsonArray(obj, "videos");
			// When parseVideos is false, or videos is missing or empty, setItems is never called.
			if (videos != null && videos.length() > 0) {
				DownloadTask[] items = new DownloadTask[videos.length()];
				for (int i = 0; i < videos.length(); i++) {
					// A video element that is not an object throws JSONException out of this
					// method, and parseUserList then stops at that user.
					items[i] = parseVideo(videos.getJSONObject(i));
				}
				group.setItems(items);
			}
		}
		return group;
	}
	
	/**
	 * A user that fails to parse ends the loop, and the users parsed before it are still returned.
	 */
	public static List<ItemGroup> parseUserList(JSONArray jsonArray,
			boolean parseVideos) {
		List<ItemGroup> ret = new ArrayList<ItemGroup>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ret.add(parseUser(jsonArray.getJSONObject(i), parseVideos));
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return ret;
	}

	/**
	 * Same as the two-argument form without the nested videos.
	 */
	public static List<ItemGroup> parseUserList(JSONArray jsonArray) {
		return parseUserList(jsonArray, false);
	}
	
	public static List<DownloadTask> parseVideos(JSONArray jsonArray) {
		List<DownloadTask> ret = new ArrayList<DownloadTask>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ret.add(parseVideo(jsonArray.getJSONObject(i)));
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}

		return ret;
	}
	
	/**
	 * Maps each banner into an AccountInfo through setters that do not match the keys: dataType
	 * goes to level, bannerLink to avatarUrl, bannerPic to displayName and videoId to signature.
	 */
	public static List<AccountInfo> parseBanners(JSONArray banners) {
		List<AccountInfo> ret = new ArrayList<AccountInfo>();
		try {
			for (int i = 0; i < banners.length(); i++) {
				JSONObject obj = banners.getJSONObject(i);

				AccountInfo banner = new AccountInfo();
				// Unlike the optional fields, getInt throws when dataType is missing or not a
				// number, and that ends the loop, leaving the banners already added.
				banner.setLevel(obj.getInt("dataType"));
				banner.setAccount(JsonUtils.optString(obj, "bannerName"));
				banner.setAvatarUrl(JsonUtils.optString(obj, "bannerLink"));
				banner.setDisplayName(JsonUtils.optString(obj, "bannerPic"));
				banner.setSignature(JsonUtils.optString(obj, "videoId"));

				
				ret.add(banner);
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}

		return ret;
	}
	
	/**
	 * Starts a login screen when no one is logged in; otherwise it asks BoloApi to follow or
	 * unfollow and lets TextToggleCallback update textView and notify the listener.
	 */
	public static void requestFollow(Context context, String userId,
			boolean follow, TextView textView, ToggleListener listener) {
		if (!SessionManager.isLoggedIn()) {
			// On this path, context must be an Activity or the cast throws; 1001 is the request
			// code passed with the login request.
			ActivityNavigator.startLoginForResult((Activity) context, 1001);
		} else {
			// The callback is given the application context rather than the caller's context, and
			// uses it only to show toasts.
			context = context.getApplicationContext();
			BoloApi.followUser(userId, follow,
					new TextToggleCallback(textView, userId, follow, listener, context));
		}
	}
	
	/**
	 * Same flow as requestFollow, but for favoring a video, with IconToggleCallback updating the
	 * icon instead of the text.
	 */
	public static void requestFavor(Context context, String videoId,
			boolean favor, TextView textView, ToggleListener listener) {
		if (!SessionManager.isLoggedIn()) {
			ActivityNavigator.startLoginForResult((Activity) context, 1001);
		} else {
			context = context.getApplicationContext();
			BoloApi.favorVideoById(favor, videoId,
					new IconToggleCallback(textView, videoId, favor, listener, context));
		}
	}
	
	/**
	 * Null or empty text shows the intro_empty string resource instead.
	 */
	public static final void setTextOrDefault(TextView textView, String text) {
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		} else {
			textView.setText(R.string.intro_empty);
		}
	}

	public static void setFollowedState(final TextView textView,
			boolean isFollowed) {
		if (isFollowed) {
			// The selected flag changes together with the text, so the view's selected state and
			// its label always match.
			textView.setSelected(true);
			textView.setText(R.string.followed);
		} else {
			textView.setSelected(false);
			textView.setText(R.string.follow);
		}
	}
	
	/**
	 * Places the favor drawable at the left of the text, with its intrinsic bounds, and no
	 * drawable on the other sides.
	 */
	public static void setIconByState(TextView textView, boolean isFavor) {
		if (isFavor) {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					textView.getResources().getDrawable(
							R.drawable.ic_favor_selected), null, null, null);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					textView.getResources().getDrawable(
							R.drawable.ic_favor_normal), null, null, null);
		}
	}
	
	public static void setLoadMoreState(SwipeRefreshListView listView,
			List<?> list, int pageSize) {
		// A page shorter than pageSize is taken as the last one: with pageSize 20, 12 items turns
		// load-more off, while exactly 20 keeps it on even if the next page is empty.
		if (list == null || list.size() < pageSize) {
			listView.setLoadMoreEnable(false);
		} else {
			listView.setLoadMoreEnable(true);
		}
	}
}
