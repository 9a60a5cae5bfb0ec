/*
 * Lists the enterprises stored for the user, lets one be picked, and on confirmation switches the
 * session to it. initData parses the stored list, marks the entry whose name matches the entName
 * extra, and hands the list to SelectPriseAdapter. The adapter's item callback keeps selectBean
 * and the shared select flags in step. Confirming a different enterprise runs
 * AutoLoginPresenter.checkLogin, whose result arrives through onLoginSuccess or onLoginFailed;
 * success saves the new user info and restarts MainActivity.
 */
package com.pingan.caiku.main.login.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.main.login.ResourceUpdateBean;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.login.auto.AutoLoginContract;
import com.pingan.caiku.main.login.auto.AutoLoginModel;
import com.pingan.caiku.main.login.auto.AutoLoginPresenter;

import java.util.List;

@Instrumented
public class SelectEnterPrise2Activity extends BaseActivity implements AutoLoginContract.View
{

    @Bind(R.id.recycler_enterprise)
    RecyclerView recyclerView;
    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.btn_sure_change)
    Button sure_change_btn;
    @Bind(R.id.btn_left)
    ImageButton back_btn;
    private SelectPriseAdapter adapter;
    /**
     * These are the same objects the adapter shows, so their select flags drive the row
     * indicators.
     */
    private List<SelectEnterPriseBean.DataBean> enterPrises;
    /**
     * Stays null until the user taps an item; the preselected entry does not set it.
     */
    private SelectEnterPriseBean.DataBean selectBean;
    private String currentEntName;
    private SelectEnterPriseBean.DataBean defaultBean;

    @Override protected Toolbar getCustomToolBar()
    {
        return mToolBar;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_selectenterprise2);

        // initData uses recyclerView, so it runs after the layout is set.
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData()
    {
        Intent intent = getIntent();
        currentEntName = intent.getStringExtra("entName");

        UserUtil userUtil = new UserUtil(this);
        String enterPrisesStr = userUtil.getEnterPrises();

        enterPrises = JSON.parseArray(enterPrisesStr, SelectEnterPriseBean.DataBean.class);
        // A null or empty result creates no adapter and registers no item callback; the user only
        // sees a toast.
        if (enterPrises != null && enterPrises.size() > 0)
        {
            if (!TextUtils.isEmpty(currentEntName))
            {
                // Every bean whose entName equals the extra is marked, so with duplicate names all
                // of them are selected and defaultBean ends on the last one.
                for (SelectEnterPriseBean.DataBean bean : enterPrises)
                {
                    if (currentEntName.equals(bean.getEntName()))
                    {
                        bean.setSelect(true);
                        defaultBean = bean;
                    }
                }
            }

            adapter = new SelectPriseAdapter(enterPrises, this);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(SelectEnterPrise2Activity.this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            initEvent();
        }
        else
        {
            ToastUtil.showCenterToast(this, "参数异常");
        }
    }

    private void initEvent()
    {
        adapter.setSelectItem(new SelectPriseAdapter.SelectEnterPriseItemClickListener()
        {
            @Override public void selectItem(SelectEnterPriseBean.DataBean bean)
            {

                // Clears the flag on each bean with a different entId, then sets it on the tapped
                // one; beans sharing the tapped entId keep theirs. Example: with A selected and B
                // not, tapping B clears A and selects B.
                for (SelectEnterPriseBean.DataBean bean1 : enterPrises)
                {

                    if (!bean.getEntId().equals(bean1.getEntId()))
                    {
                        bean1.setSelect(false);
                    }
                }
                selectBean = bean;
                bean.setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_left) public void onBackClick()
    {
        onBackPressed();
    }

    @OnClick(R.id.btn_sure_change) public void onChangeEnterPriseClick()
    {
        // No item tapped since opening: even if an entry was preselected, confirming just leaves
        // the screen.
        if (selectBean == null)
        {
            onBackPressed();
            return;
        }

        // Compared by name, not id: picking the current enterprise closes the screen without a
        // login call.
        if (selectBean.getEntName().equals(currentEntName))
        {
            onBackPressed();
        }
        else
        {
            // A new presenter is built for each click; the loading dialog stays up until
            // onLoginSuccess or onLoginFailed closes it.
            AutoLoginPresenter autoLoginPresenter = new AutoLoginPresenter(new AutoLoginModel(), this);
            showLoadingDialog();
            autoLoginPresenter.checkLogin(selectBean.getEntId());
        }
    }

    @Override public void onLoginFailed(String errMsg)
    {
        closeLoadingDialog();
        // errMsg is not shown; the user always sees the same fixed failure toast.
        ToastUtil.showCenterToast(this, "切换企业失败,请稍后再试");
    }

    @Override public void onLoginSuccess(UserInfo userInfo, ResourceUpdateBean resourceUpdateBean)
    {
        UserUtil userUtil = new UserUtil(this);
        UserInfo oldUserInfo = userUtil.getUserInfo();
        if (oldUserInfo != null)
        {
            // Copies the phone number from the previously stored info onto the new info before it
            // replaces the old one.
            userInfo.setPhone(oldUserInfo.getPhone());
        }

        userUtil.setUserInfo(userInfo);

        // UserManager receives the info read back from storage, not the userInfo object itself.
        UserManager.getInstance().setUserInfo(new UserUtil(this).getUserInfo());

        closeLoadingDialog();

        // Finishes the existing MainActivity, then starts a new one and closes this screen.
        CaiKuApplicationLike.getInstance().finishTheActivity(MainActivity.class);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing if the screen goes away before a login
        // callback arrives.
        closeLoadingDialog();
    }

    @Override public void finish()
    {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override public void onPause()
    {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override public void onResume()
    {
        // The resume and start traces open before the super call and close after it, so each span
        // covers the framework's work.
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override public void onStart()
    {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override public void onStop()
    {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
