/*
 * Shows the signed-in user's profile and lets the user edit parts of it through separate screens.
 * onCreate fills the title from the cached UserInfo, creates the presenter and asks it for the
 * full details. Those details come back through onGetUserInfoSuccess or onGetUserInfoFailed and
 * are kept in userInfoDetail. Each edit row starts a child activity for a result under its own
 * request code. onActivityResult updates the matching view and, for name, sex, phone and id,
 * writes the value into the cached UserInfo, persists it through UserUtil and reloads the cache
 * from there. onResume refetches the details when the shared YiQianBaoUtil.modifiedId flag is set.
 */
package com.pingan.caiku.main.my.userinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.kit.payee.PayeeUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.common.yiqibao.YiQiBaoBindActivity;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.my.userinfo.change.account.ChangeAccountActivity;
import com.pingan.caiku.main.my.userinfo.change.email.ChangeEmailActivity;
import com.pingan.caiku.main.my.userinfo.change.id.ChangeIdActivity;
import com.pingan.caiku.main.my.userinfo.change.phone.ChangePhoneActivity;
import com.pingan.caiku.main.my.userinfo.change.sex.ChangeSexActivity;

import java.util.List;

/**
 * 查看个人信息的页面
 */
@Instrumented
public class UserInfoActivity extends BaseActivity implements UserInfoContract.View {
    /**
     * Filled by UserInfoActivity$$ViewBinder, which is why these fields are package-private rather
     * than private.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_id)
    TextView tvId;
    // 银行账号
    @Bind(R.id.tv_account_number)
    TextView tvAccountNumber;
    @Bind(R.id.tv_boss)
    TextView tvBoss;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.ll_job)
    LinearLayout llJob;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_yqb_status)
    TextView tv_yqb_status;
    @Bind(R.id.yiqianbao_account)
    RelativeLayout raYiqianbao_account;

    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private Dialog loadingDialog;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must be
     * distinct so that a result reaches the right case.
     */
    private static final int REQ_CHANGE_NAME = 1;
    private static final int REQ_CHANGE_SEX = 2;
    private static final int REQ_CHANGE_PHONE = 3;
    private static final int REQ_CHANGE_EMAIL = 4;
    private static final int REQ_CHANGE_ID = 5;
    private static final int REQ_CHANGE_ACCOUNT = 6;

    /**
     * presenter is set only through setSmsCodePresenter. userInfoDetail stays null until the first
     * successful fetch, and onChangeIdClick and onChangeAccountClick check for that.
     */
    private UserInfoContract.Presenter presenter;
    private UserInfoDetail userInfoDetail;

    // 易钱包绑定状态
    private String mYQBBindStatus;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo start and end calls bracket super.onCreate and all the setup, so the
        // trace covers the whole creation.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        // The presenter field is assigned only by setSmsCodePresenter, so the next line needs the
        // UserInfoPresenter constructor to have called it, or it throws NullPointerException.
        new UserInfoPresenter(new UserInfoModel(), this);
        presenter.getUserInfo();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Shows the enterprise name from the cached UserInfo before the presenter's details
        // arrive; the cached user must already be non-null here.
        tvTitle.setText(userInfo.getEntName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; any other result code, or an unknown request
        // code, leaves the screen and cache as they were.
        switch (requestCode) {
            case REQ_CHANGE_NAME:
                if (resultCode == RESULT_OK && data != null) {
                    String name = data.getStringExtra("name");
                    tvName.setText(name);

                    // The cached user is updated in place, written through UserUtil, then replaced
                    // by what UserUtil reads back, so the in-memory copy matches the stored one.
                    // The sex, phone and id cases repeat this sequence.
                    UserManager userManager = UserManager.getInstance();
                    UserInfo userInfo = userManager.getUserInfo();
                    userInfo.setUserName(name);
                    new UserUtil(this).setUserInfo(userInfo);
                    userManager.setUserInfo(new UserUtil(this).getUserInfo());
                }
                break;
            case REQ_CHANGE_SEX:
                if (resultCode == RESULT_OK) {
                    String sex = data.getStringExtra("sex");
                    // Example: sex "02" shows the female string and the small female head, while
                    // any other value, including null, shows the male ones.
                    tvSex.setText(getString("02".equals(sex) ? R.string.female : R.string.male));
                    ivHead.setImageDrawable(getResources()
                            .getDrawable("02".equals(sex) ? R.drawable.icon_head_female_small : R.drawable.icon_head_male_small));

                    UserManager userManager = UserManager.getInstance();
                    UserInfo userInfo = userManager.getUserInfo();
                    userInfo.setUserSex(sex);
                    new UserUtil(this).setUserInfo(userInfo);
                    userManager.setUserInfo(new UserUtil(this).getUserInfo());
                }
                break;
            case REQ_CHANGE_PHONE:
                if (resultCode == RESULT_OK) {
                    String phone = data.getStringExtra("phone");
                    tvPhone.setText(phone);

                    UserManager userManager = UserManager.getInstance();
                    UserInfo userInfo = userManager.getUserInfo();
                    userInfo.setPhone(phone);
                    new UserUtil(this).setUserInfo(userInfo);
                    userManager.setUserInfo(new UserUtil(this).getUserInfo());
                }
                break;
            case REQ_CHANGE_EMAIL:
                if (resultCode == RESULT_OK) {
                    String email = data.getStringExtra("email");
                    // Only the displayed email changes here; the cached UserInfo is left as it
                    // was.
                    tvEmail.setText(email);
                }
                break;
            case REQ_CHANGE_ID:
                if (resultCode == RESULT_OK) {
                    String id = data.getStringExtra("id");
                    String idType = data.getStringExtra("idType");
                    // userInfoDetail may still be null if the details never loaded, so its id type
                    // is updated only when present. The displayed id is upper-cased, so "12345x"
                    // shows as "12345X", while the cached id keeps the case it was returned with.
                    if (userInfoDetail != null) {
                        userInfoDetail.setIdentityType(idType);
                    }
                    tvId.setText(id.toUpperCase());

                    UserManager userManager = UserManager.getInstance();
                    UserInfo userInfo = userManager.getUserInfo();
                    userInfo.setIdentityNumber(id);
                    userInfo.setIdentityType(idType);
                    new UserUtil(this).setUserInfo(userInfo);
                    userManager.setUserInfo(new UserUtil(this).getUserInfo());
                }
                break;
            case REQ_CHANGE_ACCOUNT:
                if (resultCode == RESULT_OK) {
                    String account = data.getStringExtra("account");
                    // This request is launched only after userInfoDetail has been set. The new
                    // number and bank are written back into it so the next account edit starts
                    // from them.
                    userInfoDetail.setUserBankNo(account);
                    // Formats the account through PayeeUtil.wrapAccount with a plain "%s" pattern,
                    // the same way onGetUserInfoSuccess does.
                    tvAccountNumber.setText(PayeeUtil.wrapAccount("%s", account));
                    userInfoDetail.setUserBank(data.getStringExtra("bank"));
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.v_change_name)
    public void onChangeNameClick() {
        // 不允许修改姓名
    }

    @OnClick(R.id.v_change_sex)
    public void onChangeSexClick() {
        IntentUtil.startActivityForResult(this, ChangeSexActivity.class, REQ_CHANGE_SEX);
    }

    @OnClick(R.id.v_change_phone)
    public void onChangePhoneClick() {
        IntentUtil.startActivityForResult(this, ChangePhoneActivity.class, REQ_CHANGE_PHONE);
    }

    @OnClick(R.id.v_change_email)
    public void onChangeEmailClick() {
        Bundle bundle = new Bundle();
        // Passes the currently displayed email so the edit screen can start from it.
        bundle.putString("email", tvEmail.getText().toString());
        IntentUtil.startActivityForResult(this, ChangeEmailActivity.class, bundle, REQ_CHANGE_EMAIL);
    }

    @OnClick(R.id.v_change_id)
    public void onChangeIdClick() {
        Bundle bundle = new Bundle();
        bundle.putString("id", tvId.getText().toString());
        // Falls back to "01" as the id type when the details have not loaded; status carries the
        // bind flag, which is null until then.
        bundle.putString("idType", userInfoDetail == null ? "01" : userInfoDetail.getIdentityType());
        bundle.putString("status", mYQBBindStatus);
        IntentUtil.startActivityForResult(this, ChangeIdActivity.class, bundle, REQ_CHANGE_ID);
    }

    @OnClick(R.id.v_change_account)
    public void onChangeAccountClick() {
        // 用户信息尚未加载
        if (userInfoDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("account", userInfoDetail.getUserBankNo());
        bundle.putString("bank", userInfoDetail.getUserBank());
        bundle.putString("name", userInfoDetail.getUserName());
        IntentUtil.startActivityForResult(this, ChangeAccountActivity.class, bundle, REQ_CHANGE_ACCOUNT);
    }

    @OnClick(R.id.yiqianbao_account)
    public void onChangeYiQiBaoClick() {
        //易钱包
        if ("N".equals(mYQBBindStatus)) {
            YiQiBaoBindActivity.start(this, "N");
        } else if ("Y".equals(mYQBBindStatus)) {
            YiQiBaoBindActivity.start(this, "Y");
        }
    }

    @OnClick({R.id.btn_left})
    public void onToolbarLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoDetail bean) {
        // Caches the bean for the edit handlers and for onActivityResult, then fills every profile
        // view from it.
        userInfoDetail = bean;
        log().d("查询用户信息成功!");
        ivHead.setImageDrawable(
                getResources()
                        .getDrawable("02".equals(bean.getUserSex()) ? R.drawable.icon_head_female_small : R.drawable.icon_head_male_small));
        tvName.setText(bean.getUserName());
        tvSex.setText("02".equals(bean.getUserSex()) ? getString(R.string.female) : getString(R.string.male));
        tvPhone.setText(bean.getMobilePhone());
        tvEmail.setText(bean.getMailName());
        tvId.setText(bean.getIdentityNumber());
        String accountNum = bean.getUserBankNo();
        tvAccountNumber.setText(PayeeUtil.wrapAccount("%s", accountNum));
        tvBoss.setText(bean.getSuperiorFugle());
        tvLevel.setText(bean.getRankName());

        // 设置易钱包状态
        mYQBBindStatus = bean.isBind;
        // isBind drives the status text: "N" shows not bound, "Y" shows bound, and anything else,
        // including null, shows the unknown text.
        if ("N".equals(bean.isBind)) {
            tv_yqb_status.setText(getResources().getString(R.string.status_account_nobinded));
        } else if ("Y".equals(bean.isBind)) {
            tv_yqb_status.setText(getResources().getString(R.string.status_account_binded));
        } else {
            tv_yqb_status.setText(getResources().getString(R.string.status_account_unknown));
        }

        List<UserInfo.Dept> deptList = bean.getDeptInfos();
        // Cleared first so that a refetch from onResume or a retry replaces the department rows
        // instead of appending to them.
        llJob.removeAllViews();
        // The null check sits in the loop condition, so a null list simply yields no rows.
        for (int i=0;deptList != null && i < deptList.size();i++) {
            View deptView = LayoutInflater.from(this).inflate(R.layout.view_job, null);
            UserInfo.Dept dept = deptList.get(i);
            TextView tvDep = (TextView) deptView.findViewById(R.id.tv_department);
            tvDep.setTextSize(13);
            tvDep.setText(dept.getDeptName());
            TextView tvJob = (TextView) deptView.findViewById(R.id.tv_job);
            tvJob.setTextSize(13);
            tvJob.setText(dept.getPositionName());
            // Numbered labels appear only when there is more than one department. With two, the
            // rows get labels formatted with 1 and 2; a single row keeps the layout's own labels.
            if (deptList.size() > 1) {
                TextView tvDepName = (TextView) deptView.findViewById(R.id.tv_department_name);
                TextView tvJobName = (TextView) deptView.findViewById(R.id.tv_job_name);
                tvDepName.setText(getString(R.string.my_userinfo_dept_name, i + 1));
                tvJobName.setText(getString(R.string.my_userinfo_job_name, i + 1));
            }
            // Only the final row hides its v_line_last view.
            if(i == deptList.size()-1){
                deptView.findViewById(R.id.v_line_last).setVisibility(View.GONE);
            }
            llJob.addView(deptView);
        }
    }

    @Override
    public void onGetUserInfoFailed(String errMsg) {
        // The retry button asks the presenter to fetch again, and the other button just dismisses
        // the dialog.
        DialogUtil.showDialog(this, "提示", errMsg,
                getString(R.string.dialog_btn_retry),
                getString(R.string.dialog_btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.getUserInfo();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoadingDialog() {
        // Creates the dialog once and reuses it; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, false, false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setSmsCodePresenter(UserInfoContract.Presenter presenter) {
        // This is the only place the presenter field is assigned.
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // modifiedId is a static flag that other code can set. When it is set, a new presenter is
        // created and the details are reloaded, then the flag is cleared so later resumes skip the
        // fetch.
        if(YiQianBaoUtil.modifiedId){
            new UserInfoPresenter(new UserInfoModel(), this);
            presenter.getUserInfo();
            YiQianBaoUtil.modifiedId = false;
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }



    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Like the other lifecycle overrides, this one only adds ActivityInfo trace calls around
        // the platform callback.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
