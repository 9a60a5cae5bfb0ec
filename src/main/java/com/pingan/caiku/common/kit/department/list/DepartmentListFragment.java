/*
 * Shows frequently used departments under a search header inside DepartmentSelectorActivity.
 * onActivityCreated builds an adapter over an empty list, then creates the presenter and starts
 * the query. The presenter later calls showDepartments, which keeps the list and hands the same
 * list to the adapter, so click positions and rows stay aligned. Tapping the header swaps in
 * DepartmentSearchFragment, and tapping a row returns that department through the host activity.
 */
package com.pingan.caiku.common.kit.department.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.kit.department.DepartmentBean;
import com.pingan.caiku.common.kit.department.DepartmentSelectorActivity;
import com.pingan.caiku.common.kit.department.search.DepartmentSearchFragment;

import java.util.Collections;
import java.util.List;

public class DepartmentListFragment extends BaseFragment implements DepartmentListContract.View {

  @Bind(R.id.rv_common_list)
  RecyclerView recyclerView;

  private DepartmentListAdapter adapter;
  private List<DepartmentBean> departments;
  private DepartmentListContract.Presenter presenter;

  public static DepartmentListFragment newInstance() {
    return new DepartmentListFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return getCreateView(R.layout.fragment_common_selector_list, inflater, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter must exist before the query starts, because showDepartments calls
    // adapter.replace.
    initView();
    presenter = new DepartmentListPresenter(new DepartmentListModel(), this);
    presenter.queryFrequentDepartments();
  }

  private void initView() {
    departments = Collections.emptyList();
    adapter = new DepartmentListAdapter(getContext(), departments);
    adapter.setOnItemClickListener(new DepartmentListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Position 0 is the search header. Other positions are shifted by one, so position 1 is
        // departments.get(0). The cast on a row tap assumes the host is
        // DepartmentSelectorActivity.
        if (position == 0) {
          // Adding the transaction to the back stack lets Back return to this list instead of
          // closing the activity.
          getFragmentManager().beginTransaction()
              .replace(R.id.content, DepartmentSearchFragment.newInstance())
              .addToBackStack("department")
              .commit();
        } else {
          //noinspection ConstantConditions
          ((DepartmentSelectorActivity) getActivity()).result(departments.get(position - 1));
        }
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void showDepartments(List<DepartmentBean> departments) {
    this.departments = departments;
    adapter.replace(departments);
  }
}
