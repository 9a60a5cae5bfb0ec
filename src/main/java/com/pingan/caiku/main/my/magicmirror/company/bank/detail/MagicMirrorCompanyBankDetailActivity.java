/*
 * Shows a company's bank records as an expandable list grouped by bank. onCreate creates the
 * presenter with a new model and this activity, then requests the first page; the presenter
 * answers through onQueryDataSuccess or onQueryDataFailed. On success the flat list is split into
 * runs of consecutive records with the same bank name, one run per group. The remaining lifecycle
 * overrides only wrap the superclass calls in ActivityInfo trace calls.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.my.magicmirror.company.bank.MagicMirrorCompanyBankBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 魔镜数据报表--公司--银行 详情Activity
 *
 */
@Instrumented
public class MagicMirrorCompanyBankDetailActivity extends BaseActivity implements MagicMirrorCompanyBankDetailContract.View {

    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    @Bind(R.id.list)
    ExpandableListView list;

    private MagicMirrorCompanyBankDetailContract.Presenter presenter;

    /**
     * Never reassigned in this class, so every request asks for page 1.
     */
    private int page = 1;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_mirror_company_bank_detail);

        this.presenter = new MagicMirrorCompanyBankDetailPresenter(new MagicMirrorCompanyBankDetailModel(), this);

        initView();

        this.presenter.queryData(page);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initView() {
    }

    @Override
    public void onQueryDataSuccess(List<MagicMirrorCompanyBankBean> beanList) {
        // The adapter shows each inner list's first record as the group header and the rest as its
        // children.
        List<List<MagicMirrorCompanyBankBean>> dataList = new ArrayList<>();

        // 按银行名称分组，相同银行的数据连续排列
        List<MagicMirrorCompanyBankBean> beans = new ArrayList<>();
        String lastTitle = null;
        // Names A, A, B, A give runs [A, A], [B], [A]: a run is stored only when a different name
        // arrives, so the last run is still in beans after the loop.
        for (MagicMirrorCompanyBankBean bean : beanList) {
            if (bean.getBankName().equals(lastTitle)) {
                beans.add(bean);
            } else {
                if (lastTitle != null) {
                    dataList.add(beans);
                }
                lastTitle = bean.getBankName();
                beans = new ArrayList<>();
                beans.add(bean);
            }
        }

        try {
            // Adds that last run unless it is empty, as with empty input, or its first bank code
            // equals the previous group's; for A, A, B, [B] is added when its code differs from
            // A's. Any exception, such as a null bank code, is logged and the run is dropped.
            if (!beans.isEmpty() && (dataList.isEmpty()
                    || !dataList.get(dataList.size() - 1).get(0).getBankCode().equals(beans.get(0).getBankCode()))) {
                dataList.add(beans);
            }
        } catch (Exception e) {
            log().e("增加最后一条数据失败!", e);
        }

        MagicMirrorCompanyBankDetailListAdapter adapter = new MagicMirrorCompanyBankDetailListAdapter(dataList);
        list.setAdapter(adapter);

    }

    @Override
    public void onQueryDataFailed(String errMsg) {
        toast(errMsg);
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

}
