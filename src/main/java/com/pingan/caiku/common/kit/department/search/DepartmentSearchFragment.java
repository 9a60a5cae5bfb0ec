/*
 * Runs the department search screen. Text typed into the search box goes to the presenter, results
 * fill the adapter, and tapping a row hands that department to the hosting
 * DepartmentSelectorActivity. The fragment keeps its own departments list in step with the
 * adapter's, because the click listener looks rows up in that list by adapter position. Both
 * initView and the presenter setup run in onActivityCreated, after the views are bound.
 */
package com.pingan.caiku.common.kit.department.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.kit.department.DepartmentBean;
import com.pingan.caiku.common.kit.department.DepartmentSelectorActivity;

import java.util.Collections;
import java.util.List;

public class DepartmentSearchFragment extends BaseFragment implements DepartmentSearchContract.View {
    @Bind(R.id.et_search)
    EditText editText;
    @Bind(R.id.rv_searched)
    RecyclerView recyclerView;
    @Bind(R.id.empty)
    TextView tvEmpty;

    /**
     * This is the same list last given to the adapter. Each path that calls adapter.replace
     * reassigns it first, so positions match.
     */
    private List<DepartmentBean> departments;
    private DepartmentSearchAdapter adapter;
    private DepartmentSearchContract.Presenter presenter;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     */
    private Handler handler = new Handler();

    public static DepartmentSearchFragment newInstance() {
        return new DepartmentSearchFragment();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_common_selector_search, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        presenter = new DepartmentSearchPresenter(new DepartmentSearchModel(), this);
    }

    private void initView() {
        // Starts empty. The list from Collections.emptyList is immutable and is only ever
        // replaced, never added to.
        departments = Collections.emptyList();
        tvEmpty.setText("查无该部门");
        adapter = new DepartmentSearchAdapter(getContext(), departments);
        adapter.setOnItemClickListener(new DepartmentSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, int position) {
                ((DepartmentSelectorActivity) getActivity())
                        .result(departments.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        editText.requestFocus();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Searches start at two characters. Typing "a" does nothing and keeps the earlier
                // results, "ab" sends a query, and clearing the box empties the list without a
                // request.
                if (key.length() > 1) {
                    presenter.searchDepartments(s.toString());
                } else if (key.length() == 0) {
                    departments = Collections.emptyList();
                    adapter.replace(departments, "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        editText.requestFocus();
        // The soft keyboard is requested 100 ms after the focus request rather than at once.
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
        Util.hideSoftInput(editText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the destroyed view hierarchy is no longer referenced.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_cancel)
    protected void onCancelClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void showDepartments(List<DepartmentBean> departments, String key) {
        // A null or empty result shows the no-match text. The list is still replaced, and the
        // adapter reads a null list as zero rows.
        if (departments == null || departments.size() == 0)
            tvEmpty.setVisibility(android.view.View.VISIBLE);
        else
            tvEmpty.setVisibility(android.view.View.GONE);
        this.departments = departments;
        adapter.replace(departments, key);
    }

    @Override
    public void queryFailure() {
        departments = Collections.emptyList();
        adapter.replace(departments, "");
        tvEmpty.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void queryError(String errMsg) {
        // An error clears the list but hides the no-match text, and shows errMsg in a toast
        // instead.
        departments = Collections.emptyList();
        adapter.replace(departments, "");
        tvEmpty.setVisibility(android.view.View.GONE);
        toast(errMsg);
    }
}
