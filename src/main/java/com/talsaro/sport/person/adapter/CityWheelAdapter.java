/*
 * Supplies city names to a wheel widget from a list of cities, and maps a city name back to its
 * position on the wheel.
 */
package com.talsaro.sport.person.adapter;

import android.content.Context;

import com.talsaro.sport.person.domain.ChinaCitys;

import java.util.List;

public class CityWheelAdapter extends kankan.wheel.widget.a.b {

	private List<ChinaCitys> cities = null;

	public CityWheelAdapter(Context context, List<ChinaCitys> cities) {
		super(context);
		this.cities = cities;
	}

	@Override
	public int a() {
		return cities.size();
	}

	@Override
	protected CharSequence a(int index) {
		// Any failure while reading the name, such as an index out of range, yields an empty
		// label.
		String ret = "";
		try {
			ret = cities.get(index).getName();
		} catch (Exception e) {

		}

		return ret;

	}

	/**
	 * Compares names ignoring case and returns the index of the first match; when nothing matches
	 * it also returns 0, which selects the first city.
	 */
	public int findCityIndex(String cityName) {
		int citysIdx = 0;

		for (ChinaCitys city : cities) {
			if (city.getName().equalsIgnoreCase(cityName))
				return citysIdx;
			citysIdx++;
		}

		return 0;
	}

}
