/*
 * Loads the city list through CitiesUtil and passes it to the view with four fixed hot cities
 * placed first. The view receives the combined list, so the loaded cities start at list index 4,
 * which is adapter position 5.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import android.content.Context;

import com.pingan.caiku.common.kit.cityselector.CitiesUtil;
import com.pingan.caiku.common.kit.cityselector.City;

import java.util.ArrayList;
import java.util.List;

class CityListPresenter implements CityListContract.Presenter {

    private final CityListContract.View view;
    private final Context ctx;

    CityListPresenter(CityListContract.View view, Context ctx) {
        this.ctx = ctx;
        this.view = view;
    }


    @Override
    public void loadCities() {
        CitiesUtil.loadCities(ctx, new CitiesUtil.OnLoadedCallback() {
            @Override
            public void onLoaded(List<City> cities) {
                view.showCites(addHotCities(cities));
            }
        });
    }

    private List<City> addHotCities(List<City> original) {
        // Four fixed cities, each built with "0" as first argument, come first, followed by every
        // loaded city in its original order. The capacity only leaves room beyond the four extra
        // entries.
        List<City> modified = new ArrayList<>(original.size() + 20);
        modified.add(new City("0", "北京"));
        modified.add(new City("0", "上海"));
        modified.add(new City("0", "广州"));
        modified.add(new City("0", "深圳"));
        modified.addAll(original);

        return modified;
    }
}
