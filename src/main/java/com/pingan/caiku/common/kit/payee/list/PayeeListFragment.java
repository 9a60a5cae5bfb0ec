/*
 * Shows frequent payees in the picker and routes taps. onActivityCreated sets up an empty adapter,
 * then the presenter requests the list and showPayees swaps the response in. Tapping the header
 * opens the search fragment on the back stack, and tapping a payee hands it to the hosting
 * PayeeSelectorActivity as the result.
 */
package com.pingan.caiku.common.kit.payee.list;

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
import com.pingan.caiku.common.kit.payee.PayeeBean;
import com.pingan.caiku.common.kit.payee.PayeeSelectorActivity;
import com.pingan.caiku.common.kit.payee.search.PayeeSearchFragment;

import java.util.Collections;
import java.util.List;

public class PayeeListFragment extends BaseFragment implements PayeeListContract.View{

  @Bind(R.id.rv_common_list) RecyclerView recyclerView;

  private PayeeListContract.Presenter presenter;
  private PayeeListAdapter adapter;
  /**
   * Kept in step with the adapter's list so that a click position maps to the same payee; it
   * becomes null when the response fails to parse.
   */
  private List<PayeeBean> payees;


  public static PayeeListFragment newInstance() {
    return new PayeeListFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return getCreateView(R.layout.fragment_common_selector_list, inflater, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    initView();

    // The request starts only after initView, so the adapter exists before any response reaches
    // showPayees.
    presenter = new PayeeListPresenter(new PayeeListModel(), this);
    presenter.queryFrequentPayees();
  }

  private void initView() {
    payees = Collections.emptyList();
    adapter = new PayeeListAdapter(getContext(), payees);

    adapter.setOnItemClickListener(new PayeeListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (position == 0) {
          // Search
          getFragmentManager().beginTransaction()
                  .replace(R.id.content, PayeeSearchFragment.newInstance()).addToBackStack( "payee" )
                  .commit();
        } else {
          // Result
          ((PayeeSelectorActivity) getActivity()).result(payees.get(position - 1));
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

  /** 获取请求结果成功，展示常用收款人 */
  @Override
  public void showPayees(List<PayeeBean> payees) {
    this.payees = payees;
    adapter.replace(payees);
  }
}
