/*
 * Crops an avatar to a square and uploads it as multipart form data along with the session's
 * userId and token, then returns the server's image url. onCropComplete sets uploading so that
 * scheduleFinish waits. onResult either puts the url in the result and finishes, or, like
 * onErrorCode, clears the flag and keeps the page open.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.bolo.android.R;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.http.HttpHelper;
import com.netease.bolo.android.common.http.TextResultCallback;
import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.util.JsonUtils;
import com.netease.bolo.android.model.SessionManager;

import java.io.File;

/**
 * 头像裁剪：1:1 裁剪后上传，应答 {status, url}；成功后把头像地址以 "avatar" 返回。
 * 上传期间页面保持打开，结果到来后才关闭。
 */
public class MineAvatarCropActivity extends AbstractCropActivity implements TextResultCallback {

	private static final String UPLOAD_URL = "user/uploadAvatar.htm";

	private boolean uploading;

	@Override
	public void onCropComplete(File file) {
		// Set first, so the scheduleFinish call that follows onCropComplete is skipped.
		uploading = true;
		showProgressDialog();
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("userId", new StringBody(String.valueOf(SessionManager.getUserId()), text));
		entity.addPart("token", new StringBody(String.valueOf(SessionManager.getToken()), text));
		// The file is sent as image/png under its own name.
		entity.addPart("avatar", new FileBody(file, ContentType.create("image/png"), file.getName()));
		HttpHelper.uploadMultipart(BoloApi.resolveUrl(UPLOAD_URL), entity, this);
	}

	/**
	 * CropTask schedules the finish right after onCropComplete; while the upload runs the finish
	 * waits for its result.
	 */
	@Override
	protected void scheduleFinish() {
		if (!uploading) {
			super.scheduleFinish();
		}
	}

	@Override
	public void onResult(String responseText) {
		uploading = false;
		String url = null;
		try {
			JSONObject json = new JSONObject(responseText);
			// The url is taken only from an OK status; malformed JSON, a bad status or an empty
			// url all lead to onErrorCode(0).
			if (BoloApi.isStatusOk(json)) {
				url = JsonUtils.optString(json, "url");
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		if (TextUtils.isEmpty(url)) {
			onErrorCode(0);
			return;
		}
		Intent data = new Intent();
		data.putExtra("avatar", url);
		setResult(RESULT_OK, data);
		// uploading is already false here, so this call reaches the parent's finish.
		scheduleFinish();
	}

	@Override
	public void onErrorCode(int errorCode) {
		// The crop stays on screen so the user can confirm again.
		uploading = false;
		dismissProgressDialog();
		Toast.makeText(this, R.string.server_communication_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public Bitmap getCropBitmap() {
		return cropImageView.getCroppedImage();
	}

	@Override
	public int getAspectRatioX() {
		// Both ratios are 1, giving a 1:1 crop frame.
		return 1;
	}

	@Override
	public int getAspectRatioY() {
		return 1;
	}
}
