/*
 * Links a city search screen to its logic: the presenter loads or filters cities and hands each
 * result list to the view through showCites.
 */
package com.pingan.caiku.common.kit.cityselector.search;

import com.pingan.caiku.common.base.CommonBaseView;
import com.pingan.caiku.common.kit.cityselector.City;

import java.util.List;

interface CitySearchContract {

    interface View extends CommonBaseView {

        void showCites(List<City> cities);
    }

    interface Presenter {

        void loadCities();

        void searchCities(String key);
    }
}
