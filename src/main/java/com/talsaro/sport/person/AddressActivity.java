/*
 * Lets the user pick a top-level region and then one of its sub-regions on two linked wheels, and
 * returns both names to the caller. onCreate opens the CityQuery database and finds the wheels.
 * readIntentExtras then reads the preselected names, and loadCities fills the first wheel and,
 * through updateAreas, fills the second with the children of the selected entry. cityIndex, shared
 * by both steps, decides whose children the area list holds. Saving puts the two selected names in
 * the result intent.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.person.adapter.CityWheelAdapter;
import com.talsaro.sport.person.db.CityQuery;
import com.talsaro.sport.person.domain.ChinaCitys;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * 选择地址
 */
public class AddressActivity extends ActivitySportBase {

    /** The city and area wheels. */
    protected WheelView cityWheel, areaWheel;

    /** The city adapter. */
    private CityWheelAdapter cityAdapter = null;

    /** The city list. */
    private List<ChinaCitys> cityList = new ArrayList<>();

    private List<ChinaCitys> areaList = new ArrayList<>();

    private CityWheelAdapter areaAdapter = null;

    private String province = "", city = "";
    /**
     * Position in cityList whose children fill areaList; setupCityWheel sets it from the
     * preselected province and updateAreas reads it.
     */
    int cityIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address_layout);

        // The database has to be open before readIntentExtras calls loadCities, which queries it.
        CityQuery.getInstance().open(ShadowApp.context());

        initViews();
        readIntentExtras();

    }

    private void initViews() {

        cityWheel = (WheelView) findViewById(R.id.person_city);
        areaWheel = (WheelView) findViewById(R.id.person_area);
    }

    @Override
    protected void initNavBar(NavigationBar navBar) {
        super.initNavBar(navBar);
        navBar.setRightBnContent(NavigationBar.textBn(this, R.string.save));
    }

    public void readIntentExtras() {

        Intent intent = getIntent();
        try {
            // The incoming "province" is matched against the top-level list and "city" against its
            // children; a missing extra leaves the field null.
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
        } catch (Throwable ignore) {
        }

        setTitle(getString(R.string.activity_address_area));

        loadCities();
    }

    @Override
    public void onNavRightBnClicked() {
        Intent intent = new Intent();
        try {
            // The extras are returned under keys that differ from the ones read: the top-level
            // pick as "city" and the child pick as "area". A failure such as an empty list is
            // swallowed, and RESULT_OK is still sent with whatever extras were set.
            intent.putExtra("city", cityList.get(cityWheel.getCurrentItem()).getName());
            intent.putExtra("area", areaList.get(areaWheel.getCurrentItem()).getName());
        } catch (Throwable ignore) {
        }

        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    // 设置区域轮转
    private void setupAreaWheel() {
        areaAdapter = new CityWheelAdapter(this, areaList);
        areaAdapter.b(Color.WHITE);
        areaAdapter.d(R.layout.text_wheel_black_layout);
        areaWheel.setWheelBackground(android.R.color.transparent);
        areaWheel.setWheelForeground(R.drawable.wheel_val_holo);
        areaWheel.a(Color.WHITE, 0x88FFFFFF, 0xFFFFFF);
        areaWheel.setDrawShadows(false);

        int item = 0;
        // A null or empty city keeps the first area selected.
        if (city != null && city.length() > 0) {
            item = areaAdapter.findCityIndex(city);
        }
        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.setCurrentItem(item);
    }

    // 设置城市轮转
    private void setupCityWheel() {
        cityAdapter = new CityWheelAdapter(this, cityList);
        cityAdapter.b(Color.WHITE);
        cityAdapter.d(R.layout.text_wheel_black_layout);
        cityWheel.setWheelBackground(android.R.color.transparent);
        cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
        cityWheel.a(Color.WHITE, 0x88FFFFFF, 0xFFFFFF);
        cityWheel.setDrawShadows(false);

        cityIndex = 0;
        if (!TextUtils.isEmpty(province)) {
            cityIndex = cityAdapter.findCityIndex(province);
        }

        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.a(new AddressWheelListener(this));
        cityWheel.setCurrentItem(cityIndex);
    }

    public void updateAreas() {
        // Runs after setupCityWheel, so cityIndex already holds the preselected position;
        // cityList.get throws if the top-level list is empty.
        areaList.clear();
        int indexer = cityIndex;
        areaList.addAll(CityQuery.getInstance().loadChildren(cityList.get(indexer)));
        initAreaWheel();
    }

    public void loadCities() {
        cityList.clear();
        cityList.addAll(CityQuery.getInstance().loadTopLevel());
        initCityWheel();
        updateAreas();
    }

    public void initCityWheel() {
        setupCityWheel();
    }

    public void initAreaWheel() {
        setupAreaWheel();
    }
}
