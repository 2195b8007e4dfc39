/*
 * Plays one video, identified by the videoId string, with a collapsing header, danmaku overlay,
 * speak box and content panel. onCreate takes a wake lock, joins the network monitor and builds
 * the event dispatcher, then binds views and asks the API for video info. loadVideo branches on
 * login state: anonymous users request an anonymous token, while logged-in users request a
 * distribution whose reply, through onEnterResponse, opens a socket to the returned domain and
 * port and sends an enter action. Network changes drop the socket and, once a connection returns,
 * rerun this path; onDestroy sends an exit action, closes the socket and releases the player.
 */
package com.netease.bolo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.callback.NetworkChangeListener;
import com.netease.bolo.android.common.network.NetworkMonitor;
import com.netease.bolo.android.common.prefs.Flags;
import com.netease.bolo.android.common.util.DeviceInfo;
import com.netease.bolo.android.model.Link;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.stats.PlayerStateListener;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.api.EventDispatcher;
import com.netease.bolo.android.api.VideoEventHandler;
import com.netease.bolo.android.socket.ScoketActivity;
import com.netease.bolo.android.socket.SocketClient;
import com.netease.bolo.android.socket.action.EnterAction;
import com.netease.bolo.android.socket.action.ExitAction;
import com.netease.bolo.android.util.ActivityNavigator;
import com.netease.bolo.android.view.VideoContentComponent;
import com.netease.bolo.android.view.VideoDanmakuComponent;
import com.netease.bolo.android.view.VideoPlayerComponent;
import com.netease.bolo.android.view.VideoPlayerOperationComponent;
import com.netease.bolo.android.view.VideoSpeakComponent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends ScoketActivity implements View.OnClickListener,
		NetworkChangeListener, PlayerStateListener {

	/**
	 * Acquired in onResume and released in onPause. Wake locks count references by default, so
	 * these two calls must stay paired.
	 */
	private PowerManager.WakeLock wakeLock = null;

	VideoSpeakComponent speakComponent;
	
	VideoPlayerComponent playerComponent;
	
	VideoDanmakuComponent danmakuComponent;
	
	VideoPlayerOperationComponent operationComponent;

	VideoContentComponent contentComponent;

	private ViewGroup contentView;

	private String videoId;
	
	/**
	 * When null or empty, checkPlaybackReady fetches the video info again before loading.
	 */
	String pendingToken;

	/**
	 * Handed to the danmaku component when playback is requested, so it should be set by then.
	 */
	OrderInfo danmakuSource;
	
	Link speakerInfo;
	
	public EventDispatcher liveEventDispatcher;
	
	/**
	 * Becomes true once playback is requested.
	 */
	boolean danmakuActive = false;

	/**
	 * Socket host and port taken from the most recent enter reply.
	 */
	String domain;

	int port;

	/**
	 * Expects root to hold a data object with a string domain and an int port. If either is
	 * missing, the JSONException is printed and no socket is created. The enter action carries the
	 * caller's random, timestamp, token, user id and video id, empty captcha fields and the device
	 * IMEI as fingerprint, and the region only when logging is enabled. Each successful call
	 * assigns a new SocketClient and starts connecting.
	 */
	final void onEnterResponse(JSONObject root,String random, String timestamp,String token,String userId,long videoId)  {

		try {		
			JSONObject data = root.getJSONObject("data");
			domain = data.getString("domain");
			port = data.getInt("port");

			EnterAction enterAction = new EnterAction();
			enterAction.setAction("enter");
			if(Flags.loggingEnabled){
				enterAction.setRegion("zh_tw");
			}
			enterAction.setCaptchaCode("");
			enterAction.setCaptchaToken("");
			enterAction.setRandom(random);
			enterAction.setVideoId(videoId);
			enterAction.setTimestamp(timestamp);
			enterAction.setToken(token);
			enterAction.setUserId(userId);
			enterAction.setFp(DeviceInfo
					.getImei(getApplicationContext()));
			socketClient = new SocketClient(domain, port, responseHandler, enterAction);
			socketClient.startConnect();		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Views must be bound before startPlayback, which hands the dispatcher to the player
	 * component.
	 */
	private void initLayout() {
		bindViews();
		startPlayback();
	}

	private void bindViews() {
		// contentView refers to the inherited toolbar, so hiding contentView elsewhere hides the
		// toolbar with its back and share buttons.
		contentView = toolbar;
		speakComponent = (VideoSpeakComponent)findViewById(R.id.speakComponent);
		danmakuComponent = (VideoDanmakuComponent)findViewById(R.id.danmakuComponent);
		playerComponent = (VideoPlayerComponent)findViewById(R.id.playerComponent);
		operationComponent = (VideoPlayerOperationComponent)findViewById(R.id.playerOperationComponent);
		contentComponent = (VideoContentComponent)findViewById(R.id.videoContentComponent);
		
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
		
		// Both buttons are looked up inside the toolbar, and their taps come back to onClick
		// below.
		ImageView backImage = (ImageView) contentView.findViewById(R.id.back_image);
		TextView shareButton = (TextView) contentView.findViewById(R.id.share_button);
		
		backImage.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// A single space gives the collapsing toolbar a blank title.
		collapsingToolbarLayout.setTitle(" ");
		//关掉的颜色
		int backColor = getResources().getColor(R.color.common_blue);
		//标题文字颜色
		int titleColor = getResources().getColor(R.color.white);
	
		collapsingToolbarLayout.setContentScrimColor(backColor);
		collapsingToolbarLayout.setCollapsedTitleTextColor(titleColor);
		collapsingToolbarLayout.setExpandedTitleColor(titleColor);

		// The offset listener gets the toolbar and share button along with the activity so it can
		// change them as the header moves.
		appBarLayout.addOnOffsetChangedListener(new VideoAppBarListener(this, toolbar, shareButton));
		
		scrollView.setOnScrollChangeListener(new VideoScrollListener(this));
	}

	@Override
	public void initViews() {
		// Registers reply handlers under the names dashboard and exit.
		registerHandler("dashboard", new DashboardResponseHandler(this));
		registerHandler("exit", new StatusOkHandler(this));
	}

	private void sendExitAction() {
		// The exit action's string form is the message payload.
		sendMessage(new ExitAction().toString());
	}

	public void startPlayback() {
		// The dispatcher built in onCreate must exist before this runs, because the player only
		// receives the reference held at this moment.
		playerComponent.setILiveEventDispatcher(liveEventDispatcher);
		BoloApi.fetchVideoInfo(videoId, new VideoInfoCallback(this));
	}

	@Override
	public void onNetworkChanged(int networkType, boolean isAvailable) {
		// Both branches drop the socket first. On loss a toast asks the user to check the network.
		// On return, a mobile connection gets a data-use warning and the load path runs again to
		// reconnect.
		if (!isAvailable) {
			disconnectSocket();
			Toast.makeText(VideoActivity.this, "网络断开，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		} else {
			disconnectSocket();
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				Toast.makeText(VideoActivity.this, "你正在使用2G/3G/4G网络播放视频", Toast.LENGTH_SHORT).show();
			}
			checkPlaybackReady();
		}
	}
	
	public void checkPlaybackReady() {
		// TextUtils.isEmpty treats null and "" alike. loadVideo runs after this either way.
		if (TextUtils.isEmpty(pendingToken)) {
			startPlayback();
		}
		loadVideo();
	}
	
	public void loadVideo() {
		// Long.valueOf throws NumberFormatException when videoId is null or not a decimal number,
		// and nothing here catches it; "12345" becomes 12345.
		long vid = Long.valueOf(videoId);
		// Only logged-in users go through the enter request that leads to the socket connection.
		if(!SessionManager.isLoggedIn()){
			loadVideoInfo(vid);
		}else {
			requestEnter(vid);
		}
	}
	
	public void loadVideoInfo(long videoId) {
		// The callback keeps the numeric id so the token reply can be tied back to this video.
		BoloApi.requestAnonToken(new VideoUrlCallback(this, videoId));
	}
	
	@Override
	public void setDanmakuPaused(boolean paused) {
		// Pausing and resuming the danmaku overlay is delegated wholly to its component.
		if(paused){
			danmakuComponent.onPause();
		}else{
			danmakuComponent.onResume();
		}
		
	}

	public VideoPlayerOperationComponent getOperationComponent(){
		return operationComponent;
	}
	
	@Override
	public void onPlayRequested() {
		loadVideo();
		playerComponent.startPlayback();
		danmakuActive = true;
		danmakuComponent.setVisibility(View.VISIBLE);
		danmakuComponent.init(danmakuSource, speakComponent);
		contentView.setVisibility(View.GONE);

		NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		// Scrolling to the top and clearing the scroll flags pins the header, so the player can no
		// longer be scrolled out of view.
		scrollView.smoothScrollTo (0, 0);
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
		params.setScrollFlags(0);
		
	}

	@Override
	public void onControllerShown() {
		// In portrait the toolbar shows and the fullscreen background stays hidden; in landscape
		// it is the reverse.
		if(BaseFragmentActivity.isPortrait(this)){
			contentView.setVisibility(View.VISIBLE);
			operationComponent.setFullscreenBackground(true, View.GONE);
		}else{
			contentView.setVisibility(View.GONE);
			operationComponent.setFullscreenBackground(true, View.VISIBLE);
		}
		
	}

	@Override
	public void onControllerHidden() {
		// Either orientation hides the toolbar and the fullscreen background.
		if(BaseFragmentActivity.isPortrait(this)){
			contentView.setVisibility(View.GONE);
			operationComponent.setFullscreenBackground(false, View.GONE);
		}else{
			contentView.setVisibility(View.GONE);
			operationComponent.setFullscreenBackground(false, View.GONE);
		}
		
	}
	
	public void requestEnter(long videoId) {
		// The JSON text is percent-encoded as UTF-8, so braces, quotes, colons and commas become
		// %7B, %22, %3A, %2C and %7D. Any failure, including encoding, is printed and no request
		// is sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", SessionManager.getUserId());
			jsonObject.put("videoId", videoId);
			BoloApi.fetchLoginDistribution(URLEncoder.encode(jsonObject.toString(), "utf-8"), new SessionEnterListener(this, videoId));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only created here; the lock is held only between onResume and onPause.
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "video");
		// Registered here and removed in onDestroy, so network changes reach only a live activity.
		NetworkMonitor.getInstance().addListener(this);

		liveEventDispatcher = new VideoEventHandler(this);

		// A saved id is restored first, and a non-empty intent extra overrides it.
		if (savedInstanceState != null) {
			videoId = savedInstanceState.getString("videoId");
		}
		try {
			if (!TextUtils.isEmpty(this.getIntent().getStringExtra("videoId"))) {
				videoId = this.getIntent().getStringExtra("videoId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initLayout();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves fullscreen if active. Only when not fullscreen is the danmaku torn
		// down and the activity closed.
		if(!operationComponent.exitFullscreenIfNeeded()){
			danmakuComponent.destroyDanmaku();
			super.onBackPressed();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			// Released on every pause so the screen is no longer held on while the activity is not
			// visible.
			wakeLock.release();
		}
		danmakuComponent.pauseIfPlaying();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		danmakuComponent.resumeIfPaused();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This instance finishes and a fresh video activity is started for the new intent's
		// videoId, so no state carries over.
		setIntent(intent);
		try {
			this.finish();
			ActivityNavigator.startVideo(this, intent.getStringExtra("videoId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit action is sent before the socket is disconnected, because once disconnected it
		// could not go out.
		overridePendingTransition(R.anim.video_enter, R.anim.video_exit);
		if(playerComponent != null){
			playerComponent.release();
		}
		danmakuComponent.releaseDanmaku();
		sendExitAction();
		disconnectSocket();
		NetworkMonitor.getInstance().removeListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape makes the player, danmaku and controls fill the parent. The speak box becomes
		// invisible but keeps its layout space, and onControllerShown then reapplies the toolbar
		// state for the new orientation.
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			initSystemBar(Color.TRANSPARENT);

			CollapsingToolbarLayout.LayoutParams playerParams = (CollapsingToolbarLayout.LayoutParams) playerComponent.getLayoutParams();
			playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			playerComponent.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);

			CollapsingToolbarLayout.LayoutParams danmakuParams = (CollapsingToolbarLayout.LayoutParams) danmakuComponent.getLayoutParams();
			danmakuParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			danmakuParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			danmakuComponent.applyScreenMode(Configuration.ORIENTATION_LANDSCAPE);
			
			CollapsingToolbarLayout.LayoutParams operationParams = (CollapsingToolbarLayout.LayoutParams) operationComponent.getLayoutParams();
			operationParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			operationParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			operationComponent.applyFullscreenLayout(Configuration.ORIENTATION_LANDSCAPE);
			contentComponent.updateFavoriteButton(Configuration.ORIENTATION_LANDSCAPE);
			speakComponent.setVisibility(View.INVISIBLE);
			onControllerShown();
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			initSystemBar(getResources().getColor(R.color.black));

			CollapsingToolbarLayout.LayoutParams playerParams = (CollapsingToolbarLayout.LayoutParams) playerComponent.getLayoutParams();
			playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			playerParams.height = getResources().getDimensionPixelOffset(R.dimen.video_player_height);
			playerComponent.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
			
			CollapsingToolbarLayout.LayoutParams danmakuParams = (CollapsingToolbarLayout.LayoutParams) danmakuComponent.getLayoutParams();
			danmakuParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The danmaku layer also covers the count row below the player, so a 200 px player and
			// 40 px row give 240 px.
			danmakuParams.height = getResources().getDimensionPixelOffset(R.dimen.video_player_height) + getResources().getDimensionPixelOffset(R.dimen.video_count_layout_height);
			danmakuComponent.applyScreenMode(Configuration.ORIENTATION_PORTRAIT);
			
			CollapsingToolbarLayout.LayoutParams operationParams = (CollapsingToolbarLayout.LayoutParams) operationComponent.getLayoutParams();
			operationParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			operationParams.height = getResources().getDimensionPixelOffset(R.dimen.video_player_height);
			operationComponent.applyFullscreenLayout(Configuration.ORIENTATION_PORTRAIT);
			contentComponent.updateFavoriteButton(Configuration.ORIENTATION_PORTRAIT);
			speakComponent.setVisibility(View.VISIBLE);
			onControllerShown();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.share_button:
			// The toolbar share button reuses the content panel's share button by clicking it, so
			// both share the same behaviour.
			findViewById(R.id.video_content_share_button).performClick();
			break;
		}
	}

}
