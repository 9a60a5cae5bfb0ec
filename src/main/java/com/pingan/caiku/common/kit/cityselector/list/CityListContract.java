/*
 * Pairs a presenter that loads cities with a view that receives the loaded list for display.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import com.pingan.caiku.common.base.CommonBaseView;
import com.pingan.caiku.common.kit.cityselector.City;

import java.util.List;

interface CityListContract {

    interface Presenter {
        void loadCities();
    }

    interface View extends CommonBaseView {

        void showCites(List<City> cities);

    }

}
