/*
 * Entry point for the login SDK. Each request method takes a new id, checks connectivity, starts a
 * task on its own thread and returns the id at once. Tasks report back through dispatchResult,
 * which posts a Message to every registered Handler, so callers match results by arg2. Login and
 * ticket requests first run the mobile app init when NEConfig asks for it, keeping the request in
 * a pending slot under the same id until the init result arrives.
 */
package com.netease.loginapi;

import android.content.Context;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.netease.loginapi.util.DeviceUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public class LoginAPIImpl implements INELoginAPI {
	private static final String TAG = "NELoginAPIImpl";
	/**
	 * Shared across instances; ids count up from 0 and are handed out only by nextRequestId.
	 */
	static int requestSeq = 0;
	/**
	 * Keys are the registered Handlers and values the shared location listener; weak keys let a
	 * Handler drop out once nothing else references it.
	 */
	WeakHashMap handlers = new WeakHashMap();
	Context context;
	public LocationListener locationListener;
	/**
	 * One slot each for a deferred login and a deferred ticket request, guarded by this. A second
	 * deferred request of the same kind overwrites the first.
	 */
	private boolean pendingUrsLogin = false;
	private int pendingUrsLoginId;
	private String pendingUsername = null;
	private String pendingPassword = null;
	private boolean pendingSecure = false;
	private boolean pendingGetTickets = false;
	private int pendingGetTicketsId;

	public LoginAPIImpl(Context context) {
		this.context = context;
	}

	final void notifyResult(int requestId, int what) {
		dispatchResult(requestId, what, 0, null);
	}

	final void dispatchResult(int requestId, int what, int arg1,
			Object obj) {
		// A request deferred for the mobile app init is retried once init succeeds, otherwise reported as failed.
		// The init runs under the deferred request's own id, so only its result is taken here, and
		// the retry or the failure is reported under the id the caller was given.
		synchronized (this) {
			if (pendingUrsLogin && requestId == pendingUrsLoginId) {
				pendingUrsLogin = false;
				if (what == 101) {
					new Thread(new UrsLoginTask(this, pendingUsername, pendingPassword,
							pendingSecure, requestId)).start();
					return;
				}
				what = 406;
			}else if (pendingGetTickets && requestId == pendingGetTicketsId) {
				pendingGetTickets = false;
				if (what == 101) {
					new Thread(new GetTicketsTask(this, requestId)).start();
					return;
				}
				what = 409;
			}
		}

		// Handler keys are copied under the map lock and the messages are sent outside it. A
		// handler registered or removed in the meantime does not disturb the loop, and a failing
		// send is logged without stopping the rest.
		List handlerList = new LinkedList();
		synchronized (this.handlers) {
			handlerList.addAll(this.handlers.keySet());
		}
		Iterator iterator = handlerList.iterator();
		while (iterator.hasNext()) {
			Handler handler = (Handler) iterator.next();
			try {
				if (handler != null) {
					Message message = handler.obtainMessage();
					message.what = what;
					message.arg1 = arg1;
					// Message layout: what is the result code, arg1 a detail code, arg2 the
					// request id, and obj the message or payload.
					message.arg2 = requestId;
					message.obj = obj;
					handler.sendMessage(message);
				}
			} catch (Exception exception) {
				LogUtil.e(TAG, LogUtil.getStackTrace(exception));
			}
		}
	}

	private synchronized int nextRequestId() {
		int i = requestSeq;
		requestSeq = i + 1;
		return i;
	}

	public boolean isNetworkAvailable() {
		NetworkInfo networkInfo = ((ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if ((networkInfo != null) && (networkInfo.isAvailable())
				&& (networkInfo.isConnected()))
			return true;
		return false;
	}

	@Override
	public Context getApplicationContext() {
		return this.context;
	}

	@Override
	public void registerHandler(Handler handler) {
		// A null handler is ignored. The listener is created lazily once, and each registration
		// starts location updates on that handler's looper when NEConfig.SDK_LOCATE is set.
		if (handler == null)
			return;
		synchronized (LoginAPIImpl.class) {
			if (this.locationListener == null)
				this.locationListener = new LocationCallback(this);
		}
		synchronized (this.handlers) {
			this.handlers.put(handler, this.locationListener);
		}
		if (NEConfig.SDK_LOCATE) {
			DeviceUtil.startLocationUpdates(this.context,
					this.locationListener, handler.getLooper());
		}
	}

	@Override
	public void removeHandler(Handler handler) {
		boolean none;
		synchronized (this.handlers) {
			if (handler != null) {
				this.handlers.remove(handler);
			}
			none = this.handlers.size() == 0;
		}
		// Location updates stop only when the last handler is gone, including when a null handler
		// is passed and the map is already empty.
		if (none) {
			DeviceUtil.stopLocationUpdates(this.locationListener, this.context);
		}
	}

	@Override
	public int requestCheckToken() {
		LogUtil.i(TAG, "requestCheckToken");
		int requestId = nextRequestId();
		// Without a network, the 501 result is posted synchronously on the caller's thread and no
		// task starts; the id is still returned.
		if (!isNetworkAvailable())
			notifyResult(requestId, 501);
		else
			new Thread(new CheckTokenTask(this, requestId)).start();
		return requestId;
	}

	@Override
	public int requestExchangeToken(String token) {
		LogUtil.i(TAG, "requestExchangeToken");
		int requestId = nextRequestId();
		if (!isNetworkAvailable())
			notifyResult(requestId, 501);
		else
			new Thread(new ExchangeTokenTask(this, token, requestId)).start();
		return requestId;
	}

	@Override
	public int requestGetTickets() {
		LogUtil.i(TAG, "requestGetTickets");
		int requestId = nextRequestId();
		if (!isNetworkAvailable())
			notifyResult(requestId, 501);
		else if (NEConfig.needMobInit()) {
			synchronized (this) {
				pendingGetTickets = true;
				pendingGetTicketsId = requestId;
			}
			new Thread(new InitMobAppTask(this, requestId)).start();
		}else
			new Thread(new GetTicketsTask(this, requestId)).start();
		return requestId;
	}

	@Override
	public int requestInitMobApp() {
		LogUtil.i(TAG, "requestInitMobApp");
		int requestId = nextRequestId();
		if (!isNetworkAvailable())
			notifyResult(requestId, 501);
		else
			new Thread(new InitMobAppTask(this, requestId)).start();
		return requestId;
	}

	@Override
	public int requestLogout() {
		LogUtil.i(TAG, "requestLogout");
		int requestId = nextRequestId();
		// When offline, logout reports 408 with detail -1, unlike the 501 the other requests use.
		if (!isNetworkAvailable())
			dispatchResult(requestId, 408, -1, null);
		else
			new Thread(new LogoutTask(this, requestId)).start();
		return requestId;
	}

	@Override
	public int requestURSLogin(String username, String password) {
		return requestURSLogin(username, password, false);
	}

	@Override
	public int requestURSLogin(String username, String password,
			boolean secure) {
		LogUtil.i(TAG, "requestURSLogin");
		int requestId = nextRequestId();
		if (!isNetworkAvailable())
			notifyResult(requestId, 501);
		else if (NEConfig.needMobInit()) {
			// The credentials are stored before the init thread starts, so dispatchResult finds
			// them when init reports under this id.
			synchronized (this) {
				pendingUrsLogin = true;
				pendingUrsLoginId = requestId;
				pendingUsername = username;
				pendingPassword = password;
				pendingSecure = secure;
			}
			new Thread(new InitMobAppTask(this, requestId)).start();
		} else
			new Thread(new UrsLoginTask(this, username, password,
					secure, requestId)).start();
		return requestId;
	}

	@Override
	public int requestUpdateToken(String id, String key,
			String token) {
		LogUtil.i(TAG, "requestUpdateToken");
		int requestId = nextRequestId();
		if (!isNetworkAvailable()) {
			notifyResult(requestId, 501);
		} else {
			new Thread(new UpdateTokenTask(this, id, key,
					token, requestId)).start();
		}
		return requestId;
	}
}
