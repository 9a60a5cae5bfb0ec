/*
 * First step of a multi-step reimbursement form, where the user picks payee, department,
 * reimbursement type and cost center and types a reason. All state outside the fragment lives in
 * the shared SubmitReimbursementBean from DataReimbursementBusiness. This fragment restores its
 * fields from that bean and writes them back in fillSubmitReimbursementBean, on Next and on every
 * onPause. Setup runs from onActivityCreated in a fixed order: parameters and presenters, then
 * views, then server queries, then the reason listener. Picks come back through onActivityResult
 * request codes 1–3 and, for cost center, through an EventBus event. onDestroyView may persist the
 * bean through ReimbursementCacheManager when the host activity reports that step 1 changed.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.TextEditUtils;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.ui.activity.ChooseStringBottomPopupActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.kit.department.DepartmentSelectorActivity;
import com.pingan.caiku.common.kit.payee.PayeeSelectorActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementCacheManager;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp.ReimbursementDetailBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp.ReimbursementDetailContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp.ReimbursementDetailModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp.ReimbursementDetailPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.eventbus.ExpenseCenterEventBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.submit.ReimbursementStep1SubmitContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.submit.ReimbursementStep1SubmitModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.submit.ReimbursementStep1SubmitPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp.ReimbursementTypeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp.ReimbursementTypeContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp.ReimbursementTypeModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp.ReimbursementTypePresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp.Type;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.StartReimbursementStep2Fragment;
import com.pingan.caiku.main.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 开始报销第一步的fragment
 */
public class StartReimbursementStep1Fragment  extends BaseFragment implements ReimbursementTypeContract.View,
        ReimbursementStep1SubmitContract.View
        ,ReimbursementDetailContract.View {


    /**
     * Views bound to layout ids; they are filled by initView, by the selection handlers and by the
     * cost-center event.
     */
    @Bind(R.id.tv_payee)
    TextView mPayeeTv;
    @Bind(R.id.tv_dept)
    TextView mDeptTv;
    @Bind(R.id.tv_type)
    TextView mTypeTv;
    @Bind(R.id.reimbursement_reason_edit)
    EditText mReimbursementReasonEdit;
    @Bind(R.id.expens_center_name)
    TextView mTv_expens_center_name;
    @Bind(R.id.expens_center_no)
    TextView mTv_expens_center_no;
    @Bind(R.id.expens_center_ll)
    LinearLayout mLl_expens_center_ll;
    //收款人工号
    private String mPayeeNo;
    /**
     * Shown in the payee TextView and copied into both payee name and payee description of the
     * bean.
     */
    private String mPayeeName;
    //部门名
    private String mDeptName;
    //部门id
    private String mDeptId;
    //费用中心id
    private String mCostCenterId;
    /**
     * Name and number come either from the cost-center event or from the restored bean; an empty
     * number hides the number view in initView.
     */
    private String mCostCenterName;
    private String mCostCenterNo;
    //类型id
    private String mFlowTypeId;
    /**
     * Category id and description always change together with mFlowTypeId, in
     * onQueryReimbursementTypeSuccess(Type.ONE) and in handlerReimbursementType.
     */
    private String mFlowTypeCategaryId;
    private String mFlowTypeDesc;
    /**
     * Set from the logged-in user's umid in initView; it is also the default payee number for a
     * new form.
     */
    private String mUserId;
    //报销事由
    private volatile String mReimbursementReason;
    //ExpenseNo
    private String mExpenseNo;

    /**
     * While false, edits still update mReimbursementReason but do not mark step 1 as changed;
     * initView clears it during the delayed refill of the reason.
     */
    private volatile boolean mNeedTextChangeListeners = true;
    //------ 缓存处理
    private ReimbursementCacheManager mReimbursementCacheManager;

    /**
     * When true, onPause does not write fields back, and onDestroyView skips caching a non-server
     * draft.
     */
    private boolean mNeedDestoryData = false;

    //------ MVP
    private List<ReimbursementTypeBean> mReimbursementTypeList;
    /**
     * Each presenter is created in initParams with this fragment as its view, so results arrive
     * through the Contract.View callbacks below.
     */
    private ReimbursementTypeContract.Presenter mTypePresenter;
    private ReimbursementStep1SubmitContract.Presenter mSubmitPresenter;
    private ReimbursementDetailContract.Presenter mReimbursementDetailPresenter;

    /**
     * A non-empty numberNo puts the fragment in modify mode for an existing reimbursement; null or
     * empty starts a new one.
     */
    public static StartReimbursementStep1Fragment getInstance(String numberNo){
        Bundle args = new Bundle();
        args.putString("numberNo", numberNo);
        StartReimbursementStep1Fragment fragment = new StartReimbursementStep1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_start_reimbursement_step1, inflater, container, false);
    }
    /**
     * Set after the first registration so repeated onStart calls do not register this subscriber
     * twice; onDestroyView resets it when unregistering.
     */
    private boolean isNoregister = false;

    @Override
    public void onStart() {
        super.onStart();
        //第一次注册事件接受者
        if (!isNoregister){
            EventBus.getDefault().register(this);
            isNoregister = true;
        }
    }

    /**
     * Receives the cost center chosen in ExpenseCenterActivity on the main thread, so views can be
     * touched directly; it does not set the step-changed flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExpenseCenterEventBean bean) {
        if (bean != null) {

            //修改用户展示的费用中心名称
            mTv_expens_center_name.setText(bean.getCostCenterName());
            // The number view may have been set to GONE by initView when no number was known
            // before.
            if (mTv_expens_center_no.getVisibility() != View.VISIBLE) {
                mTv_expens_center_no.setVisibility(View.VISIBLE);
            }
            //修改用户展示的费用中心编号
            mTv_expens_center_no.setText(bean.getCostCenterNo());
            //修改到内存
            mCostCenterName = bean.getCostCenterName();
            mCostCenterNo = bean.getCostCenterNo();
            // Only fields are updated here; they reach the shared bean at the next
            // fillSubmitReimbursementBean.
            mCostCenterId = bean.getConsCenterId();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initParams must run first because it sets mExpenseNo, the cache manager and the
        // presenters that initView and initDatas use; the listener comes last, but the delayed
        // refill in initView still fires after it, which is why mNeedTextChangeListeners exists.
        super.onActivityCreated(savedInstanceState);

        initParams();

        initView(true);

        initDatas();

        addListeners();
    }

    private void initParams() {

        // Used by initView to drop a cached bean for a different expense number, and by
        // onDestroyView to store the bean.
        mReimbursementCacheManager = ReimbursementCacheManager.getInstance(getContext());

        Bundle args = getArguments();
        if (args != null){
            mExpenseNo = args.getString("numberNo");
        }

        //MVP
        mTypePresenter = new ReimbursementTypePresenter(new ReimbursementTypeModel(), this);
        mSubmitPresenter = new ReimbursementStep1SubmitPresenter(new ReimbursementStep1SubmitModel(), this);
        mReimbursementDetailPresenter = new ReimbursementDetailPresenter(new ReimbursementDetailModel(), this);

        //记录进入第一步的操作轨迹
        SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
        // Appends ",1" on every entry into step 1, e.g. "0" becomes "0,1"; initDatas skips the
        // detail fetch when the string contains "2". The orbit is assumed non-null here.
        if (submitReimbursementBean != null){
            submitReimbursementBean.setOperationOrbit(submitReimbursementBean.getOperationOrbit().concat(",1"));
        }
    }

    /**
     * 初始化View
     */
    private void initView(boolean isInit) {

        // Step 1 hides the host's save-draft button.
        showSaveDraft();

        SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();

        String payeeName = null;
        String payeeNo = null;
        // The user info is dereferenced without a check, so a logged-in user is required.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        mUserId = userInfo.getUmid();
        // Three cases: no bean and no number means a new form, defaulted to the current user; no
        // bean but a number means modify mode, where fields stay empty until
        // onGetReimbursementDetailSuccess calls initView(false); an existing bean restores every
        // field from it.
        if (submitReimbursementBean == null) {

            //非修改
            if (Util.isNullOrEmpty(mExpenseNo)) {
                payeeName = userInfo.getUserName();
                payeeNo = mUserId;
                ArrayList<UserInfo.Dept> deptInfos = userInfo.getDeptInfos();
                // The first department of the user is the default; with none, mDeptId stays null
                // and checkInput asks for a department.
                if (deptInfos != null && deptInfos.size() > 0) {
                    UserInfo.Dept dept = deptInfos.get(0);
                    mDeptName = dept.getDeptName();
                    mDeptId = dept.getDeptId();
                    mDeptTv.setText(mDeptName);
                }
            }
        } else {

            //修改模式
            if (!Util.isNullOrEmpty(mExpenseNo)) {

                // Only the first call from onActivityCreated passes true; the call after the
                // detail loads passes false so the freshly converted bean is not compared and
                // dropped.
                if (isInit) {
                    //修改模式下，检查缓存中的数据和当前数据是否一致，不一致则移除
                    SubmitReimbursementBean cacheSubmit = (SubmitReimbursementBean) mReimbursementCacheManager.get(mReimbursementCacheManager.getReimbursementKey(true));
                    // The cache entry under the server-draft key is dropped, together with the
                    // shared bean, when it belongs to a different expense number than the one
                    // being edited.
                    if (cacheSubmit != null && cacheSubmit.getExpenseNo() != null && !cacheSubmit.getExpenseNo().equals(mExpenseNo)) {
                        DataReimbursementBusiness.setSubmitReimbursementBean(null);
                        //同时移除本地缓存
                        mReimbursementCacheManager.remove(mReimbursementCacheManager.getReimbursementKey(true));
                    }
                }

            } else {
                // A bean with no argument number supplies its own number, so initDatas, which runs
                // next, takes the modify branch.
                mExpenseNo = submitReimbursementBean.getExpenseNo();
            }

            payeeName = submitReimbursementBean.getPayeeName();
            payeeNo = submitReimbursementBean.getPayeeNo();
            mDeptName = submitReimbursementBean.getDeptName();
            mDeptId = submitReimbursementBean.getDeptId();
            mDeptTv.setText(mDeptName);
            mFlowTypeId = submitReimbursementBean.getFlowTypeId();
            mFlowTypeCategaryId = submitReimbursementBean.getFlowTypeCategaryId();
            mFlowTypeDesc = submitReimbursementBean.getFlowTypeDesc();
            mTypeTv.setText(mFlowTypeDesc);
            mTv_expens_center_no.setText(submitReimbursementBean.getCostCenterNo());
            mTv_expens_center_name.setText(submitReimbursementBean.getCostCenterName());
            //费用中心相关
            mCostCenterId = submitReimbursementBean.getCostCenterId();
            mCostCenterName = submitReimbursementBean.getCostCenterName();
            mCostCenterNo = submitReimbursementBean.getCostCenterNo();
            mReimbursementReason = submitReimbursementBean.getExpenseContent();
            // The value is copied to a final local so the Runnable can capture it.
            final String tempReason = mReimbursementReason;
            // Change tracking is paused before the delayed setText, so restoring the reason does
            // not count as a user edit.
            mNeedTextChangeListeners = false;

            //延迟回填报销事由，回填期间不标记内容已修改
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mReimbursementReasonEdit.setText(tempReason);
                    TextEditUtils.setSelectionLast(mReimbursementReasonEdit);
                    mNeedTextChangeListeners = true;
                }
            }, 200);
        }
        // Payee is applied in every branch; in modify mode without a bean both values are still
        // null here.
        mPayeeTv.setText(payeeName);
        mPayeeNo = payeeNo;
        mPayeeName = payeeName;
        // The number view is hidden when no cost-center number is known and shown otherwise.
        if (TextUtils.isEmpty(mCostCenterNo)) {
            if (mTv_expens_center_no.getVisibility() != View.GONE) {
                mTv_expens_center_no.setVisibility(View.GONE);
            }
        } else {
            if (mTv_expens_center_no.getVisibility() != View.VISIBLE) {
                mTv_expens_center_no.setVisibility(View.VISIBLE);
            }
        }


    }
    /**
     * 展示保存草稿。
     */
    private void showSaveDraft() {
        // Acts only when hosted by StartReimbursementActivity; any other host is ignored.
        FragmentActivity activity = getActivity();
        if (activity instanceof StartReimbursementActivity) {
            StartReimbursementActivity srA = (StartReimbursementActivity) activity;
            srA.showSaveDraftButton(false);
        }
    }


    /**
     * The changed flag lives in the host activity, so it outlives this fragment's view and is read
     * again in onDestroyView.
     */
    private void setCurrentStepContentChanged(Boolean contentChanged) {
        FragmentActivity activity = getActivity();
        if (activity instanceof StartReimbursementActivity) {
            StartReimbursementActivity srA = ((StartReimbursementActivity) activity);
            srA.setStep1Changed(contentChanged);
        }
    }

    private Boolean isCurrentStepContentChanged() {

        // Defaults to false when the host is another activity; callers still null-check the
        // result.
        Boolean changed = false;
        FragmentActivity activity = getActivity();
        if (activity instanceof StartReimbursementActivity) {
            StartReimbursementActivity srA = ((StartReimbursementActivity) activity);
            changed = srA.isStep1Changed();
        }
        return changed;
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // New form without a bean queries only the default type; new form with a bean does nothing
        // because initView restored it. In modify mode the detail is fetched unless the orbit
        // already contains "2".
        SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
        //非修改模式
        if (Util.isNullOrEmpty(mExpenseNo)) {
            if (submitReimbursementBean == null){
                mTypePresenter.queryReimbursementTypeData(Type.ONE);
            }
        }else{//修改模式，从服务器获取报销单详情,如果曾经处于驳回状态，则不需要请求详情了
            boolean noNeedGetDetail = submitReimbursementBean != null && submitReimbursementBean.getOperationOrbit().contains("2");
            boolean needGetDetail = !noNeedGetDetail;
            if (needGetDetail) {
                //报销单号
                mReimbursementDetailPresenter.getReimbursementDetail(null, "EXPENSE", mExpenseNo);
            }
        }
    }
    @Override
    public void onGetReimbursementDetailSuccess(ReimbursementDetailBean reimbursementDetailBean) {
        // The detail replaces the shared bean, then initView(false) refills every field from it
        // without repeating the cache check.
        if (reimbursementDetailBean != null) {
            //设置详情到里面
            DataReimbursementBusiness.convertToSubmitReimbursementBean(reimbursementDetailBean);
            //设置内容
            initView(false);
        }
    }



    @Override
    public void onGetReimbursementDetailFailed(String errMsg) {
        showShortText(errMsg);
    }



    /**
     * 增加监听器。
     */
    private void addListeners() {
        // Only the reason field needs a listener; every other field changes through explicit
        // handlers that set the changed flag themselves.
        addReimbursementTextChangeListeners(true);
    }

    /**
     * 添加报销事由输入监听器。
     */
    private void addReimbursementTextChangeListeners(boolean add) {
        // The watcher copies every edit into mReimbursementReason, so the reason is current before
        // any fill, and marks the step changed only while tracking is on.
        mReimbursementReasonEdit.addTextChangedListener(add ? new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mReimbursementReason = s.toString();

                if (mNeedTextChangeListeners) {
                    setCurrentStepContentChanged(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } : null);
    }

    @Override
    public void onQueryReimbursementTypeSuccess(Type type, List<ReimbursementTypeBean> dataList) {
        // An empty or null list ends both query kinds with a toast.
        if(dataList==null||dataList.isEmpty()){
            toast("查询报销类型失败!");
            return;
        }

        // Type.ONE preselects the first type without marking the step changed. Any other type
        // stores the list so the picker's returned position can index it, then opens the bottom
        // picker with request code 3.
        if (type == Type.ONE) {
            ReimbursementTypeBean defaultTypeBean = dataList.get(0);
            mTypeTv.setText(defaultTypeBean.getTypeName());
            mFlowTypeId = defaultTypeBean.getFlowType();
            mFlowTypeCategaryId = defaultTypeBean.getExpenseCategoryId();
            mFlowTypeDesc = defaultTypeBean.getTypeName();
        } else {
            mReimbursementTypeList = dataList;

            // A null name list means no picker is shown.
            ArrayList<String> datas = DataReimbursementBusiness.getReimbursementTypeStringList(mReimbursementTypeList);
            if (datas == null) {
                return;
            }

            //准备好数据并跳转
            Bundle extras = new Bundle();
            extras.putStringArrayList("KEY_DATAS", datas);

            IntentUtil.startActivityForResult(getActivity(), ChooseStringBottomPopupActivity.class, extras, 3);
            // The slide-in and slide-out animations make the picker appear from the bottom.
            getActivity().overridePendingTransition(R.anim.ck_widget_anim_slide_in_bottom, R.anim.ck_widget_anim_slide_out_bottom);
            //requestCode 3
        }
    }

    @Override
    public void onQueryReimbursementTypeFailed(Type type, String errMsg) {
        // Failures of both query kinds are logged and shown to the user.
        log().e("查询数据失败: " + errMsg);
        toast(errMsg);
    }

    /******************************************************************************************************
     *                                                                                                    *
     *  DEV NOTE :: 事件处理
     *
     *	目录结构：
     *
     *		>> onXXXXClick 点击处理
     *
     *		>> handlerXXXXXResult - 处理选择结果
     *
     *
     *******************************************************************************************************/


    //--------------------------------------------------------------------
    // onXXXXClick 点击处理
    //--------------------------------------------------------------------

    /**
     * 选择--报销类型。
     */
    @OnClick(R.id.tv_type)
    protected void onChooseTypeClick() {
        //查询所有报销类型
        mTypePresenter.queryReimbursementTypeData(Type.ALL);
    }

    /**
     * 选择--部门。
     */
    @OnClick(R.id.tv_dept)
    protected void onChooseDeptClick() {
        // Request code 2 is routed to handlerChooseDepartment.
        IntentUtil.startActivityForResult(getActivity(), DepartmentSelectorActivity.class, 2);
    }

    /**
     * 选择--收款人。；
     */
    @OnClick(R.id.tv_payee)
    protected void onChoosePayeeClick() {
        // Request code 1 is routed to handlerChoosePayee.
        IntentUtil.startActivityForResult(getActivity(), PayeeSelectorActivity.class, 1);

    }

    /**
     * 下一步
     */
    @OnClick(R.id.btn_next)
    protected void onNextClick() {

        // Only valid input proceeds: the bean is filled first so step 2 sees current values.
        // Because the replacement is added to the back stack, going back recreates this view and
        // runs onActivityCreated again.
        if (checkInput()) {
            fillSubmitReimbursementBean();
            //开始下一步吧～
            getFragmentManager().beginTransaction().replace(R.id.content, StartReimbursementStep2Fragment.getInstance()).addToBackStack(null).commit();
        }
    }




    /**
     * 选择--费用中心。
     */
    @OnClick(R.id.expens_center_ll)
    protected void onNextExpenseCenterClick() {
        // Started without a result; the choice returns as an ExpenseCenterEventBean through
        // onMessageEvent.
        Intent intent = new Intent(getActivity(), ExpenseCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in order and only the first missing field is reported. The reason is read from
     * the EditText, not from the field, and the cost center is not required.
     */
    private boolean checkInput() {
        boolean checked = false;
        if (Util.isEmpty(mPayeeNo)) {
            toast("请选择收款人!");
        } else if (Util.isEmpty(mDeptId)) {
            toast("请选择部门!");
        } else if (Util.isEmpty(mFlowTypeId)) {
            toast("请选择报销类型!");
        } else if (Util.isEmpty(mReimbursementReasonEdit.getText())) {
            toast("请输入报销事由!");
        } else {
            checked = true;
        }
        return checked;
    }


    /******************************************************************************************************
     *                                                                                                    *
     *  DEV NOTE :: 网络请求处理
     *
     *	目录结构：
     *
     *		>>  关于提交表单1
     *
     *
     *
     *
     *******************************************************************************************************/

    //--------------------------------------------------------------------
    // 关于提交表单1
    //--------------------------------------------------------------------

    @Override
    public void onSubmitSuccess() {
    }

    @Override
    public void onSubmitFailed(String errMsg) {
        // Only the toast reaches the user; the log line records the failure.
        toast(errMsg);
        log().w("提交表单1失败!");
    }

    /******************************************************************************************************
     *                                                                                                    *
     *  DEV NOTE :: 界面回调处理
     *
     *	目录结构：
     *
     *		>> 回调处理
     *
     *
     *
     *
     *******************************************************************************************************/



    //--------------------------------------------------------------------
    // 回调处理
    //--------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves all fields unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    handlerChoosePayee(data);
                    break;

                case 2:
                    handlerChooseDepartment(data);
                    break;

                case 3:
                    handlerReimbursementType(data);
                    break;

                default:
                    break;
            }
        }
    }

    //---- 选择部门
    private void handlerChooseDepartment(Intent data) {
        // getStringExtra yields null for a missing key, so a result without extras clears the
        // department.
        if (data != null) {
            mDeptId = data.getStringExtra("RESULT_DEPT_ID");
            mDeptName = data.getStringExtra("RESULT_DEPT_NAME");
            mDeptTv.setText(mDeptName);
            setCurrentStepContentChanged(true);
        }
    }

    //---- 收款人处理
    private void handlerChoosePayee(Intent data) {
        // Same pattern as the department: the id and name come from the result extras and the step
        // is marked changed.
        if (data != null) {
            mPayeeNo = data.getStringExtra("RESULT_PAYEE_ID");
            mPayeeName = data.getStringExtra("RESULT_PAYEE_NAME");
            mPayeeTv.setText(mPayeeName);
            setCurrentStepContentChanged(true);
        }
    }

    private void handlerReimbursementType(Intent data) {
        if (data != null) {
            //获取用户选择的position，得到用户选择的报销类型
            if (mReimbursementTypeList == null) {
                return;
            }

            // A missing POSITION extra defaults to 0, i.e. the first type; a position at or past
            // the list size is ignored.
            int position = Integer.valueOf(data.getIntExtra("POSITION", 0));
            if (position < mReimbursementTypeList.size()) {
                ReimbursementTypeBean reimbursementTypeBean = mReimbursementTypeList.get(position);
                String changedFlowType = reimbursementTypeBean.getFlowType();
                // A type without a flow type is rejected and the current selection is kept.
                if (Util.isNullOrEmpty(changedFlowType)){
                    return;
                }
                //改变了报销类型，处理一下相关问题,把旧的数据删除，防止旧数据的冗余
                if (!Util.isNullOrEmpty(mFlowTypeId) && !changedFlowType.equals(mFlowTypeId)) {
                    DataReimbursementBusiness.changeReimbursementType();
                    SubmitReimbursementBean lSubmit = DataReimbursementBusiness.getSubmitReimbursementBean();
                    if (lSubmit != null && lSubmit.getTempRecordMap()!=null) {
                        boolean tempRecordHasThisType = lSubmit.getTempRecordMap().containsKey(changedFlowType);
                        if (tempRecordHasThisType){
                            //需要重新请求
                            lSubmit.setTempRecordLoaded(false);
                        }
                    }
                }

                // All three type fields are updated together and the step is marked changed.
                mTypeTv.setText(reimbursementTypeBean.getTypeName());
                mFlowTypeId = reimbursementTypeBean.getFlowType();
                mFlowTypeCategaryId = reimbursementTypeBean.getExpenseCategoryId();
                mFlowTypeDesc = reimbursementTypeBean.getTypeName();
                //type changed
                setCurrentStepContentChanged(true);
            }
        }
    }


    /******************************************************************************************************
     *                                                                                                    *
     *  DEV NOTE :: 填充参数
     *
     *	目录结构：
     *
     *		>> fillSubmitReimbursementBean - 得到下一步需要的参数
     *
     *
     *
     *
     *******************************************************************************************************/


    /**
     * 得到下一步需要的参数
     */
    public SubmitReimbursementBean fillSubmitReimbursementBean() {

        // The first call creates and publishes the shared bean, so later initView calls take the
        // restore branch.
        SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (submitReimbursementBean == null) {
            submitReimbursementBean = new SubmitReimbursementBean();
            DataReimbursementBusiness.setSubmitReimbursementBean(submitReimbursementBean);
        }

        submitReimbursementBean.setPayeeNo(mPayeeNo);
        submitReimbursementBean.setPayeeName(mPayeeName);
        submitReimbursementBean.setPayeeDesc(mPayeeName);

        submitReimbursementBean.setDeptId(mDeptId);
        submitReimbursementBean.setDeptName(mDeptName);


        submitReimbursementBean.setFlowTypeId(mFlowTypeId);
        submitReimbursementBean.setFlowTypeCategaryId(mFlowTypeCategaryId);
        submitReimbursementBean.setFlowTypeDesc(mFlowTypeDesc);
        //费用中心相关
        if (!TextUtils.isEmpty(mCostCenterId)) {
            submitReimbursementBean.setCostCenterId(mCostCenterId);
        }
        submitReimbursementBean.setCostCenterNo(mCostCenterNo);
        submitReimbursementBean.setCostCenterName(mCostCenterName);
        // The reason comes from the field kept current by the text watcher.
        submitReimbursementBean.setExpenseContent(mReimbursementReason);

        return submitReimbursementBean;
    }


    public void setNeedDestoryData(boolean needDestoryData){
        mNeedDestoryData = needDestoryData;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Every pause writes the current fields into the shared bean unless destruction was
        // requested.
        if (!mNeedDestoryData) {
            fillSubmitReimbursementBean();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册
        isNoregister = false;
        // Unregistering is paired with the guarded registration in onStart.
        EventBus.getDefault().unregister(this);
        // A non-server draft is cached only when not destroying and step 1 changed; a server draft
        // is cached whenever step 1 changed. The key depends on isServerDraft, so each kind is
        // stored in its own slot.
        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (bean != null) {
            if (!bean.isServerDraft()) {//非服务器草稿
                if (!mNeedDestoryData && isCurrentStepContentChanged() != null && isCurrentStepContentChanged()) {
                    mReimbursementCacheManager.put(mReimbursementCacheManager.getReimbursementKey(bean.isServerDraft()), bean);
                }
            } else {
                //服务器草稿
                if (isCurrentStepContentChanged() != null && isCurrentStepContentChanged()) {
                    mReimbursementCacheManager.put(mReimbursementCacheManager.getReimbursementKey(bean.isServerDraft()), bean);
                }
            }
        }
    }



}
