package com.pingan.caiku.main.my.magicmirror.company.bank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;

import java.util.List;

/**
 * 魔镜-公司-银行余额：总余额、各银行占比饼图与列表
 */
public class MagicMirrorCompanyBankFragment extends BaseFragment implements MagicMirrorCompanyBankContract.View {
    /** 各银行的颜色（颜色资源id），按银行序号循环使用 */
    public static final int[] COLOR_RES_ARR = {R.color.bank_1, R.color.bank_2, R.color.bank_3, R.color.bank_4,
            R.color.bank_5, R.color.bank_6, R.color.bank_7, R.color.bank_8, R.color.bank_9, R.color.bank_10,
            R.color.bank_11, R.color.bank_12, R.color.bank_13, R.color.bank_14};

    private RecyclerView recyclerView;
    private View tvNone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_magic_mirror_company_bank, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_bank);
        tvNone = getView().findViewById(R.id.tv_value_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        new MagicMirrorCompanyBankPresenter(new MagicMirrorCompanyBankModel(), this).queryData();
    }

    @Override
    public void onQueryDataSuccess(List<MagicMirrorCompanyBankBean> beanList) {
        if (getView() == null) {
            return;
        }
        boolean empty = beanList == null || beanList.isEmpty();
        tvNone.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            recyclerView.setAdapter(new MagicMirrorCompanyBankRecyclerAdapter(getContext(), beanList));
        }
    }

    @Override
    public void onQueryDataFailed(String errMsg) {
        toast(errMsg);
    }
}
