/*
 * Fills VideoActivity once the video detail reply arrives. It stores the parsed video and author
 * on the activity, then wires the player, operation, speak and content components with them.
 */
package com.netease.bolo.android.activity;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.TaggedJsonListener;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.model.Link;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.util.JsonModelParser;

import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 视频详情应答 {status, data: {video, user}}：解析视频与作者，交给播放、控制、发言和详情组件。
 * 播放在点击封面（onPlayRequested）后才开始。
 */
class VideoInfoCallback implements TaggedJsonListener {

	final VideoActivity activity;

	VideoInfoCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureText(String tag, int statusCode, Header[] headers,
			Throwable throwable, String response) {
		Toast.makeText(activity, R.string.server_communication_failed,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccessObject(String tag, int statusCode, Header[] headers,
			JSONObject response) {
		JSONObject data = JsonUtils.optJsonObject(response, "data");
		JSONObject videoJson = data == null ? null : JsonUtils.optJsonObject(data, "video");
		// A missing data or video object is treated like a failed status, so nothing on the
		// activity changes and no component is set up.
		if (!BoloApi.isStatusOk(response) || videoJson == null) {
			Toast.makeText(activity, R.string.server_communication_failed,
					Toast.LENGTH_SHORT).show();
			return;
		}
		OrderInfo video = JsonModelParser.parseVideo(videoJson);
		Link author = JsonModelParser.parseUser(JsonUtils.optJsonObject(data, "user"));
		// Both values are stored before the components are set up, so readers such as the app bar
		// listener find danmakuSource already set.
		activity.danmakuSource = video;
		activity.speakerInfo = author;

		// The source is only stored here; startPlayback in onPlayRequested opens it.
		activity.playerComponent.setVideoSource(video.getPayUrl(),
				activity.operationComponent.getMediaController());
		// The operation component gets the same media controller that was passed to
		// setVideoSource, along with the player's view cast to VideoView and the other components
		// it drives.
		activity.operationComponent.init(video,
				(VideoView) activity.playerComponent.getVideoView(),
				activity.danmakuComponent, activity.contentComponent, activity);
		activity.operationComponent.titleText.setText(video.getProductName());
		// speakComponent is initialised before contentComponent.bind receives it.
		activity.speakComponent.init(author, video, activity.contentComponent);
		activity.contentComponent.bind(author, video, activity.speakComponent);
	}
}
