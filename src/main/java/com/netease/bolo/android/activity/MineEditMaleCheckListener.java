/*
 * Records a switch to the male option, setting rank 1 and bit 6 of editedFields only when the
 * stored rank was 2.
 */
package com.netease.bolo.android.activity;

import android.widget.CompoundButton;

/**
 * 选中"男"：性别记为 1，并标记性别已修改（editBitSet 的第 6 位）。
 */
class MineEditMaleCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MineEditActivity activity;

	MineEditMaleCheckListener(MineEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// bindUserInfo checks the button that matches the stored sex; only a real change counts.
		if (isChecked && activity.user != null && activity.user.getRank() == 2) {
			// A rank other than 2, such as 0, is left untouched and is not marked as edited.
			activity.user.setRank(1);
			activity.editedFields.set(6);
		}
	}
}
