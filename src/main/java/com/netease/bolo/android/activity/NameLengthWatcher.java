/*
 * Enables the title bar action only while the trimmed nickname measures 1 to MAX_NAME_LENGTH units
 * by StringUtils.getCharLength.
 */
package com.netease.bolo.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.bolo.android.common.util.StringUtils;

/**
 * 昵称长度检查：为空或超过 20 个字符长度（中文计 2）时不能点"完成"。
 */
class NameLengthWatcher implements TextWatcher {

	static final int MAX_NAME_LENGTH = 20;

	final MineEditNameActivity activity;

	NameLengthWatcher(MineEditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because the text is trimmed, input of spaces only measures 0 and keeps the action off.
		int length = StringUtils.getCharLength(s.toString().trim());
		// The null check skips the update, rather than throwing, when titleBar is not set.
		if (activity.titleBar != null) {
			activity.titleBar.setActionEnabled(length > 0 && length <= MAX_NAME_LENGTH);
		}
	}
}
