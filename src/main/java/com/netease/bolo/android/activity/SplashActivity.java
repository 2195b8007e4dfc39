/*
 * Shows a full-screen welcome image for three seconds, then opens the home screen and closes
 * itself. It records the app's version code in secure preferences whenever the installed version
 * is newer than the stored one. The back key is swallowed, so the splash can end only through
 * finishSplash.
 */
package com.netease.bolo.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.activity.BaseFragmentActivity;
import com.netease.bolo.android.common.util.DeviceInfo;
import com.netease.bolo.android.common.util.SecurePreferences;
import com.netease.bolo.android.util.ActivityNavigator;

import java.util.Timer;

public class SplashActivity extends BaseFragmentActivity {

	private ImageView logoView;

	private int savedVersion;

	private int currentVersion;

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flag are set before super.onCreate and setContentView,
		// because window features cannot be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置无标题无状态栏
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		initSystemBar(getResources().getColor(android.R.color.transparent));
		logoView = (ImageView) this.findViewById(R.id.logoView);
		SecurePreferences sp = SecurePreferences.getInstance();
		savedVersion = sp.getInt("version", 0);
		currentVersion = DeviceInfo.getAppVersionCode(this);
		// The stored value starts at 0, so the first launch always writes the current version. A
		// downgrade leaves the higher stored value in place.
		if (currentVersion>savedVersion) {
			sp.putInt("version", currentVersion);
		}
		logoView.setImageResource(R.drawable.welcome_img);
		scheduleTimer();
	}

	private void scheduleTimer() {
		timer = new Timer();
		// The task runs once after 3000 ms on the Timer's own background thread, not the UI
		// thread.
		timer.schedule(new SplashTimerTask(this), 3000);
	}

	final void finishSplash() {
		// Cancelling stops a still-pending task from running after the splash has already been
		// finished another way.
		if (timer != null) {
			timer.cancel();
		}
		ActivityNavigator.startHomeMain(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so the user cannot leave before the home screen opens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
