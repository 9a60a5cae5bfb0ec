package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnonia.caiku.common.core.Action;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryActivity;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryUtil;
import com.pingan.caiku.main.my.userinfo.change.bank.mvp.search.BankCategorySearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：银行大类列表：先显示本地缓存，再按缓存的最大时间/个数向服务器增量获取
 */
public class BankCategoryListFragment extends BaseFragment implements BankCategoryListContract.View {

    private View searchBar;
    private View noDataLayout;
    private BankAdapter adapter;
    private BankCategoryListContract.Presenter presenter;
    // 缓存读取回调，由读取线程以软引用持有
    private Action.Three<String, String, List<BankCategoryBean>> loadAction;

    public static BankCategoryListFragment newInstance() {
        return new BankCategoryListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_bank_category_list, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        searchBar = root.findViewById(R.id.search_bar);
        noDataLayout = root.findViewById(R.id.no_data_layout);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_common_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BankAdapter();
        recyclerView.setAdapter(adapter);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BankCategoryActivity) getActivity()).changeType(false);
                getFragmentManager().beginTransaction().replace(R.id.content, BankCategorySearchFragment.newInstance()).commit();
            }
        });
        presenter = new BankCategoryListPresenter(this, new BankCategoryListModel(), this);
        loadAction = new Action().new Three<String, String, List<BankCategoryBean>>() {
            @Override
            public void invoke(final String bankMaxTime, final String count, final List<BankCategoryBean> cached) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (cached != null) {
                            showBanks(cached);
                        }
                        presenter.fetchBankList(bankMaxTime, count);
                    }
                });
            }
        };
        new BankCategoryLoadThread(getContext(), false, loadAction).start();
    }

    /**
     * 切换到搜索状态时隐藏列表顶部的搜索框
     */
    public void translationGone() {
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
    }

    private void showBanks(List<BankCategoryBean> banks) {
        adapter.setData(banks);
        noDataLayout.setVisibility(banks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchBankListSuccess(List<BankCategoryBean> bankCategoryList) {
        // null：服务器没有更新，继续显示缓存
        if (bankCategoryList != null && getView() != null) {
            showBanks(bankCategoryList);
        }
    }

    @Override
    public void onFetchBankListFailed(String errCode, String errMsg) {
        toast(errMsg == null || errMsg.length() == 0 ? "获取银行列表失败!" : errMsg);
    }

    private class BankAdapter extends RecyclerView.Adapter<BankAdapter.Holder> {
        private final List<BankCategoryBean> data = new ArrayList<>();

        void setData(List<BankCategoryBean> banks) {
            data.clear();
            data.addAll(banks);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_category_list_content, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            holder.content.setText(data.get(position).getBankName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_OK, BankCategoryUtil.makeResultIntent(data.get(holder.getAdapterPosition())));
                    getActivity().finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView content;

            Holder(View itemView) {
                super(itemView);
                content = (TextView) itemView.findViewById(R.id.content_tv);
            }
        }
    }
}
