/*
 * Runs the payee search screen. Typing in the field triggers a presenter search through the model
 * and task. The presenter's callbacks then call showPayees, queryFailure or queryError, and each
 * one swaps the adapter list. A tapped row is passed back to the hosting PayeeSelectorActivity.
 * The fragment manages the soft keyboard on resume and pause.
 */
package com.pingan.caiku.common.kit.payee.search;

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
import com.pingan.caiku.common.kit.payee.PayeeBean;
import com.pingan.caiku.common.kit.payee.PayeeSelectorActivity;

import java.util.Collections;
import java.util.List;

public class PayeeSearchFragment extends BaseFragment implements PayeeSearchContract.View {
    @Bind(R.id.et_search)
    EditText editText;
    @Bind(R.id.rv_searched)
    RecyclerView recyclerView;
    @Bind(R.id.empty)
    TextView tvEmpty;

    /**
     * The payees field must always refer to the same list as the adapter, because row clicks index
     * into it by adapter position.
     */
    private PayeeSearchAdapter adapter;
    private PayeeSearchContract.Presenter presenter;
    private List<PayeeBean> payees;
    private Handler handler = new Handler();

    public static PayeeSearchFragment newInstance() {
        return new PayeeSearchFragment();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_common_selector_search, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The presenter is created after initView, so the text watcher can reach it once the user
        // starts typing.
        presenter = new PayeeSearchPresenter(new PayeeSearchModel(), this);
    }

    private void initView() {
        payees = Collections.emptyList();
        tvEmpty.setText("查无该收款人");
        adapter = new PayeeSearchAdapter(getContext(), payees);
        // The host activity must be a PayeeSelectorActivity, or this cast fails when a row is
        // tapped.
        adapter.setOnItemClickListener(new PayeeSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View v, int pos) {
                ((PayeeSelectorActivity) getActivity()).result(payees.get(pos));
            }
        });
        recyclerView.setAdapter(adapter);
        editText.requestFocus();
        // 软键盘回车键设为"完成"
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
                // A search runs only for two or more characters. An empty field clears the
                // results. A single character changes nothing, so "ab" searches, but deleting back
                // to "a" keeps the "ab" results on screen.
                if (s.toString().length() > 1) {
                    presenter.searchPayees(s.toString());
                } else if (key.length() == 0) {
                    payees = Collections.emptyList();
                    adapter.replace(payees, "");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        editText.requestFocus();
        // Showing the keyboard is delayed by 100 ms after requesting focus, rather than done at
        // once during resume.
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
        // The keyboard is hidden whenever the screen leaves the foreground, matching the show in
        // onResume.
        Util.hideSoftInput(editText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void showPayees(List<PayeeBean> datas, String key) {
        // The "no such payee" label is shown for a null or empty result and hidden otherwise.
        if (datas == null || datas.size() == 0) {
            tvEmpty.setVisibility(android.view.View.VISIBLE);
        } else {
            tvEmpty.setVisibility(android.view.View.GONE);
        }
        // The field is updated before the adapter, so clicks and rendering use the same list.
        this.payees = datas;
        adapter.replace(datas, key);
    }

    @Override
    public void queryFailure() {
        // A failed request clears the list and shows the empty label.
        payees = Collections.emptyList();
        adapter.replace(payees, "");
        tvEmpty.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void queryError(String errMsg) {
        // A server error also clears the list, but it hides the empty label and shows the message
        // as a toast instead.
        payees = Collections.emptyList();
        adapter.replace(payees, "");
        tvEmpty.setVisibility(android.view.View.GONE);
        toast(errMsg);
    }

    @OnClick(R.id.tv_cancel)
    protected void onCancelClick() {
        // Cancel acts like the back button of the host activity.
        getActivity().onBackPressed();
    }
}
