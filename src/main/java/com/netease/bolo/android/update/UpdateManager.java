/*
 * Handles the download-and-install side of an update. It is a lazily built singleton whose
 * package-visible fields (context, download manager, dialog, download fields) are shared with the
 * UpdateFlowController and DownloadCompleteReceiver it creates. Its helpers check a download
 * directory, verify a file's MD5 against a VersionInfo, and open the system installer. Outside
 * code reaches it only through getInstance, which returns the flow controller rather than the
 * manager.
 */
package com.netease.bolo.android.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateManager {
	private UpdateManager() {}
	static final String TAG                           = UpdateManager.class.getSimpleName();
	
	private static UpdateManager instance;
	public static UpdateFlowController getInstance() {
		if (instance == null)
			instance = new UpdateManager();
		
		// The controller is static and created on first use, so every call returns the same one,
		// tied to the first manager.
		return instance.getFlowController();
	}
	
	Context         		       context;
	DownloadManager 		       downloadManager;
	UpdateDialog     		       dialog;
	boolean downloading            = false;
	long downloadId  			   = Long.MIN_VALUE;
	final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this);
	
	private String toHex(byte[] data) {
		char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] ret = new char[data.length * 2];
		int pos = 0;
		for (byte b : data) {
			// The mask drops the sign bits that a negative byte keeps after widening to int.
			// Example: byte 0xAB gives 'A' and then 'B'.
			ret[pos++] = hexDigits[(b >>> 4)&0x0f];
			ret[pos++] = hexDigits[b & 0x0f];
		}
				
		return new String(ret);
	}
	
	static boolean installing      = false;
	void installApk(File file) {
		//install			
		Intent intent = new Intent();  
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
        context.startActivity(intent);
        // The file is removed only when the JVM exits normally, not when the installer returns.
        file.deleteOnExit();
	}
		
	static private UpdateFlowController flowController;
	private UpdateFlowController getFlowController() {
		if(flowController == null) {
			flowController = new UpdateFlowController(this);
		}
		return flowController;
	}
	
	public boolean verifyMd5(VersionInfo version, File file) {
		boolean ret = false;
		MessageDigest md5 = null;
		DigestInputStream src = null;
		try {
			md5   = MessageDigest.getInstance("MD5");
			src = new DigestInputStream(new FileInputStream(file), md5);
			byte [] buffer = new byte[1024];
			//compute md5
			while (src.read(buffer) > 0);
			
			String desMd5 = toHex(src.getMessageDigest().digest());
			// Both sides are lowercased, so the expected MD5 may come in either case. Any
			// exception caught above leaves the result false.
			ret = version.md5.toLowerCase().equals(desMd5.toLowerCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (src != null) {
					src.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	public boolean ensureDirectory(String dirPath) {
		boolean ret = true;
		File downloadDir = new File(dirPath);
		if (!downloadDir.exists()) {
			// A directory that already exists returns true without the write check. A new one
			// counts only if it exists and is writable after mkdirs.
			downloadDir.mkdirs();
			if (!downloadDir.exists() || !downloadDir.canWrite()) {
				ret = false;
			}
		}
		
		return ret;
	}
}
