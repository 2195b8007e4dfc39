/*
 * Lets the app run work off the caller's stack, either on the shared AsyncTask thread pool or on
 * the main looper, with or without a delay. The static block starts a dedicated handler thread and
 * binds the handlers when the class loads, so the handlers exist before any method runs.
 */
package com.netease.bolo.android.common.thread;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Tips: 应用层提供的线程管理类，应用层所有跟异步有关的操作都需要使用此操作类
 */
@SuppressWarnings("deprecation")
public class ThreadUtils {

	private static HandlerThread workThread = new HandlerThread("work_thread");
	private static Handler workHandler;
	private static Handler mainHandler;

	static {
		// 开始工作线程
		workThread.start();
		// getLooper is called after start, so it waits until the thread's looper exists instead of
		// returning null.
		workHandler = new Handler(workThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 在后台线程池中执行
     *
     * @param task
     */
	@SuppressLint("NewApi")
	public static void executeInBackground(Runnable task) {
		// A null task is ignored rather than handed to the executor.
		if (task == null) {
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
	}

    /**
     * 在主线程延迟执行
     * @param runnable
     * @param delayMillis
     */
	public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
		// The delay is counted from the moment of posting, and the runnable then runs on the main
		// thread's message queue.
		mainHandler.postDelayed(runnable, delayMillis);
	}

    /**
     * 在主线程中执行
     * @param runnable
     */
	public static void runOnMain(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
