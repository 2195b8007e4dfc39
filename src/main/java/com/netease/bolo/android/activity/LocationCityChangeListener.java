/*
 * Handles the city wheel of MineEditLocationActivity: writes the chosen city, its code and its
 * area list into the activity's fields and refills the area wheel. The static helpers are also
 * used by the province listener, so a province change ends with the same area reload.
 */
package com.netease.bolo.android.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.netease.bolo.android.util.LocationDatabase;

import java.util.ArrayList;

/**
 * 城市滚轮变化：记下城市，重新载入它的区县并选中第一个。
 */
class LocationCityChangeListener implements OnWheelChangedListener {

	final MineEditLocationActivity activity;

	LocationCityChangeListener(MineEditLocationActivity activity) {
		this.activity = activity;
	}

	/**
	 * An empty list shows one blank row, as initWheels does.
	 */
	static ArrayWheelAdapter<String> createAdapter(MineEditLocationActivity activity, ArrayList<String> names) {
		// One blank row keeps the wheel from having zero items.
		if (names.size() == 0) {
			return new ArrayWheelAdapter<String>(activity, new String[] {
				""
			});
		}
		return new ArrayWheelAdapter<String>(activity, names.toArray(new String[names.size()]));
	}

	/**
	 * Loads the areas of activity.city the way initWheels does and selects the first one.
	 */
	static void loadAreas(MineEditLocationActivity activity) {
		// cityId takes the code from getCityCode, while the area lookup uses a separate getCityId
		// with the province's id.
		activity.cityId = LocationDatabase.getCityCode(activity, activity.city, activity.provinceId);
		int cid = LocationDatabase.getCityId(activity, activity.city,
				LocationDatabase.getProvinceId(activity, activity.province));
		activity.areaNames = LocationDatabase.getAreaNamesByCid(activity, cid);
		// With no areas, area becomes the empty string, matching the blank row.
		activity.area = activity.areaNames.isEmpty() ? "" : activity.areaNames.get(0);
		activity.areaWheel.setViewAdapter(createAdapter(activity, activity.areaNames));
		activity.areaWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		// Ignores indices outside cityNames, such as the blank row shown for an empty list.
		if (newValue < 0 || newValue >= activity.cityNames.size()) {
			return;
		}
		activity.city = activity.cityNames.get(newValue);
		loadAreas(activity);
	}
}
