/*
 * Wraps the ijk VideoView for one stream: setVideoSource stores the path and configures the view,
 * and startPlayback opens and starts it. Player callbacks are turned into numbered playback
 * states. setPlaybackState alone maps each state to a tips code on VideoLoadTipsView and an event
 * number on the EventDispatcher, so setILiveEventDispatcher must run before any state change.
 * Phone-call listening starts in onFinishInflate and stops in release, which also drops the
 * VideoView.
 */
package com.netease.bolo.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.EventDispatcher;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

public class VideoPlayerComponent extends RelativeLayout implements
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener {

	VideoView videoView;
	boolean shouldPlay = false;
	private String videoPath; // 视频地址
	private EventDispatcher eventDispatcher;
	private VideoLoadTipsView loadTipsView;
	private Context context;

	public VideoPlayerComponent(Context context) {
		this(context, null);
	}

	public VideoPlayerComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Start and stop must pass this same instance, because TelephonyManager unregisters by
	 * listener object when given LISTEN_NONE.
	 */
	private final PhoneStateListener phoneStateListener = new PhoneCallStateListener(
			VideoPlayerComponent.this);

	/**
	 * 停止电话状态监听
	 */
	private void stopListenPhoneState() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * 启动电话状态监听
	 */
	private void startListenPhoneState() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * 开始播放视频
	 */
	public void startPlayback() {
		// A null or empty path goes straight to state 0, which shows the failure tips with retry,
		// and the player is not touched.
		if (TextUtils.isEmpty(videoPath)) {
			setPlaybackState(0);
		} else {
			if (videoView != null) {
				if (videoView.isPlaying()) {
					// A stream that is already playing is stopped before the new path is set, so a
					// restart reopens it.
					videoView.stopPlayback();
				}
				videoView.setVideoLayout(1);
				videoView.setOnPreparedListener(this);
				videoView.setOnBufferingUpdateListener(this);
				videoView.setOnErrorListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnInfoListener(this);
				videoView.setVideoPath(videoPath, null);
				// States 5 and then 2 both show the loading tips and send events 1002 and then
				// 1003. onPrepared later moves to state 3, which hides the tips.
				setPlaybackState(5);
				videoView.requestFocus();
				videoView.start();
				setPlaybackState(2);

				// Volume keys in the host activity then control STREAM_MUSIC.
				if (BaseFragmentActivity.scanForActivity(context) instanceof Activity) {
					BaseFragmentActivity.scanForActivity(context)
							.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				}
			}
		}
	}

	public void onOrientationChanged(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Both orientations apply layout mode 1, the same value that startPlayback sets.
			videoView.setVideoLayout(1);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			videoView.setVideoLayout(1);
		}
	}

	/**
	 * 设置本播放控制器使用的视频源
	 * 
	 * @param videoPath
	 * @param mediaController
	 */
	public void setVideoSource(String videoPath,
			MediaController mediaController) {
		this.videoPath = videoPath;

		// videoView must already have been bound by onFinishInflate; no null check is made here.
		videoView.setMediaController(mediaController);
		videoView.setOpenMediaCodec(false);
		videoView.setPauseInBackground(false);
		videoView.setBufferStrategy(100);
	}

	/**
	 * 释放播放器资源
	 */
	public void release() {
		// 停止视频播放
		if (videoView != null) {
			// videoView is cleared only if stopPlayback returns normally. An exception is
			// swallowed and the reference is kept, and the phone listener is stopped in either
			// case.
			try {
				videoView.stopPlayback();
				videoView = null;
			} catch (Exception e) {
				// do nothing
			}
		}

		// 停止电话状态监听
		stopListenPhoneState();
	}

	/**
	 * 设置当前视频播放器播放状态
	 * 
	 * @param state
	 */
	public void setPlaybackState(int state) {
		// The mapping is: 0 gives tips 1 and event 1004. States 1 and 3 give tips 3, which hides
		// the tips view, with events 1005 and 1001. States 2 and 5 give loading tips 0 with events
		// 1003 and 1002. State 4 only dispatches 1006, and other values do nothing.
		switch (state) {
		case 0:
			loadTipsView.setTips(1);
			eventDispatcher.dispatch(1004);
			break;
		case 1:
			loadTipsView.setTips(3);
			eventDispatcher.dispatch(1005);
			break;
		case 2:
			loadTipsView.setTips(0);
			eventDispatcher.dispatch(1003);
			break;
		case 3:
			loadTipsView.setTips(3);
			eventDispatcher.dispatch(1001);
			break;
		case 4:
			eventDispatcher.dispatch(1006);
			break;
		case 5:
			loadTipsView.setTips(0);
			eventDispatcher.dispatch(1002);
			break;
		default:
			break;
		}
	}

	public View getVideoView() {
		return videoView;
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(IMediaPlayer player) {
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// This single what/extra pair only stops playback, with no tips or event. Every other
		// error shows the failure tips through state 0, and returning true reports the error as
		// handled.
		if (what == 1 && extra == -5) {
			if (videoView != null) {
				videoView.stopPlayback();
			}
		} else {
			// 视频错误，需要提示重新播放
			setPlaybackState(0);
		}
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Listening starts as soon as the layout is inflated, before any video source is set.
		startListenPhoneState();

		videoView = (VideoView) findViewById(R.id.player);
		loadTipsView = (VideoLoadTipsView) findViewById(R.id.tips_view);
		// Reload taps from the tips view are passed to a PlayerEventForwarder that holds this
		// component.
		loadTipsView.setOnReloadListener(new PlayerEventForwarder(this));
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		switch (what) {
		// Buffering start shows the loading tips (state 2); buffering end goes to state 1, which
		// hides them.
		case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			setPlaybackState(2);
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			setPlaybackState(1);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		setPlaybackState(3);
	}

	public void setILiveEventDispatcher(EventDispatcher eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
	}
	
}
