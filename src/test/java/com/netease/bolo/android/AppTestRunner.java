/*
 * Starts the servers once per JVM from the runner constructor, which JUnit calls for each test
 * class, and shares them through static getters used by tests and AppHarness.
 */
package com.netease.bolo.android;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.api.ApiServer;
import standin.api.ImageSizeServer;
import standin.login.LoginStandInServer;
import standin.socket.LiveRoomServer;

/**
 * Robolectric with the server stand-ins of stubs/server running on loopback: the API replacement, the
 * live-room socket replacement, the sign-in stand-in and the image-resizing replacement. They start once,
 * before any application is created, and point the app's settings (system properties) at themselves;
 * their classes stay outside the sandbox so tests see the same running servers.
 */
public class AppTestRunner extends RobolectricTestRunner {

	private static ApiServer api;
	private static LiveRoomServer live;

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		startServers();
	}

	static synchronized void startServers() {
		// The null check makes repeat calls return at once, and synchronized keeps two runners
		// from starting a second set.
		if (api != null) {
			return;
		}
		try {
			api = new ApiServer();
			api.start();
			api.install();
			// LiveRoomServer is built on the running ApiServer, so the API server must be started
			// and installed first.
			live = new LiveRoomServer(api);
			live.start();
			api.useSignIn(LoginStandInServer.shared());
			ImageSizeServer images = new ImageSizeServer();
			images.start();
			images.install();
		} catch (IOException e) {
			throw new IllegalStateException("server stand-ins did not start", e);
		}
	}

	public static ApiServer api() {
		return api;
	}

	public static LiveRoomServer live() {
		return live;
	}

	public static LoginStandInServer login() {
		return LoginStandInServer.shared();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes named here are loaded once by the ordinary class loader rather than once per
		// sandbox; otherwise each sandbox would get its own AppTestRunner with null api and live,
		// and Gson objects passed between servers and tests would be different classes.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(AppTestRunner.class.getName())
				.doNotAcquirePackage("standin.")
				.doNotAcquirePackage("com.google.gson.")
				.build();
	}
}
