/*
 * Signs the user in by several routes and ends with RESULT_OK once a session exists. Account login
 * calls the SDK's login, and onLoginMessage handles SDK results only while accountLoginPending is
 * set. On success, onLoginMessage trades the URS token for an app token through
 * BoloApi.requestAccessToken, whose handler calls saveSession. The QQ and Weibo web pages answer
 * through request 2001, while the Weibo and WeChat client logins use their own listeners. A static
 * field points WXEntryActivity at the WeChat handler of the current page.
 */
package com.netease.bolo.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.model.SessionManager;
import com.netease.bolo.android.share.sdk.WeChatAuthHandler;
import com.netease.bolo.android.share.sdk.WeiboAuthManager;
import com.netease.bolo.android.util.CryptoUtil;
import com.netease.bolo.android.view.ActivityTitleBar;
import com.netease.bolo.android.view.AutoCompleteUserName;
import com.netease.loginapi.NEConfig;

import org.json.JSONObject;

/**
 * 登录页：帐号密码登录（登录 SDK 取得 URS token，再向服务器换取应用 token），
 * QQ / 微博网页登录，微博、微信客户端授权登录，注册与找回密码。
 * 登录成功后以 RESULT_OK 结束，data 中 "success" 为 true（SpecialActivity 的请求 100 读取它）。
 */
public class LoginActivity extends NELoginAPIAbstractActivity implements View.OnClickListener {

	/**
	 * Shared by both web login pages; any other request code goes to the Weibo auth manager.
	 */
	static final int REQUEST_WEB_LOGIN = 2001;

	static final String REGISTER_URL = "http://signup.account-service.example/reg/regClient.jsp?product=bobo_client";
	static final String RESET_PASSWORD_URL = "http://signup.account-service.example/reg/reg_mob2_retake_pw.jsp";

	/** 微信授权的结果由 WXEntryActivity 交给当前登录页的处理器 */
	private static WeChatAuthHandler weChatAuthHandler;

	AutoCompleteUserName accountView;
	EditText passwordView;
	ProgressDialog progressDialog;

	private WeiboAuthManager weiboAuthManager;
	/**
	 * This page's own handler, compared in onDestroy so the static slot is cleared only while it
	 * still holds this one.
	 */
	private WeChatAuthHandler ownWeChatAuthHandler;

	/** 帐号密码登录进行中：只在这时处理登录 SDK 的结果 */
	private boolean accountLoginPending;
	private LoginPromptListener accountLoginListener;
	/**
	 * URS token from the latest SDK success, kept until saveSession stores it alongside the app
	 * token.
	 */
	private String ursToken;

	public static WeChatAuthHandler getWeChatAuthHandler() {
		return weChatAuthHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.login_title_bar);
		titleBar.setTitle(getString(R.string.login_activity_title));
		titleBar.getBackView().setVisibility(View.VISIBLE);
		titleBar.getBackView().setOnClickListener(titleBar);

		accountView = (AutoCompleteUserName) findViewById(R.id.login_account);
		passwordView = (EditText) findViewById(R.id.login_password);
		if (!TextUtils.isEmpty(SessionManager.getSavedUserName())) {
			accountView.setText(SessionManager.getSavedUserName());
			// Keeps the autocomplete list from opening for the prefilled text.
			accountView.dismissDropDown();
		}

		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_reset_password).setOnClickListener(this);
		findViewById(R.id.login_qq_web).setOnClickListener(this);
		findViewById(R.id.login_weibo_web).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.login_activity_progress));
		// Not cancelable, so the dialog stays up until login code dismisses it.
		progressDialog.setCancelable(false);

		weiboAuthManager = new WeiboAuthManager();
		ownWeChatAuthHandler = new WeChatAuthHandler(this);
		// The most recently created login page takes the static slot.
		weChatAuthHandler = ownWeChatAuthHandler;
	}

	@Override
	protected void onDestroy() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A newer login page may already have put its own handler in place.
		if (weChatAuthHandler == ownWeChatAuthHandler) {
			weChatAuthHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_button) {
			loginWithAccount();
		} else if (id == R.id.login_register) {
			openRegisterPage(REGISTER_URL);
		} else if (id == R.id.login_reset_password) {
			openRegisterPage(RESET_PASSWORD_URL);
		} else if (id == R.id.login_qq_web) {
			startActivityForResult(new Intent(this, QQLoginActivity.class), REQUEST_WEB_LOGIN);
		} else if (id == R.id.login_weibo_web) {
			startActivityForResult(new Intent(this, WeiboLoginActivity.class), REQUEST_WEB_LOGIN);
		} else if (id == R.id.login_weibo) {
			if (makeSureConnected()) {
				weiboAuthManager.startLogin(this, new LoginResultListener(this));
			}
		} else if (id == R.id.login_wechat) {
			if (makeSureConnected()) {
				// Reclaims the slot, since another login page may have taken it after onCreate.
				weChatAuthHandler = ownWeChatAuthHandler;
				ownWeChatAuthHandler.startLogin(this, new LoginStatusListener(this));
			}
		}
	}

	private void openRegisterPage(String url) {
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void loginWithAccount() {
		String account = accountView.getText().toString().trim();
		// The password is not trimmed, unlike the account, so spaces count.
		String password = passwordView.getText().toString();
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, R.string.login_activity_account_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.login_activity_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Stops a second tap from starting another login while one is running.
		if (accountLoginPending || !makeSureConnected()) {
			return;
		}
		accountLoginPending = true;
		// Kept so that a failure result can call onFinish(false) on the same listener instance.
		accountLoginListener = new LoginPromptListener(this);
		accountLoginListener.onStart();
		login(account, password);
	}

	/**
	 * 登录 SDK 的结果：106 登录成功（用户名和 URS token 在 NEConfig 中），
	 * 406 登录失败，501 无网络，502 网络错误；其他结果（如初始化的 101）与本页无关
	 */
	@Override
	protected void onLoginMessage(Message msg, int what) {
		// Results that arrive while no account login is running are dropped.
		if (!accountLoginPending) {
			return;
		}
		switch (what) {
			case 106:
				SessionManager.setSavedUserName(NEConfig.getUserName());
				ursToken = NEConfig.getToken();
				// accountLoginPending stays true until saveSession or dismissProgressDialog clears
				// it.
				BoloApi.requestAccessToken(this, ursToken, NEConfig.getId(), new LoginResponseHandler(this));
				break;
			case 406:
				// 服务器拒绝（arg1 为它的结果码）时显示它的信息，如密码错误
				if (msg.arg1 > 0 && msg.obj != null) {
					// A server rejection ends here without onFinish; dismissProgressDialog clears
					// the pending flag.
					dismissProgressDialog();
					Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
					break;
				}
				// fall through
			case 501:
			case 502:
				// Any other 406 and both network errors clear the flag and report failure through
				// the listener.
				accountLoginPending = false;
				accountLoginListener.onFinish(false);
				break;
			default:
				break;
		}
	}

	/**
	 * 保存服务器应答 {status, token, userId} 中的会话；应答无效时返回 false
	 */
	boolean saveSession(JSONObject response) {
		accountLoginPending = false;
		// A non-OK status gives a null token and userId, so the check below fails.
		String token = BoloApi.isStatusOk(response) ? response.optString("token") : null;
		String userId = BoloApi.isStatusOk(response) ? response.optString("userId") : null;
		// All three are required; an OK status with an empty userId returns false and stores
		// nothing.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(ursToken)) {
			return false;
		}
		SessionManager.setUserId(userId);
		SessionManager.setToken(token);
		SessionManager.setUrsToken(ursToken);
		// An empty third-login value marks the session as an account login.
		SessionManager.setThirdLogin("");
		// buildSignature 同时保存 random 与时间戳
		SessionManager.setNewToken(CryptoUtil.buildSignature(String.valueOf(System.currentTimeMillis())));
		return true;
	}

	void dismissProgressDialog() {
		// Clearing the flag lets a new account login start.
		accountLoginPending = false;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 登录成功：以 RESULT_OK 结束，调用方（请求 100 / 1001）据此刷新
	 */
	public void onLoginSuccess() {
		dismissProgressDialog();
		Intent data = new Intent();
		data.putExtra("success", true);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 没有安装微博客户端时由 WeiboAuthManager 调用：提示并改用微博网页登录
	 */
	public void onWeiboNotInstalled() {
		Toast.makeText(this, R.string.login_activity_weibo_not_installed, Toast.LENGTH_SHORT).show();
		startActivityForResult(new Intent(this, WeiboLoginActivity.class), REQUEST_WEB_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WEB_LOGIN) {
			// Only RESULT_OK counts; a cancelled web page leaves this page open.
			if (resultCode == RESULT_OK) {
				onLoginSuccess();
			}
		} else {
			// Every other request code, such as the Weibo client's authorization result, goes to
			// the Weibo manager.
			weiboAuthManager.handleAuthResult(requestCode, resultCode, data);
		}
	}
}
