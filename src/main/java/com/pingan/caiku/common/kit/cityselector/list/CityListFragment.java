/*
 * Shows the city list inside CitySelectorActivity. initView builds the adapter over an empty list,
 * then a CityListPresenter loads the cities and sends them back through showCites. The fragment
 * and the adapter each hold the list, and showCites updates both, because the click and sidebar
 * handlers turn adapter positions into list indexes by subtracting one for the header. Tapping the
 * header opens the search fragment, while tapping a city hands it to the host, which must be a
 * CitySelectorActivity.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.kit.cityselector.CitiesUtil;
import com.pingan.caiku.common.kit.cityselector.City;
import com.pingan.caiku.common.kit.cityselector.CitySelectorActivity;
import com.pingan.caiku.common.kit.cityselector.SideBar;
import com.pingan.caiku.common.kit.cityselector.search.CitySearchFragment;

import java.util.Collections;
import java.util.List;

public class CityListFragment extends BaseFragment implements CityListContract.View {

    public static CityListFragment newInstance() {
        return new CityListFragment();
    }

    @Bind(R.id.rv_cities)
    RecyclerView recyclerView;
    @Bind(R.id.sidebar)
    SideBar sidebar;

    private CityListContract.Presenter presenter;
    private CityListAdapter adapter;
    private List<City> cities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_city_selector_list, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loading starts, since showCites calls adapter.replace.
        initView();
        presenter = new CityListPresenter(this, getContext());
        presenter.loadCities();
    }

    private void initView() {
        // An empty list rather than null lets the adapter show only the header until the cities
        // arrive.
        cities = Collections.emptyList();
        adapter = new CityListAdapter(getContext(), cities);
        adapter.setOnItemClickListener(new CityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the search header; the search fragment replaces this one in the
                // same container and goes on the back stack, so Back returns to the list. Any
                // other position p passes city p - 1 to the activity, which sets the result and
                // closes shortly afterwards.
                if (position == 0) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content, CitySearchFragment.newInstance())
                            .addToBackStack("city")
                            .commit();
                } else {
                    ((CitySelectorActivity) getActivity()).result(cities.get(position - 1));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                                       @Override
                                                       public void onTouchingLetterChanged(String s) {
                                                           LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                           int pos = CitiesUtil.findTheFirstCityStartWithTheLetter(cities, s);
                                                           // The index found is into cities, so one is added to
                                                           // skip the header row.
                                                           manager.scrollToPosition(pos + 1);
                                                           // Scrolling down to the target alone leaves it at
                                                           // the bottom edge, so the list is sent a further
                                                           // visible span past it. Example: index 30 with rows
                                                           // 0 to 10 fully visible gives a gap of 10 and a
                                                           // second scroll to 42.
                                                           if (pos > manager.findFirstVisibleItemPosition()) {
                                                               int gap = manager.findLastCompletelyVisibleItemPosition() - manager.findFirstCompletelyVisibleItemPosition();
                                                               manager.scrollToPosition(pos + gap + 2);
                                                           }
                                                       }
                                                   }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void showCites(List<City> cities) {
        // Kept equal to the adapter's list, because the click and sidebar handlers index into this
        // field.
        this.cities = cities;
        adapter.replace(cities);
    }

}
