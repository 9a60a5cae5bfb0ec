/*
 * Runs a city search screen. It starts with an empty result list, builds its presenter once the
 * host activity exists, asks it to load all cities, and re-runs the search on every text change.
 * Results come back through showCites, which keeps the list for click lookups and also swaps it
 * into the adapter. A tapped row is passed to the host CitySelectorActivity, and the cancel text
 * backs out of the screen.
 */
package com.pingan.caiku.common.kit.cityselector.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.kit.cityselector.City;
import com.pingan.caiku.common.kit.cityselector.CitySelectorActivity;

import java.util.Collections;
import java.util.List;

public class CitySearchFragment extends BaseFragment implements CitySearchContract.View {

    @Bind(R.id.et_search)
    EditText editText;
    @Bind(R.id.rv_searched)
    RecyclerView recyclerView;

    /**
     * Always the list last given to the adapter, so a click position maps to the same city the row
     * shows.
     */
    private List<City> cities;
    private CitySearchAdapter adapter;
    private CitySearchContract.Presenter presenter;
    private Handler handler = new Handler();

    public static CitySearchFragment newInstance() {
        return new CitySearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_common_selector_search, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the presenter is built because loadCities may call showCites, which
        // needs the adapter to exist.
        initView();
        this.presenter = new CitySearchPresenter(this, getContext());
        this.presenter.loadCities();
    }

    private void initView() {
        // Starts empty so the adapter and the click handler have a list before any cities arrive.
        this.cities = Collections.emptyList();
        this.adapter = new CitySearchAdapter(getContext(), cities);
        this.recyclerView.setAdapter(adapter);
        // A click returns the city at the tapped position in cities. The host must be a
        // CitySelectorActivity for the cast to succeed.
        this.adapter.setOnItemClickListener(new CitySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((CitySelectorActivity) getActivity()).result(cities.get(position));
            }
        });

        this.editText.requestFocus();
        this.editText.setHint(R.string.search);
        // The keyboard action is shown as Done; no editor-action handler is set here.
        this.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Every change goes to the presenter, including clearing the box, and an empty key
                // makes it show the full list.
                if (key.length() >= 0) {
                    presenter.searchCities(key);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.editText.requestFocus();
        // Focus is requested first, and the keyboard is shown on a 100 ms delay rather than at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(editText);
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        Util.hideSoftInput(this.editText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void showCites(List<City> cities) {
        this.cities = cities;
        this.adapter.replace(cities);
    }

    @OnClick(R.id.tv_cancel)
    protected void onCancelClick() {
        getActivity().onBackPressed();
    }
}
