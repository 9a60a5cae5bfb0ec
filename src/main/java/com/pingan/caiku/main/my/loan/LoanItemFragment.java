package com.pingan.caiku.main.my.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.main.my.loan.adapter.LoanProcessAdapter;
import com.pingan.caiku.main.my.loan.source.LoanDataSource;
import com.pingan.caiku.main.my.loan.source.MyLoanContract;
import com.pingan.caiku.main.my.loan.source.MyLoanModel;
import com.pingan.caiku.main.my.loan.source.MyLoanPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的借款：一个状态（进行中/核销中/已完成/草稿箱）的借款列表，分页加载
 */
public class LoanItemFragment extends BaseFragment implements MyLoanContract.View, LoanProcessAdapter.OnModifyListener {
    private static final String PAGE_TYPE_INDEX = "PAGE_TYPE_INDEX";
    private static final String[] TYPES = {MyLoanPresenter.LOAN_PROC, MyLoanPresenter.LOAN_VERI,
            MyLoanPresenter.LOAN_FINISH, MyLoanPresenter.LOAN_DRAFT};
    static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private TextView tvNone;

    private int pageTypeIndex;
    private int currentPage = 1;
    private boolean loading;
    private boolean noMore;
    private LoanProcessAdapter adapter;
    private MyLoanContract.Presenter presenter;

    public static LoanItemFragment getInstance(int pageTypeIndex) {
        LoanItemFragment fragment = new LoanItemFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_INDEX, pageTypeIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_loan_item, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageTypeIndex = getArguments() == null ? 0 : getArguments().getInt(PAGE_TYPE_INDEX, 0);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_loan_list);
        tvNone = (TextView) getView().findViewById(R.id.tv_loan_none);
        presenter = new MyLoanPresenter(new MyLoanModel(), this);
        final LoanLinearLayoutManager layoutManager = new LoanLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoanProcessAdapter(pageTypeIndex, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        onRefresh();
    }

    /**
     * 刷新第一页
     */
    public void onRefresh() {
        if (presenter == null) {
            return;
        }
        currentPage = 1;
        noMore = false;
        loading = true;
        presenter.queryData(TYPES[pageTypeIndex], currentPage, PAGE_SIZE, true);
    }

    private void loadMore() {
        loading = true;
        adapter.setLoadMoreState(LoanProcessAdapter.FOOTER_TYPE_LOADING);
        presenter.queryData(TYPES[pageTypeIndex], currentPage + 1, PAGE_SIZE, false);
    }

    @Override
    public void onQueryDataSuccess(String type, List<LoanDataSource> loanDataList, boolean freshOrAppend) {
        loading = false;
        if (getView() == null) {
            return;
        }
        List<LoanDataSource> list = loanDataList == null ? new ArrayList<LoanDataSource>() : loanDataList;
        if (freshOrAppend) {
            currentPage = 1;
            adapter.setData(list);
            tvNone.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            if (!list.isEmpty()) {
                currentPage++;
            }
            adapter.addData(list);
        }
        noMore = list.size() < PAGE_SIZE;
        adapter.setLoadMoreState(noMore ? LoanProcessAdapter.FOOTER_TYPE_NO_MORE : LoanProcessAdapter.FOOTER_TYPE_NORMAL);
    }

    @Override
    public void onQueryDataFailed(String type, String msg, boolean freshOrAppend) {
        loading = false;
        if (adapter != null) {
            adapter.setLoadMoreState(LoanProcessAdapter.FOOTER_TYPE_NORMAL);
        }
        toast(msg);
    }

    @Override
    public void recall(String loanNo) {
        presenter.recall(loanNo);
    }

    @Override
    public void delete(String loanNo) {
        presenter.delete(loanNo);
    }

    @Override
    public void onRecallSuccess() {
        toast("撤回成功!");
        onRefresh();
    }

    @Override
    public void onRecallFailed(String msg) {
        toast(msg);
    }

    @Override
    public void onDeleteSuccess() {
        toast("删除成功!");
        onRefresh();
    }

    @Override
    public void onDeleteFailed(String msg) {
        toast(msg);
    }
}
