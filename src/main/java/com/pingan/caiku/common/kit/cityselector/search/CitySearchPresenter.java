/*
 * Keeps the full city list loaded through CitiesUtil and answers searches by filtering it in
 * memory, pushing each result to the view. loadCities has to finish before searchCities is used,
 * because the filter reads the stored list.
 */
package com.pingan.caiku.common.kit.cityselector.search;

import android.content.Context;

import com.pingan.caiku.common.kit.cityselector.CitiesUtil;
import com.pingan.caiku.common.kit.cityselector.City;

import java.util.ArrayList;
import java.util.List;

class CitySearchPresenter implements CitySearchContract.Presenter {

    private final Context ctx;
    private final CitySearchContract.View view;
    private List<City> cities;

    CitySearchPresenter(CitySearchContract.View view, Context ctx) {
        this.ctx = ctx;
        this.view = view;
    }

    @Override
    public void loadCities() {
        CitiesUtil.loadCities(ctx, new CitiesUtil.OnLoadedCallback() {
            @Override
            public void onLoaded(List<City> cities) {
                CitySearchPresenter.this.cities = cities;
                CitySearchPresenter.this.view.showCites(cities);
            }
        });
    }

    @Override
    public void searchCities(String key) {
        // A null or empty key shows the stored full list itself. Otherwise a city matches if its
        // name contains the key as a case-sensitive substring, and matches keep their original
        // order. For example, key "ing" keeps Beijing and Nanjing but not Shanghai.
        if (key == null || key.length() == 0) {
            this.view.showCites(this.cities);
        } else {
            // Half the full size is only a starting capacity; the list grows if more cities match.
            final List<City> searched = new ArrayList<>(this.cities.size() / 2);
            for (City city : this.cities) {
                if (city.getName().contains(key)) {
                    searched.add(city);
                }
            }
            this.view.showCites(searched);
        }
    }
}
