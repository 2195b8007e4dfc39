/*
 * Playback controls drawn over the video: the cover image, loading view, top and bottom bars,
 * orientation button and the player's MediaController. onFinishInflate binds these views and
 * routes their clicks to onClick. init then supplies the OrderInfo, the danmaku and
 * favourite/share controls and the PlayerStateListener, and hooks the controller's shown/hidden,
 * seek and pause widgets to the VideoView. onClick switches the host activity between fullscreen
 * landscape and portrait and records this in isFullscreen, which exitFullscreenIfNeeded reads.
 * applyOrientation then restyles the bars and, in landscape, copies the danmaku switch state from
 * the PlaybackController.
 */
package com.netease.bolo.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.stats.PlaybackControl;
import com.netease.bolo.android.stats.PlaybackController;
import com.netease.bolo.android.stats.PlayerStateListener;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.ActivityNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;

import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 视频播放界面控制组件
 *
 */
public class VideoPlayerOperationComponent extends RelativeLayout implements
		View.OnClickListener {
	private OrderInfo dataSource;
	/**
	 * Supplies the enabled and checked state that is copied into danmakuCheckBox on each landscape
	 * switch.
	 */
	PlaybackController danmakuControl;
	private PlaybackControl favorShareControl;
	PlayerStateListener operationListener;
	/**
	 * Set only by the orientation branch of onClick and read by exitFullscreenIfNeeded.
	 */
	boolean isFullscreen = false;

	private ImageView coverImage; // 视频直播封面图片
	private View loadingView; // 视频直播播放加载提示视图
	public TextView titleText;
	private ImageButton orientationButton; // 版式切换按钮
	MediaController mediaController; // 播放组件自带播放控件
	public ImageView inputButton;
	public CheckBox danmakuCheckBox;
	public ImageView danmakuSwitchIcon;
	public ImageView fullscreenButton; // 全屏切换按钮
	public View bottomBar;
	public View topBar;
	Context context;

	public VideoPlayerOperationComponent(Context context) {
		this(context, null);
	}

	public VideoPlayerOperationComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayerOperationComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the cover and loading view keep their layout space.
	 */
	public void hideControls() {
		coverImage.setVisibility(View.INVISIBLE); // 隐藏视频封面
		loadingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes Configuration orientation values. init must have run first, since the landscape branch
	 * reads dataSource, favorShareControl and danmakuControl.
	 */
	public void applyOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationButton.setImageResource(R.drawable.ic_player_portrait);
			((TextView) findViewById(R.id.live_visitor_count)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.live_visitor_count)).setTextColor(getResources().getColor(R.color.loading_view_text_color));
			((TextView) findViewById(R.id.live_playing_tag)).setVisibility(View.VISIBLE);
			titleText.setText(dataSource.getProductName());
			if (favorShareControl.isFavorite()) {
				danmakuSwitchIcon.setImageResource(R.drawable.ic_input_enable);
			} else {
				danmakuSwitchIcon.setImageResource(R.drawable.ic_input_disable);
			}
			// The checkbox takes its enabled and checked state from danmakuControl on every
			// landscape switch. A listener attached on an earlier switch is still set here and
			// fires if setChecked changes the state.
			danmakuCheckBox.setEnabled(danmakuControl.isDanmakuSwitchEnabled());
			danmakuCheckBox.setChecked(danmakuControl.isDanmakuOn());
			if (danmakuCheckBox.isChecked()) {
				danmakuCheckBox.setBackgroundResource(R.drawable.danmaku_switch_open);
			} else {
				danmakuCheckBox.setBackgroundResource(R.drawable.danmaku_switch_close);
			}

			if (danmakuCheckBox.isEnabled()) {
				// Only an enabled switch gets a fresh listener, which replaces any previous one.
				// When the switch is disabled, a listener from an earlier landscape switch stays
				// attached.
				danmakuCheckBox.setOnCheckedChangeListener(new DanmakuToggleListener(this));
			}
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the fullscreen icon and the white count text and hides the playing
			// tag; the title and the switch are left as they are.
			orientationButton.setImageResource(R.drawable.ic_player_fullscreen);
			((TextView) findViewById(R.id.live_visitor_count)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.live_visitor_count)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.live_playing_tag)).setVisibility(View.GONE);
		}
	}

	public void init(OrderInfo dataSource, VideoView videoView,
			PlaybackController danmakuControl,
			PlaybackControl favorShareControl,
			PlayerStateListener operationListener) {
		this.dataSource = dataSource;
		this.danmakuControl = danmakuControl;
		this.favorShareControl = favorShareControl;
		this.operationListener = operationListener;

		// The cover is requested through the ImageLoader singleton, with getProductId as the image
		// source.
		ImageLoader.getInstance().displayImage(dataSource.getProductId(),
				coverImage);

		mediaController.setOnShownListener(new ControllerShownListener(this));
		mediaController.setOnHiddenListener(new ControllerHiddenListener(this));
		mediaController.setInstantSeeking(false);

		SeekBar progressBar = (SeekBar) mediaController
				.findViewById(R.id.instantProgress);
		// The controller's own seek bar and pause button get listeners that act on the given
		// VideoView, so both ids must exist inside the controller's layout.
		progressBar.setOnSeekBarChangeListener(new SeekProgressListener(this, videoView));

		mediaController.findViewById(R.id.pause).setOnClickListener(
				new PauseClickListener(this, videoView));
	}

	public void setFullscreenBackground(boolean isFullscreen, int visibility) {
		if (isFullscreen) {
			setBackgroundResource(R.drawable.fullscreen_background);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
		// Both bars take the same visibility, so View.GONE hides both whatever isFullscreen is.
		findViewById(R.id.topbar).setVisibility(visibility);
		findViewById(R.id.bottombar).setVisibility(visibility);
	}

	/**
	 * 播放开始、播放中或出错时调用：收起封面和加载提示，露出播放器，并显示播放控件
	 */
	public void show() {
		hideControls();
		mediaController.show();
	}

	/**
	 * 暂停或播放结束时调用：收起播放控件
	 */
	public void hide() {
		mediaController.hide();
	}

	/**
	 * 显示加载提示
	 */
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE); // 显示视频播放加载提示
	}

	public void applyFullscreenLayout(int screenMode) {
		if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the controller gets a fixed height from the dimension resource and a
			// coloured background. In portrait it wraps its content on a transparent background.
			// The params are edited in place.
			mediaController.setBackgroundResource(R.color.danmaku_corner);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaController.getLayoutParams();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.live_video_controller_height);
		} else if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
			mediaController.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaController.getLayoutParams();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		}
	}

	public boolean exitFullscreenIfNeeded() {
		if (isFullscreen) {
			// Goes through onClick, so leaving fullscreen follows the same path as a user tap.
			// Returns true only when it actually leaves fullscreen.
			orientationButton.performClick();
			return true;
		} else {
			return false;
		}
	}

	public MediaController getMediaController() {
		return mediaController;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fullscreen_orientation:
		case R.id.fullscreen_onclick:
			// If no activity is found, the tap is ignored.
			Activity activity = BaseFragmentActivity
					.scanForActivity(context);
			if (activity != null) {
				// The requested orientation, not the current one, decides the switch. Anything
				// other than landscape, such as unspecified, enters fullscreen landscape.
				// Landscape passes the second test because it is not portrait, so it returns to
				// portrait.
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					// 全屏显示
					activity.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					// Restyles the controls immediately for the new orientation.
					applyOrientation(Configuration.ORIENTATION_LANDSCAPE);

					isFullscreen = true;
				} else if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					// 退出全屏显示
					activity.getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					applyOrientation(Configuration.ORIENTATION_PORTRAIT);

					isFullscreen = false;
				}
			}
			break;
		case R.id.danmaku_visibility:
			// Login is required; without it the login screen opens and the favourite state is left
			// unchanged.
			if (!SessionManager.isLoggedIn()) {
				ActivityNavigator.startLoginFromContext(context);
				break;
			}
			// Flips favorShareControl and sets the icon to match the new state.
			if (favorShareControl.isFavorite()) {
				favorShareControl.setFavorite(false);
				danmakuSwitchIcon.setImageResource(R.drawable.ic_input_disable);
			} else {
				favorShareControl.setFavorite(true);
				danmakuSwitchIcon.setImageResource(R.drawable.ic_input_enable);
			}
			break;
		case R.id.speaker_input:
			favorShareControl.share();
			break;
		case R.id.cover_img:
		case R.id.video_loading_view:
			// Taps on the cover or the loading view ask the listener to start playback. Until init
			// sets a listener, they do nothing.
			if (operationListener != null) {
				operationListener.onPlayRequested();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		coverImage = (ImageView) findViewById(R.id.cover_img);
		coverImage.setOnClickListener(this);
		loadingView = findViewById(R.id.video_loading_view);
		loadingView.setOnClickListener(this);
		orientationButton = (ImageButton) findViewById(R.id.fullscreen_orientation);
		orientationButton.setOnClickListener(this);
		// The MediaController is part of this layout, so init can attach its listeners later.
		mediaController = (MediaController) findViewById(R.id.player_controller);

		bottomBar = findViewById(R.id.bottombar);
		fullscreenButton = (ImageView) bottomBar
				.findViewById(R.id.fullscreen_onclick);
		fullscreenButton.setOnClickListener(this);
		titleText = (TextView) bottomBar.findViewById(R.id.live_title);
		danmakuSwitchIcon = (ImageView) bottomBar
				.findViewById(R.id.danmaku_visibility);
		danmakuSwitchIcon.setOnClickListener(this);
		inputButton = (ImageView) bottomBar.findViewById(R.id.speaker_input);
		inputButton.setOnClickListener(this);
		// The checkbox gets its listener only in applyOrientation.
		danmakuCheckBox = (CheckBox) findViewById(R.id.player_danmaku_switch);

		topBar = findViewById(R.id.topbar);
		// Top-bar taps and bottom-bar touches go to helper listeners that each receive this
		// component.
		topBar.setOnClickListener(new PlayToggleClickListener(this));
		bottomBar.setOnTouchListener(new ControllerTouchListener(this));
	}

}
