/*
 * Keeps MineEditLocationActivity.area in step with the area wheel; indices outside areaNames, such
 * as the blank row shown for an empty list, leave it unchanged.
 */
package com.netease.bolo.android.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

/**
 * 区县滚轮变化：记下选中的区县。
 */
class LocationDistrictChangeListener implements OnWheelChangedListener {

	final MineEditLocationActivity activity;

	LocationDistrictChangeListener(MineEditLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (newValue >= 0 && newValue < activity.areaNames.size()) {
			activity.area = activity.areaNames.get(newValue);
		}
	}
}
