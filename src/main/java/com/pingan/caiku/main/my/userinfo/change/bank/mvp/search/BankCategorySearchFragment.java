/*
 * Search page for banks. getData takes the typed text and either clears the results or starts a
 * BankCategorySearchThread over the cached bank list. The thread's result is posted back to the UI
 * thread, where the adapter is filled and the no-data layout is shown for an empty result.
 * Choosing a row sets an OK result intent for that bank and finishes the activity.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.garnonia.caiku.common.core.Action;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryUtil;

import java.util.List;

/**
 * 描述：银行分类搜索Fragment
 */
public class BankCategorySearchFragment extends BaseFragment {

    private BankCategorySearchAdapter mAdapter;

    @Bind(R.id.rv_common_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_data_layout)
    LinearLayout mNoDataLayout;

    /**
     * At most one search thread is referenced at a time; a new search or onDestroyView interrupts
     * it and drops the reference.
     */
    private BankCategorySearchThread mBankCategorySearchThread;

    // 搜索结果回调，由搜索线程以软引用持有
    private Action.Two<String, List<BankCategoryBean>> mAction;

    public static BankCategorySearchFragment newInstance() {
        return new BankCategorySearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_bank_category_search, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before addListeners, because the listener is set on the adapter that
        // initView creates.
        initView();
        addListeners();
    }

    private void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new BankCategorySearchAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void addListeners() {
        mAdapter.setOnItemClickListener(new BankCategorySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The clicked bean becomes the result intent, and the activity closes right after.
                Intent intent = BankCategoryUtil.makeResultIntent(mAdapter.getData(position));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mBankCategorySearchThread) {
            mBankCategorySearchThread.interrupt();
            mBankCategorySearchThread = null;
        }
    }

    private void showNoDataLayout(boolean isShow) {
        mNoDataLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void getData(String condition) {
        // Empty input clears the results and hides the no-data layout instead of showing it.
        if (Util.isNullOrEmpty(condition)) {
            mAdapter.setData(null, "");
            showNoDataLayout(false);
        } else {
            getDataInner(condition);
        }
    }

    private void getDataInner(final String condition) {
        if (null != mBankCategorySearchThread) {
            mBankCategorySearchThread.interrupt();
            mBankCategorySearchThread = null;
        }

        // The new callback replaces mAction, which keeps it strongly reachable while the thread
        // holds only a soft reference. It runs on the search thread, so the adapter and layout
        // updates are posted to the UI thread; it does nothing when the fragment is detached or
        // the two conditions differ.
        mAction = new Action().new Two<String, List<BankCategoryBean>>() {
            @Override
            public void invoke(final String oldCondition, final List<BankCategoryBean> bankCategoryList) {
                if (!isDetached() && oldCondition.equals(condition)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setData(bankCategoryList, oldCondition);
                            // A null or empty list shows the no-data layout.
                            showNoDataLayout(Util.isNullOrEmpty(bankCategoryList));
                        }
                    });
                }
            }
        };
        mBankCategorySearchThread = new BankCategorySearchThread(getContext(), condition, mAction);
        mBankCategorySearchThread.start();
    }
}
