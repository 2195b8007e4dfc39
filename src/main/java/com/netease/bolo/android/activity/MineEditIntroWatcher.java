/*
 * Updates the intro counter after each edit: it measures the text with StringUtils.getCharLength
 * and then shows either the remaining count or the excess count.
 */
package com.netease.bolo.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.bolo.android.common.util.StringUtils;

/**
 * 简介输入时更新字数提示：20 字以内显示剩余字数，超出后显示超出的字数。
 */
class MineEditIntroWatcher implements TextWatcher {

	final MineEditIntroActivity activity;

	MineEditIntroWatcher(MineEditIntroActivity activity) {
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
		// Example: 40 length units give 20 words and the remaining count is shown. 41 units also
		// give 20 by integer division, so the remaining count stays. 42 units give 21 and switch
		// to the excess display.
		String intro = s.toString();
		// Same count as the activity: two char-length units make one word, 20 words at most.
		if (StringUtils.getCharLength(intro) / 2 <= 20) {
			activity.showRemainingCount(intro);
		} else {
			activity.showExcessCount(intro);
		}
	}
}
