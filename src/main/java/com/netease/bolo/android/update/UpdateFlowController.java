/*
 * Runs the update flow for UpdateManager, keeping the shared state in the manager's fields:
 * context, downloadManager, receiver, dialog, downloading and downloadId. init must come first,
 * because it sets the context that checkUpdate and the dialog need and registers the completion
 * receiver. A check runs in UpdateCheckTask with this object as its callback. Its result is held
 * in pendingVersion and shown only while visible is true. Confirming queues the APK with
 * DownloadManager and hands the version to the receiver, which verifies and installs it.
 */
package com.netease.bolo.android.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.DeviceInfo;

import java.io.File;

/**
 * 更新流程：检查版本、弹出更新对话框、通过 DownloadManager 下载安装包。
 * 检查结果在 show() 之后才弹窗，dismiss() 之后先留着，等下次 show()。
 */
public class UpdateFlowController implements UpdateChecker, UpdateCallback, UpdateDialogListener {
	
	/** 版本检查接口，挂在 BoloApi 的基础地址上 */
	static final String UPDATE_PATH = "app/version.htm";
	
	final UpdateManager manager;
	/**
	 * The last offered version not yet confirmed or cancelled; a newer check result replaces it.
	 */
	private VersionInfo pendingVersion;
	/**
	 * True when pendingVersion came from onForceUpdate; it picks the forced dialog.
	 */
	private boolean forced;
	private boolean visible;
	private boolean receiverRegistered;
	
	UpdateFlowController(UpdateManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Example: with app version code 5, the address is the resolved path followed by
	 * ?platform=android&versionCode=5.
	 */
	public String getUpdateUrl(Context context) {
		return BoloApi.resolveUrl(UPDATE_PATH) + "?platform=android&versionCode="
				+ DeviceInfo.getAppVersionCode(context);
	}
	
	/**
	 * context is the activity that shows the dialog. The download receiver goes on the
	 * application context, so a download finishes even after that activity is gone.
	 */
	@Override
	public void init(Context context) {
		manager.context = context;
		manager.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The flag stops a second init from registering the same receiver twice, while the context
		// is still replaced on each call.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			Context app = context.getApplicationContext();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// The download provider sends this from its own process.
				app.registerReceiver(manager.receiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				app.registerReceiver(manager.receiver, filter);
			}
			receiverRegistered = true;
		}
	}
	
	@Override
	public void checkUpdate(UpdateParser parser, boolean autoCheck) {
		// Without init there is no context, so the check is skipped.
		if (manager.context == null) {
			return;
		}
		new UpdateCheckTask(manager.context, parser, this, autoCheck).execute(getUpdateUrl(manager.context));
	}
	
	@Override
	public void dismiss() {
		visible = false;
	}
	
	@Override
	public void show() {
		visible = true;
		showPending();
	}
	
	/**
	 * Keeps the receiver while a download runs, so the install still follows.
	 */
	@Override
	public void release() {
		visible = false;
		pendingVersion = null;
		// receiverRegistered is only set in init, so manager.context is not null here.
		if (receiverRegistered && !manager.downloading) {
			manager.context.getApplicationContext().unregisterReceiver(manager.receiver);
			receiverRegistered = false;
		}
	}
	
	private void showPending() {
		// pendingVersion is not cleared when the dialog opens; onConfirm or onCancel clears it.
		if (!visible || pendingVersion == null || manager.context == null) {
			return;
		}
		if (manager.context instanceof Activity && ((Activity) manager.context).isFinishing()) {
			return;
		}
		manager.dialog = forced ? new UpdateDialog(true) : new UpdateDialog();
		manager.dialog.setListener(this);
		manager.dialog.show(manager.context, pendingVersion);
	}
	
	@Override
	public void onNoUpdate() {
		Logger.logTaggedMessage(UpdateManager.TAG, "no update");
	}
	
	@Override
	public void onUpdateAvailable(VersionInfo version) {
		pendingVersion = version;
		forced = false;
		showPending();
	}
	
	@Override
	public void onForceUpdate(VersionInfo version) {
		pendingVersion = version;
		forced = true;
		showPending();
	}
	
	/**
	 * Starts the download once; a second confirm while it runs does nothing.
	 */
	@Override
	public void onConfirm() {
		VersionInfo version = pendingVersion;
		pendingVersion = null;
		// pendingVersion is already cleared, so even these early returns drop the offer.
		if (version == null || manager.downloading || version.downloadUrl == null) {
			return;
		}
		File dir = manager.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null || !manager.ensureDirectory(dir.getPath())) {
			Logger.logTaggedMessage(UpdateManager.TAG, "no download directory");
			return;
		}
		// Example: versionCode 12 gives update_12.apk in the app's external Download folder.
		File apk = new File(dir, "update_" + version.versionCode + ".apk");
		if (apk.exists()) {
			apk.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.downloadUrl));
		request.setDestinationUri(Uri.fromFile(apk));
		request.setTitle(version.versionName);
		request.setMimeType("application/vnd.android.package-archive");
		// Set before enqueue, so the version is in place when the completion broadcast arrives.
		manager.receiver.version = version;
		manager.downloadId = manager.downloadManager.enqueue(request);
		manager.downloading = true;
	}
	
	/**
	 * The dialog is already closed; the update is not offered again until the next check.
	 */
	@Override
	public void onCancel() {
		pendingVersion = null;
	}
}
