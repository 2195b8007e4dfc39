/*
 * Shows three linked wheels for province, city and area, preselected from the names passed in the
 * launch intent. Province rows come from LocationDatabase, city rows are fetched by the province's
 * code, and area rows by the city's id, so each lower list depends on the level above it. The
 * change listeners receive this activity and can reach its package-visible fields. Finishing
 * returns the current province, city and area names, which the caller turns back into ids.
 */
package com.netease.bolo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.netease.bolo.android.R;
import com.netease.bolo.android.util.LocationDatabase;

import java.util.ArrayList;

public class MineEditLocationActivity extends AbstractMineEditActivity {

    private WheelVerticalView provinceWheel;
    WheelVerticalView cityWheel;
    WheelVerticalView areaWheel;
    /**
     * Selected names. loadContent returns them as they stand, starting from the values passed in.
     */
    String province;
    String city;
    String area;

    ArrayList<String> provinceNames;
    ArrayList<String> cityNames;
    ArrayList<String> areaNames;

    /**
     * These are codes, not the row ids used elsewhere: provinceId comes from getProvinceCode and
     * cityId from getCityCode.
     */
    int provinceId;
    int cityId;

    private void initWheels() {

        Intent intent = getIntent();
        try {
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
        } catch (Exception e) {
            e.printStackTrace();
        }
        provinceNames = LocationDatabase.getProvinceNames(this);

        String[] provinceArray;
        provinceArray = new String[provinceNames.size()];

        ArrayWheelAdapter<String> arrayWheelAdapter;
        arrayWheelAdapter = new ArrayWheelAdapter<String>(this, provinceNames.toArray(provinceArray));
        provinceWheel.setViewAdapter(arrayWheelAdapter);
        provinceWheel.setCyclic(false);

        int pid = LocationDatabase.getProvinceId(this, province);
        // The wheel position is the province id minus one, so id 1 selects the first row.
        provinceWheel.setCurrentItem(pid - 1);
        provinceId = LocationDatabase.getProvinceCode(this, province);
        provinceWheel.addChangingListener(new LocationProvinceChangeListener(this));

        // Cities are fetched by province code, whereas the areas below are fetched by a city id
        // looked up with the province id.
        cityNames = LocationDatabase.getCityNames(this, provinceId);

        String[] cityArray;
        cityArray = new String[cityNames.size()];

        // An empty list still gets one blank row, so the wheel has something to show.
        if (cityNames.size() == 0) {
            ArrayWheelAdapter<String> emptyAdapter;
            emptyAdapter = new ArrayWheelAdapter<String>(this, new String[] {
                ""
            });
            cityWheel.setViewAdapter(emptyAdapter);
        } else {
            arrayWheelAdapter = new ArrayWheelAdapter<String>(this, cityNames.toArray(cityArray));
            cityWheel.setViewAdapter(arrayWheelAdapter);
        }
        cityWheel.setCyclic(false);
        // indexOf yields -1 when the passed city is not in the list.
        cityWheel.setCurrentItem(cityNames.indexOf(city));
        cityId = LocationDatabase.getCityCode(this, city, provinceId);
        cityWheel.addChangingListener(new LocationCityChangeListener(this));

        // load area list
        int cid = LocationDatabase.getCityId(this, city, LocationDatabase.getProvinceId(this, province));
        // The area list is keyed by a city row id, not by the codes held in the fields.
        areaNames = LocationDatabase.getAreaNamesByCid(this, cid);
        String[] areaArray = new String[areaNames.size()];

        if (areaNames.size() == 0) {
            ArrayWheelAdapter<String> emptyAdapter = new ArrayWheelAdapter<String>(this, new String[] {
                ""
            });
            areaWheel.setViewAdapter(emptyAdapter);
        } else {
            arrayWheelAdapter = new ArrayWheelAdapter<String>(this, areaNames.toArray(areaArray));
            areaWheel.setViewAdapter(arrayWheelAdapter);
        }
        areaWheel.setCyclic(false);
        // The position is set only when there are rows, since the blank placeholder has no
        // matching name.
        if (areaNames.size() > 0) {
            areaWheel.setCurrentItem(areaNames.indexOf(area));
        }
        areaWheel.addChangingListener(new LocationDistrictChangeListener(this));
    }

    private void findViews() {
        provinceWheel = (WheelVerticalView) findViewById(R.id.province_wheel);
        cityWheel = (WheelVerticalView) findViewById(R.id.city_wheel);
        areaWheel = (WheelVerticalView) findViewById(R.id.area_wheel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_location);
        getWindow().setBackgroundDrawable(null);
        findViews();
        // findViews must come first, because initWheels uses all three wheels.
        initWheels();
    }

    @Override
    public void loadContent() {
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        setResult(RESULT_OK, intent);
        finish();
    }

}
