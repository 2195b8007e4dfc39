/*
 * Shows scrolling danmaku comments over the video and sends the viewer's own comments.
 * onFinishInflate binds the switch, the input field, the send button and the DanmakuView. init
 * must follow it, because init reads the switch, attaches the listeners and starts loading comment
 * history for the OrderInfo id. A sent comment is drawn locally through sendDanmaku and also
 * handed to the socket host, while onSocketReady registers the handlers for incoming comment
 * messages. The pause, resume and release methods all guard against a null view, so they do
 * nothing once the view has been released.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.stats.PlaybackController;
import com.netease.bolo.android.stats.ProgressListener;
import com.netease.bolo.android.common.util.StringUtils;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.socket.SocketResponseComponent;
import com.netease.bolo.android.socket.action.BulletBroadcastAction;
import com.netease.bolo.android.util.ActivityNavigator;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoDanmakuComponent extends SocketResponseComponent
		implements View.OnClickListener, PlaybackController {

	/**
	 * Set to null by releaseDanmaku or destroyDanmaku; every method that reads this field checks
	 * it for null first.
	 */
	DanmakuView danmakuView; // 弹幕视图
	private ProgressListener inputCallback;
	private EditText inputEditText;
	private OrderInfo liveInfo;
	/**
	 * Must be assigned before sendDanmaku runs, because sendDanmaku reads its displayer density.
	 */
	BaseDanmakuParser danmakuContext;
	CheckBox danmakuSwitch;
	TextView sendButton;
	private Context context;
	
	public VideoDanmakuComponent(Context context) {
		this(context, null);
	}

	public VideoDanmakuComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoDanmakuComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 在版式改变时调用
	 * 
	 * @param screenMode
	 */
	public void applyScreenMode(int screenMode) {
		// Only the height differs by orientation: the danmaku layer fills the parent in landscape
		// and takes the portrait player height otherwise. The params object is edited in place,
		// and any other orientation value leaves it unchanged.
		if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
			View v = findViewById(R.id.danmaku);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
			View v = findViewById(R.id.danmaku);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			lp.height = getResources().getDimensionPixelOffset(R.dimen.video_player_height_portrait);
		}
	}

	/**
	 * 同步弹幕播放时间
	 * 
	 * @param time
	 *            播放时间
	 */
	@Override
	public void seekTo(long time) {
		if (danmakuView != null) {
			danmakuView.seekTo(Long.valueOf(time));
		}
	}

	/**
	 * 初始化该组件
	 * 
	 * @param dataSource
	 *            演讲
	 * @param inputCallback
	 */
	public void init(OrderInfo dataSource, ProgressListener inputCallback) {
		liveInfo = dataSource;
		this.inputCallback = inputCallback;

		// The background is matched to the switch's current checked state before the listener is
		// attached, so the initial look is right without a change event.
		if (danmakuSwitch.isChecked()) {
			danmakuSwitch.setBackgroundResource(R.drawable.danmaku_switch_open);
		} else {
			danmakuSwitch.setBackgroundResource(R.drawable.danmaku_switch_close);
		}

		// 添加监听
		danmakuSwitch.setOnCheckedChangeListener(new DanmakuVisibilityListener(VideoDanmakuComponent.this));

		inputEditText.setOnEditorActionListener(new DanmakuSendListener(VideoDanmakuComponent.this));
		inputEditText.setOnClickListener(VideoDanmakuComponent.this);
		inputEditText.addTextChangedListener(new DanmakuInputWatcher(VideoDanmakuComponent.this));

		// Runs last, after liveInfo is set, because the history request uses its id.
		loadDanmaku();
	}

	private void loadDanmaku() {
		// 加载历史弹幕
		BoloApi.fetchBulletHistory(liveInfo.getId(), new DanmakuLoadCallback(this));
	}

	/**
	 * 添加弹幕
	 * 
	 * @param isLive
	 * @param danmakuContent
	 * @param injectTime
	 */
	final void sendDanmaku(boolean isLive, String danmakuContent, long injectTime) {
		BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1);
		danmaku.text = danmakuContent;
		danmaku.padding = 5;
		danmaku.priority = 1;
		danmaku.isLive = isLive;
		// injectTime is the position on the danmaku timeline at which this item appears.
		danmaku.time = injectTime;
		// Text size scales with display density. At density 2.0 it is 25 × 1.4 = 35; at density
		// 0.6 or below the result is zero or negative.
		danmaku.textSize = 25.0F * (danmakuContext.getDisplayer().getDensity() - 0.6F);
		danmaku.textColor = Color.WHITE;
		// With textColor at -1 it is greater than Color.BLACK (0xFF000000, or -16777216), so textShadowColor always ends
		// up Color.BLACK.
		danmaku.textShadowColor = (danmaku.textColor <= Color.BLACK ? Color.WHITE : Color.BLACK);
		if (danmakuView != null) {
			danmakuView.addDanmaku(danmaku);
		}
	}

	final BaseDanmakuParser createParser(String danmakuData) {
		// With no data, a DanmakuParserFactory built on this component is returned and no loader
		// is created.
		if (StringUtils.isEmpty(danmakuData)) {
			return new DanmakuParserFactory(this);
		}

		ILoader loader = DanmakuLoaderFactory
				.create(DanmakuLoaderFactory.TAG_ACFUN);
		try {
			loader.load(danmakuData); // 加载弹幕数据
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		AcFunDanmakuParser parser = new AcFunDanmakuParser();
		parser.load(loader.getDataSource());

		return parser;
	}

	/**
	 * 发送弹幕
	 * 
	 * @param content
	 */
	public void sendComment(String content) {
		if (!TextUtils.isEmpty(content)) {
			// Length is measured with StringUtils.getLength, not String.length, and 40 is an
			// inclusive limit. Longer text only shows a toast.
			if (StringUtils.getLength(content) <= 40) {
				long playTime;
				if (danmakuView != null) {
					// The comment is placed 1200 ms ahead of the current danmaku time, so 5000
					// becomes 6200. The same playTime is put into the broadcast action below; with
					// no view it is 0.
					playTime = danmakuView.getCurrentTime() + 1200L;
				} else {
					playTime = 0L;
				}
				// The local copy (isLive false) is added before the message goes to the host.
				sendDanmaku(false, content, playTime);
				// 清空输入框
				inputEditText.setText("");

				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) inputEditText
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							inputEditText.getApplicationWindowToken(), 0);
				}

				// 发送弹幕
				BulletBroadcastAction action = new BulletBroadcastAction();
				action.setMessage(content);
				action.setPlayTime(playTime);
				// host is inherited from SocketResponseComponent, and the payload is the action's
				// string form.
				host.sendMessage(action.toString());
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.danmaku_length_max),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.please_input_content, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The switch's checked state is the only source for isDanmakuOn, so setDanmakuOn(true) makes
	 * isDanmakuOn return true.
	 */
	@Override
	public void setDanmakuOn(boolean on) {
		danmakuSwitch.setChecked(on);
	}

	@Override
	public boolean isDanmakuSwitchEnabled() {
		return danmakuSwitch.isEnabled();
	}

	@Override
	public boolean isDanmakuOn() {
		return danmakuSwitch.isChecked();
	}

	@Override
	public void focusInput() {
		// 获取输入焦点
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		// The field is made focusable first, because requestFocus has no effect on a view that
		// cannot take focus.
		inputEditText.requestFocus();

		// 切换键盘显示
		InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard, so calling this while the keyboard is already up
		// hides it.
		imm.toggleSoftInput(
				0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onSocketReady() {
		// Handlers go into the inherited handlers map under the two message type strings: the
		// reply handler under "bulletBroadcast" and the broadcast handler under "bulletMsg".
		handlers.put("bulletBroadcast", new ReplyMessageHandler(VideoDanmakuComponent.this));
		handlers.put("bulletMsg", new BroadcastMessageHandler(this));
	}

	@Override
	public boolean shouldRegister() {
		return true;
	}

	public void pauseIfPlaying() {
		// Pauses only a prepared view; onPause below does not check for prepared.
		if (danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
	}
	
	public void resumeIfPaused() {
		// Resumes only a view that is both prepared and actually paused.
		if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
		}
	}
	
	public void releaseDanmaku() {
		// Releases the renderer and drops the reference, so a second call does nothing.
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	public void destroyDanmaku() {
		// Same steps as releaseDanmaku: release, then null the field, so a repeat call does
		// nothing.
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	public void onPause() {
		if (danmakuView != null) {
			danmakuView.pause();
		}
	}

	public void onResume() {
		if (danmakuView != null) {
			danmakuView.resume();
		}
	}

	@Override
	public void onClick(View v) {
		// send_comment requires login and then sends the field's text. A tap on the input field
		// calls inputCallback, so init must have set it.
		switch (v.getId()) {
		case R.id.send_comment:
			if (!SessionManager.isLoggedIn()) {
				ActivityNavigator.startLoginFromContext(getContext());
			} else {
				sendComment(inputEditText.getText().toString());
			}
			break;
		case R.id.danmaku_input:
			inputCallback.onInputRequested();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups must finish before init, which reads danmakuSwitch and inputEditText.
		danmakuSwitch = (CheckBox) findViewById(R.id.danmaku_switch);
		inputEditText = (EditText) findViewById(R.id.danmaku_input);
		sendButton = (TextView) findViewById(R.id.send_comment);
		sendButton.setOnClickListener(this);
		danmakuView = (DanmakuView) findViewById(R.id.danmaku);
	}

}
