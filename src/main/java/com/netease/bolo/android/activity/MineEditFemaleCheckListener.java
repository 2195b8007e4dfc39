/*
 * Records a switch to the female option on the user being edited, so the save step can tell that
 * sex changed.
 */
package com.netease.bolo.android.activity;

import android.widget.CompoundButton;

/**
 * 选中"女"：性别记为 2，并标记性别已修改（editBitSet 的第 6 位）。
 */
class MineEditFemaleCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MineEditActivity activity;

	MineEditFemaleCheckListener(MineEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This is skipped while user is null or rank is already 2, so re-checking the current
		// choice marks nothing.
		if (isChecked && activity.user != null && activity.user.getRank() != 2) {
			activity.user.setRank(2);
			activity.editedFields.set(6);
		}
	}
}
