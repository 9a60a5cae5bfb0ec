/*
 * Shows the signed-in user's profile page: each onResume redraws company, name, avatar, job lines
 * and role and approval visibility from UserManager's user info, and clicks open native activities
 * or titled web pages. The approvals entry may be gated by a password dialog whose input goes to a
 * CheckPasswordPresenter, which reports back through onCheckPasswordSuccess or
 * onCheckPasswordFailed. The receivables section starts from a boolean fragment argument and can
 * later be switched by MsgAccessRelateEvent posts on EventBus. onActivityCreated sets up the
 * presenter and the EventBus registration that onDestroyView undoes, and it reads the enterprise
 * list string only once.
 */
package com.pingan.caiku.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseMainFragment;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.login.enterprise.SelectEnterPrise2Activity;
import com.pingan.caiku.main.my.access.MsgAccessRelateEvent;
import com.pingan.caiku.main.my.loan.MyLoanActivity;
import com.pingan.caiku.main.my.magicmirror.MagicMirrorActivity;
import com.pingan.caiku.main.my.setting.SettingActivity;
import com.pingan.caiku.main.my.userinfo.UserInfoActivity;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordContract;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordModel;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordPresenter;
import com.pingan.caiku.main.my.userinfo.checkpwd.Type;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseMainFragment implements CheckPasswordContract.View {
    /**
     * Argument key under which the creator must put the receivables-access flag. onCreate reads it
     * from getArguments(), which therefore must not be null.
     */
    public static final String ARGUMENT = "ReceiverableAccess";
    /**
     * Request code for the user-info activity. onActivityResult matches it but does nothing,
     * because onResume already redraws the profile on return.
     */
    private static final int REQ_USER_INFO = 1;
    @Bind(R.id.tv_company_name)
    TextView tvCompanyName;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_role)
    TextView tvRole;
    @Bind(R.id.tv_job)
    TextView tvJob;
    @Bind(R.id.v_my_examination)
    View vMyExamination;
    @Bind(R.id.change_enterprise)
    View vChange_enterprise;
    /**
     * 收款区域，按收款权限显示或隐藏
     */
    @Bind(R.id.v_receivables_ll)
    LinearLayout v_receivables_ll;
    /**
     * Access flag taken from the arguments. Later events change the layout but not this field, so
     * a recreated view goes back to the argument's value.
     */
    private boolean mHasReceiverAccess;

    /**
     * Enterprise list captured once in onActivityCreated. An empty or null value makes the
     * change-enterprise click show a toast instead of opening the picker.
     */
    private String enterPrisesStr;

    //审批密码校验 presenter
    private CheckPasswordContract.Presenter checkPasswordPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_my, inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHasReceiverAccess = this.getArguments().getBoolean(ARGUMENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enterPrisesStr = new UserUtil(getActivity()).getEnterPrises();
        //初始化口令验证presenter
        checkPasswordPresenter = new CheckPasswordPresenter(new CheckPasswordModel(), this);
        // Registration is paired with unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        //根据收款权限显示我的收款
        perfromReceiverableLayout();
    }

    private void perfromReceiverableLayout() {
        if (mHasReceiverAccess) {
            v_receivables_ll.setVisibility(View.VISIBLE);
        } else {
            v_receivables_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume, not once at creation, picks up user info that changed while
        // another activity was in front.
        initView();
    }

    private void initView() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        tvCompanyName.setText(userInfo.getEntName());
        tvName.setText(userInfo.getUserName());
        //性别 "02" 显示女性头像
        ivHead.setImageDrawable(getResources().getDrawable("02".equals(userInfo.getUserSex()) ? R.drawable.icon_head_female : R.drawable.icon_head_male));
        // Builds one line per department as "branch dept / position", skipping empty parts, with
        // newlines only between lines. For example, branch A, dept B and position C followed by a
        // department with only dept D gives "A B / C\nD".
        StringBuilder job = new StringBuilder();
        ArrayList<UserInfo.Dept> deptList = userInfo.getDeptInfos();
        for (int i = 0; deptList != null && i < deptList.size(); ++i) {
            UserInfo.Dept dept = userInfo.getDeptInfos().get(i);
            if (!Util.isNullOrEmpty(dept.getBranchName())) {
                job.append(dept.getBranchName());
                job.append(" ");
            }
            if (!Util.isNullOrEmpty(dept.getDeptName())) {
                job.append(dept.getDeptName());
            }
            String tempValue = dept.getPositionName();
            if (!Util.isNullOrEmpty(tempValue)) {
                job.append(" / ");
                job.append(tempValue);
            }
            if (i != (deptList.size() - 1)) {
                job.append("\n");
            }
        }
        tvJob.setText(job.toString());
        // An approve count of zero still shows the approvals row; only a negative count hides it.
        vMyExamination.setVisibility(userInfo.getApproveCount() >= 0 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the role label's space, so the layout does not shift
        // for non-managers.
        tvRole.setVisibility(userInfo.isManager() ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.iv_head)
    public void onUserHeadClick() {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        // On API 16 and above, the avatar is passed as a shared element named "header" for the
        // transition. Older versions start the activity plainly with the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, REQ_USER_INFO, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ivHead, "header").toBundle());
        } else {
            startActivityForResult(intent, REQ_USER_INFO);
        }
    }

    @OnClick(R.id.btn_settings)
    public void onSettingClick() {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.change_enterprise)
    public void onChangeEnterPriseClick() {
        if (TextUtils.isEmpty(enterPrisesStr)) {
            toast("您没有更多的企业机构");
        } else {
            Intent intent = new Intent(getContext(), SelectEnterPrise2Activity.class);
            // The selector receives the company name as currently shown, trimmed, under the extra
            // key entName.
            intent.putExtra("entName", tvCompanyName.getText().toString().trim());
            startActivity(intent);
        }
    }

    @OnClick(R.id.v_my_expense_calendar)
    public void onExpenseCalendarClick() {
        // Each web-page entry here, including the approvals page in onCheckPasswordSuccess, calls
        // removeAll before start. start takes a title, a page path and a parameter string.
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "我的消费记录", "consume/myConsume.html", "{isNew:1}");
    }

    @OnClick(R.id.v_my_application)
    public void onMyApplyClick() {
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "我的申请", "apply/myApply.html", "{isNew:1}");
    }

    @OnClick(R.id.v_my_loan)
    public void onLoanClick() {
        MyLoanActivity.start(getActivity(), 0);
    }

    @OnClick(R.id.v_receivables_my)
    public void onMyNEWClick() {
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "我的收款确认", "remit/orderListKeep.html", "{isNew:1}");
    }

    @OnClick(R.id.v_receivables_ensure)
    public void onMyBeneficiaryClick() {
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "收款确认", "remit/orderList.html", "{isNew:1}");
    }

    @OnClick(R.id.v_my_examination)
    public void onExaminationClick() {
        // When no check is needed, the success callback is called directly, so both paths open the
        // approvals page through onCheckPasswordSuccess.
        if (CheckPasswordUtil.shouldCheckPassword()) {
            DialogUtil.showPasswordCheckDialog(getContext(), new DialogUtil.OnCheckPasswordButtonClickListener() {
                @Override
                public void onOkClick(Dialog dialog, String password) {
                    // The dialog is closed before validation, so after an empty password no dialog
                    // stays open and the user must tap the row again.
                    dialog.dismiss();
                    if (checkInput(password)) {
                        // The presenter reports back to this view through onCheckPasswordSuccess
                        // or onCheckPasswordFailed.
                        checkPasswordPresenter.checkPassword(password, Type.APPROVAL);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                private boolean checkInput(String password) {
                    boolean result = true;
                    if (Util.isEmpty(password)) {
                        result = false;
                        toast("密码不能为空!");
                    }
                    return result;
                }
            });
        } else {
            onCheckPasswordSuccess();
        }
    }

    @OnClick(R.id.v_my_magic_mirror)
    public void onMagicMirrorClick() {
        IntentUtil.startActivity(getContext(), MagicMirrorActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_USER_INFO:
                break;
        }
    }

    @Override
    public void onToolbarRightButtonClickListener() {

    }

    @Override
    public int getToolbarRightButtonDrawable() {
        return R.drawable.icon_setting;
    }

    @Override
    public void onButtonClick(int id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, after which initView or the event handler would fail if
        // called, so the EventBus registration is removed in the same step.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckPasswordSuccess() {
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "我的审批", "approval/myApproval.html", "{isNew:1}");
    }

    @Override
    public void onCheckPasswordFailed(String errMsg) {
        // errMsg comes from the presenter and is shown unchanged.
        toast(errMsg);
    }

    /**
     * MAIN thread mode is needed because the handler changes view visibility, whatever thread
     * posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgAccessRelateEvent msg) {
        boolean hasAccess = msg.isHasAccess();
        if (hasAccess) {
            v_receivables_ll.setVisibility(View.VISIBLE);
        } else {
            v_receivables_ll.setVisibility(View.GONE);
        }
    }
}
