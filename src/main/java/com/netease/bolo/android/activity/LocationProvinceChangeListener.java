/*
 * Handles the province wheel: stores the province and its code, reloads the city list and city
 * wheel, selects the first city and reloads that city's areas through
 * LocationCityChangeListener.loadAreas.
 */
package com.netease.bolo.android.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.netease.bolo.android.util.LocationDatabase;

/**
 * 省份滚轮变化：换省后重新载入该省的城市，选中第一个城市并载入它的区县。
 */
class LocationProvinceChangeListener implements OnWheelChangedListener {

	final MineEditLocationActivity activity;

	LocationProvinceChangeListener(MineEditLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (newValue < 0 || newValue >= activity.provinceNames.size()) {
			return;
		}
		activity.province = activity.provinceNames.get(newValue);
		activity.provinceId = LocationDatabase.getProvinceCode(activity, activity.province);
		activity.cityNames = LocationDatabase.getCityNames(activity, activity.provinceId);
		// An empty city list gives an empty city name and one blank wheel row, the same way areas
		// are handled.
		activity.city = activity.cityNames.isEmpty() ? "" : activity.cityNames.get(0);
		activity.cityWheel.setViewAdapter(LocationCityChangeListener.createAdapter(activity, activity.cityNames));
		// Must come after city is set, because loadAreas reads activity.city and
		// activity.province.
		LocationCityChangeListener.loadAreas(activity);
		// Fires the city listener only when the wheel was not on the first row already; it then
		// loads the same first city again.
		activity.cityWheel.setCurrentItem(0);
	}
}
