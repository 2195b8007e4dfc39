/*
 * Runs on the Timer's thread when the splash delay ends and hands the finishing work to
 * SplashActivity.finishSplash.
 */
package com.netease.bolo.android.activity;

import java.util.TimerTask;

/**
 * 欢迎页计时任务：时间到后回到主线程结束欢迎页，进入首页。
 */
class SplashTimerTask extends TimerTask {

	final SplashActivity activity;

	SplashTimerTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The timer thread is not the UI thread, so the finish is posted to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finishSplash();
			}
		});
	}
}
