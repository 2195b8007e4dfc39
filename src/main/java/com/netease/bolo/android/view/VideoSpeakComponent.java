/*
 * Question and reply input panel for the live video. init binds the panels, the input field and
 * the submit button, and must run before anything else here because onFinishInflate binds nothing.
 * Once the user is logged in, showInputForUser and onReplyRequested set the hint, open the panel
 * and keyboard through showKeyboard, and attach a submit listener that carries the session id
 * (plus room and user ids for replies). hideKeyboard closes the panel again. Each open replaces
 * the submit listener, so the latest request decides what a submit sends.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.netease.bolo.android.R;
import com.netease.bolo.android.stats.ProgressListener;
import com.netease.bolo.android.stats.Resettable;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.model.Link;
import com.netease.bolo.android.model.OrderInfo;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.util.ActivityNavigator;

/**
 * 视频直播，提问组件
 */
public class VideoSpeakComponent extends RelativeLayout implements View.OnClickListener,
	ProgressListener {

	private OrderInfo liveSession;
	private Link roomInfo;
	private View speakPanel;
	private View idlePanel;
	private View inputContainer;
	private View submitButton;
	EditText inputEditText;
	Resettable speakCallback;
	private View speakButton;
	Context context;
	
	public VideoSpeakComponent(Context context) {
		this(context, null);
	}

	public VideoSpeakComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoSpeakComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Left empty; this component does nothing on this callback.
	 */
	@Override
	public void onInputRequested() {
	}

	public void showInputForUser(long liveSessionId) {
		if (!SessionManager.isLoggedIn()) {
			ActivityNavigator.startLoginFromContext(getContext());
		} else {
			// 修改提示文字
			inputEditText.setHint(R.string.speaker_tips);

			// 显示键盘
			showKeyboard(inputEditText);

			// 绑定提交监听
			submitButton.setOnClickListener(new SpeakSendClickListener(this, liveSessionId));
		}
	}

	@Override
	public void onReplyRequested(long liveSessionId, long roomId, long userId,
			String userName) {
		if (!SessionManager.isLoggedIn()) {
			ActivityNavigator.startLoginFromContext(getContext());
		} else {
			if (!TextUtils.isEmpty(userName)) {
				// The hint is built from the reply_user string, the name, the
				// speaker_question_hint string and a colon. With an empty name, the plain question
				// hint is used.
				inputEditText.setHint(context.getResources().getString(
						R.string.reply_user)
						+ userName
						+ context.getResources().getString(
								R.string.speaker_question_hint)
						+ ":");
			} else {
				inputEditText.setHint(R.string.speaker_tips);
			}

			// 显示键盘
			showKeyboard(inputEditText);

			// 绑定提交监听
			submitButton.setOnClickListener(new SpeakReplyClickListener(this, liveSessionId,
					roomId, userId));
		}
	}

	/**
	 * 显示键盘
	 * 
	 * @param v
	 */
	public synchronized void showKeyboard(View v) {
		// 输入法活动触发界面调整
		BaseFragmentActivity.scanForActivity(context)
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 显示输入面板
		speakPanel.setVisibility(View.VISIBLE);
		// Shows the input container and hides the idle panel; hideKeyboard reverses these changes
		// and switches the soft-input mode back to ADJUST_PAN.
		inputContainer.setVisibility(View.VISIBLE);
		idlePanel.setVisibility(View.INVISIBLE);
		// The field is made focusable before requestFocus, which has no effect on a view that
		// cannot take focus.
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		// ShowSpeakRunnable runs 250 ms later on this view's handler, after the keyboard toggle.
		getHandler().postDelayed(new ShowSpeakRunnable(this), 250L);
	}

	/**
	 * 初始化
	 * 
	 * @param roomInfo
	 *            聊天室
	 * @param liveSession
	 *            演讲
	 * @param speakCallback
	 *            提问回调
	 */
	public void init(Link roomInfo, OrderInfo liveSession,
			Resettable speakCallback) {
		this.roomInfo = roomInfo;
		this.liveSession = liveSession;
		this.speakCallback = speakCallback;

		// All views are looked up here rather than in onFinishInflate, so showKeyboard,
		// hideKeyboard and onClick all need init to have run.
		speakPanel = findViewById(R.id.background);
		speakPanel.setOnClickListener(this);
		idlePanel = findViewById(R.id.speaker_panel_idle);
		inputContainer = findViewById(R.id.speaker_input_container);

		speakButton = idlePanel.findViewById(R.id.speaker_tips);
		speakButton.setOnClickListener(this);
		submitButton = inputContainer.findViewById(R.id.btn_speaker_input_send);
		inputEditText = (EditText) inputContainer
				.findViewById(R.id.et_speaker_input);
		inputEditText.setOnClickListener(this);
	}

	/**
	 * 隐藏键盘
	 * @param v
	 */
	public synchronized void hideKeyboard(View v) {
		// 输入法活动触发界面调整
		BaseFragmentActivity.scanForActivity(context)
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// 隐藏输入面板
		speakPanel.setVisibility(View.GONE);
		inputContainer.setVisibility(View.INVISIBLE);
		idlePanel.setVisibility(View.VISIBLE);

		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the window token of the view passed in; onClick passes
		// inputEditText.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.background:
			// Tapping the background closes the input; the idle speaker_tips button opens question
			// input for the current session.
			hideKeyboard(inputEditText);
			break;
		case R.id.speaker_tips:
			showInputForUser(liveSession.getId());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
}
