/*
 * Drives the second step of a reimbursement form: it asks ConsumeRecordPresenter for the consume
 * records of the current flow type and expense number, groups them under a cloned header row per
 * source type (plane, hotel, car, other) and shows them in a RecyclerView with selection and
 * collapse. The shared SubmitReimbursementBean from DataReimbursementBusiness carries state
 * between steps. Its saved records and draft temp ids restore selections on load, and
 * fillSubmitReimbursementBean writes the current selection back after each change, after a load
 * and when the view is destroyed. Two lists hold the rows: mBackupList keeps every row, while
 * mHandlerList is what is shown after groups collapse. Header clicks push their state to the
 * group's items, item clicks recompute the header, and the next button checks refund and change
 * fee details before replacing the content with step 3.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementCacheManager;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.RecordAdapter;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeRecordContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeRecordModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeRecordPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ListBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.submit.ReimbursementStep2SubmitContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.submit.ReimbursementStep2SubmitModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.submit.ReimbursementStep2SubmitPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.StartReimbursementStep3Fragment;
import com.pingan.caiku.main.my.consume.start.StartConsumeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartReimbursementStep2Fragment extends BaseFragment implements ConsumeRecordContract.View, ReimbursementStep2SubmitContract.View {
    /**
     * Source ids compared with ConsumeBean.getSourceId(); they also key mHeadMaps and choose which
     * per-type list and adapter view map a selection touches.
     */
    public static final int TYPE_PLANE_SOURCEID = 1;
    public static final int TYPE_HOTEL_SOURCEID = 2;
    public static final int TYPE_CAR_SOURCEID = 3;
    public static final int TYPE_OTHER_SOURCEID = 4;
    /**
     * Request codes for StartConsumeActivity; onActivityResult reloads the list for either one
     * when the returned boolean extra is true.
     */
    public static final int REQ_ADD_CONSUME = 1;
    public static final int REQ_EDIT_CONSUME = 2;

    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.step_next_button)
    Button mStepNextButton;
    @Bind(R.id.selected_order_count_tv)
    TextView mSelected_order_count_tv;

    private ConsumeRecordPresenter mConsumeRecordPresenter;
    /**
     * Selected records keyed by getUniqueKey; taken from the shared bean in initView so earlier
     * selections can be reapplied on load, then cleared and refilled by
     * fillSubmitReimbursementBean.
     */
    private Map<String, ConsumeBean> mComsumeRecords;
    private ReimbursementStep2SubmitPresenter mSubmitPresenter;
    private RecordAdapter mAdapter;


    /**
     * Every row of the last load, headers included, in display order; collapsing does not trim it,
     * so the counter, selection saving and expanding all read it.
     */
    private ArrayList<ConsumeBean> mBackupList = new ArrayList<ConsumeBean>();
    /**
     * Rows currently shown; collapsing removes a group's items from it and expanding copies them
     * back from mBackupList.
     */
    private ArrayList<ConsumeBean> mHandlerList = new ArrayList<ConsumeBean>();

    /**
     * Items of each source type without their header, filled by addList and read when a header
     * toggles its group or when a header's all-selected state is checked.
     */
    private ArrayList<ConsumeBean> mPlaneList = new ArrayList<ConsumeBean>();
    private ArrayList<ConsumeBean> mHotelList = new ArrayList<ConsumeBean>();
    private ArrayList<ConsumeBean> mCarList = new ArrayList<ConsumeBean>();
    private ArrayList<ConsumeBean> mOtherList = new ArrayList<ConsumeBean>();
    /**
     * Header row per source id, cloned from the first item of that type in addList; an entry is
     * replaced on each load that has items of that type.
     */
    private Map<Integer, ConsumeBean> mHeadMaps = new HashMap<Integer, ConsumeBean>();
    private ReimbursementCacheManager mReimbursementCacheManager;

    /**
     * Creates the fragment without arguments; all input is read from the shared bean in
     * DataReimbursementBusiness.
     */
    public static StartReimbursementStep2Fragment getInstance() {
        StartReimbursementStep2Fragment fragment = new StartReimbursementStep2Fragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_start_reimbursement_step2, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: presenters and the cache manager must exist before initDatas starts
        // the load, and mComsumeRecords is read from the shared bean before the success callback
        // applies it.
        initParams();
        initView();
        initDatas();
    }

    private void initParams() {
        mReimbursementCacheManager = ReimbursementCacheManager.getInstance(getContext().getApplicationContext());
        mConsumeRecordPresenter = new ConsumeRecordPresenter(new ConsumeRecordModel(), this);
        mSubmitPresenter = new ReimbursementStep2SubmitPresenter(new ReimbursementStep2SubmitModel(), this);
        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (bean != null) {
            // Appends ",2" to the bean's operation orbit on every call, so each time this view is
            // created again another entry is added.
            bean.setOperationOrbit(bean.getOperationOrbit().concat(",2"));
        }
    }

    private void initView() {
        setRecyclerView();
        showSaveDraft();
        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
        // Picks up records selected on an earlier visit so onGetConsumeRecordsSuccess can mark
        // them again; stays null without a bean, and fillSubmitReimbursementBean then makes a new
        // map.
        if (bean != null) {
            mComsumeRecords = bean.getComsumeRecords();
        }
    }

    private void showSaveDraft() {
        // Passes false to the host's draft button only when the host is
        // StartReimbursementActivity; any other host is left alone.
        FragmentActivity tempActivity = getActivity();
        if (tempActivity instanceof StartReimbursementActivity) {
            ((StartReimbursementActivity) tempActivity).showSaveDraftButton(false);
        }
    }

    private void setRecyclerView() {
        //设置RecyclerView 的LayoutManager，使用线性布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void addListeners() {
        // Must run after mAdapter is created in onGetConsumeRecordsSuccess; each reload makes a
        // new adapter, so the listener is registered again there.
        mAdapter.setOnItemClickListener(new RecordAdapter.OnItemClickListener() {

            @Override
            public void onClick2Selected(View view, ConsumeBean bean) {
                // Any selection change flags step 2 as changed in the host before the selection is
                // propagated.
                setCurrentStepContentChanged(true);
                handleSelect(bean);
            }

            @Override
            public void onClick2Eidt(ConsumeBean bean) {
                setCurrentStepContentChanged(true);
                Bundle extras = new Bundle();
                // The edited record is found by its orderId; the result comes back under
                // REQ_EDIT_CONSUME.
                extras.putString("orderId", bean.getOrderId());//消费 订单详情orderId
                IntentUtil.startActivityForResult(getActivity(), StartConsumeActivity.class, extras, REQ_EDIT_CONSUME);
            }

            @Override
            public void onClick2Collapse(View view, int position, ConsumeBean bean) {
                // mTemp is a shared scratch list, cleared so rows from an earlier expand are not
                // inserted twice.
                mTemp.clear();
                // Rows of a group are matched by source name, not source id, and header rows are
                // skipped so the clicked header stays. Example: shown rows [plane header, p1, p2,
                // hotel header, h1]; collapsing the plane header leaves [plane header, hotel
                // header, h1].
                if (bean.isCollapsed()) {//折叠。 去掉
                    // 移除部分的item
                    Iterator<ConsumeBean> iterator = mHandlerList.iterator();
                    while (iterator.hasNext()) {
                        ConsumeBean item = iterator.next();
                        if (!item.isHeader()) {
                            if (TextUtils.equals(bean.getSourceName(), item.getSourceName())) {
                                iterator.remove();
                            }
                        }
                    }
                    mAdapter.upDateData(mHandlerList);
                } else {//展开。 加入。
                    // Expanding copies the group's items from mBackupList in their original order
                    // and inserts them right after the clicked row, which relies on position being
                    // that row's index in mHandlerList. Continuing the example, expanding the
                    // plane header at position 0 puts p1 and p2 back at indexes 1 and 2.
                    Iterator<ConsumeBean> iterator = mBackupList.iterator();
                    while (iterator.hasNext()) {
                        ConsumeBean item = iterator.next();
                        if (!item.isHeader()) {
                            if (TextUtils.equals(bean.getSourceName(), item.getSourceName())) {
                                mTemp.add(item);
                            }
                        }
                    }
                    mHandlerList.addAll(position + 1, mTemp);
                    mAdapter.upDateData(mHandlerList);
                }
            }
        });
    }

    private void initDatas() {
        // Starts the load for the bean's flow type id and expense number; nothing is requested
        // when no shared bean exists. Results arrive in onGetConsumeRecordsSuccess or
        // onGetConsumeRecordsFailed.
        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (bean != null) {
            mConsumeRecordPresenter.getConsumeRecords(
                    bean.getFlowTypeId()
                    , bean.getExpenseNo()//报销单号
            );
        }
    }

    /**
     * Requires a non-empty orignalOrderList because get(0) is read; callers check size first. The
     * header is a clone of the first item flagged as header with order id "-1", put into beans
     * before the items so the LinkedHashMap yields it first in its group, and kept in mHeadMaps
     * under type. An item whose key matches an earlier one replaces its value in beans but keeps
     * the earlier position, while orderList still gets every item.
     */
    private void addList(List<ConsumeBean> orignalOrderList, LinkedHashMap<String, ConsumeBean> beans, List<ConsumeBean> orderList, int type) {
        // Clears the per-type list left by an earlier load before it is refilled.
        if (orderList != null)
            orderList.clear();
        {
            ConsumeBean bean_start = orignalOrderList.get(0);
            ConsumeBean consumeBean = bean_start.clone();
            consumeBean.setHeader(true);
            consumeBean.setOrderId("-1");
            mHeadMaps.put(type, consumeBean);
            beans.put(getUniqueKey(consumeBean), consumeBean);
        }
        for (ConsumeBean consumeBean : orignalOrderList) {
            beans.put(getUniqueKey(consumeBean), consumeBean);
        }
        orderList.addAll(orignalOrderList);
    }


    /**
     * 选择删除处理
     */
    private void handleSelect(ConsumeBean bean) {
        //父item点击
        if (bean.isHeader()) {
            // A header click copies the header's selected state, as it stands when the callback
            // runs, to every item of its type and to the bound views.
            switch (bean.getSourceId()) {
                case TYPE_PLANE_SOURCEID:
                    setChildImageView(mPlaneList, mAdapter.getPlane_BindData2Ivs(), bean.isSelected());
                    break;
                case TYPE_HOTEL_SOURCEID:
                    setChildImageView(mHotelList, mAdapter.getHotel_BindData2Ivs(), bean.isSelected());
                    break;
                case TYPE_CAR_SOURCEID:
                    setChildImageView(mCarList, mAdapter.getCar_BindData2Ivs(), bean.isSelected());
                    break;
                case TYPE_OTHER_SOURCEID:
                    setChildImageView(mOtherList, mAdapter.getOther_BindData2Ivs(), bean.isSelected());
                    break;
                default:
                    break;
            }
        } else
        //item点击
        {
            // An item click instead recomputes the header of that item's type from the item
            // states.
            switch (bean.getSourceId()) {
                case TYPE_PLANE_SOURCEID:
                    setHeaderImageView(mAdapter.getPlane_BindData2Ivs(), bean.isSelected(), bean.getSourceId());
                    break;
                case TYPE_HOTEL_SOURCEID:
                    setHeaderImageView(mAdapter.getHotel_BindData2Ivs(), bean.isSelected(), bean.getSourceId());
                    break;
                case TYPE_CAR_SOURCEID:
                    setHeaderImageView(mAdapter.getCar_BindData2Ivs(), bean.isSelected(), bean.getSourceId());
                    break;
                case TYPE_OTHER_SOURCEID:
                    setHeaderImageView(mAdapter.getOther_BindData2Ivs(), bean.isSelected(), bean.getSourceId());
                    break;
                default:
                    break;
            }
        }
        // After either branch the selection is written to the shared bean and the counter
        // refreshed, both from mBackupList.
        fillSubmitReimbursementBean();
        refreshSelectedNums();
    }

    /**
     * Counts selected non-header rows in mBackupList, so items hidden by a collapsed group still
     * count. Example: a selected plane header with two selected plane items and one unselected
     * hotel item shows 已选择2单.
     */
    private void refreshSelectedNums() {
        int count = 0;
        for (ConsumeBean bean : mBackupList) {
            if (!bean.isHeader() && bean.isSelected()) {
                count++;
            }
        }
        mSelected_order_count_tv.setText("已选择" + count + "单");
    }

    private void setChildImageView(ArrayList<ConsumeBean> list, Map<ImageView, ConsumeBean> mBindData2Ivs, boolean isSelected) {
        // Updates the data first: each item of the type takes the new state. When deselected, its
        // fee infos lose both parent and own selection; when selected, they only get
        // parentSelected and keep their own flag.
        for (ConsumeBean bean : list) {
            bean.setSelected(isSelected);
            List<ConsumeBean.SourceFeeInfosBean> infoslist = bean.getSourceFeeInfos();
            if (infoslist != null && infoslist.size() > 0) {
                if (!bean.isSelected()) {
                    for (ConsumeBean.SourceFeeInfosBean sourceFeeInfosBean : infoslist) {
                        sourceFeeInfosBean.setParentSelected(false);
                        sourceFeeInfosBean.setSelected(false);
                    }
                } else {
                    for (ConsumeBean.SourceFeeInfosBean feeInfo : infoslist) {
                        feeInfo.setParentSelected(true);
                    }
                }
            }
        }
        // Then updates rows that have bound views: each bound bean and its ImageView take the
        // state, and the LinearLayout held in the view's tag, if any, is shown when selected and
        // hidden otherwise.
        for (Map.Entry<ImageView, ConsumeBean> entry : mBindData2Ivs.entrySet()) {
            {
                ConsumeBean bean = entry.getValue();
                bean.setSelected(isSelected);
                entry.getKey().setSelected(bean.isSelected());
                LinearLayout ll_reason = (LinearLayout) entry.getKey().getTag();
                if (ll_reason != null) {
                    ll_reason.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
                }
            }
        }


    }

    // 用户点击子item后回调这个方法。根据情况是否刷新head 的view
    private void setHeaderImageView(Map<ImageView, ConsumeBean> mBindData2Ivs, boolean isSelected, int type) {
        // Looks for this type's header among the bound views first; if it has no bound view, only
        // the header bean in mBackupList is updated so it is right when shown again.
        ImageView headerImageView = null;
        ConsumeBean headerBean = null;
        for (Map.Entry<ImageView, ConsumeBean> entry : mBindData2Ivs.entrySet()) {
            if (entry.getValue().isHeader() && entry.getValue().getSourceId() == type) {
                headerBean = entry.getValue();
                headerImageView = entry.getKey();
                break;
            }
        }
        if (headerBean == null) {// head 没有绑定的view，只更新数据中的head，保证下次展开是正确的数据
            for (ConsumeBean bean : mBackupList) {
                if (bean.getSourceId() == type && bean.isHeader()) {
                    headerBean = bean;
                    break;
                }
            }
            // Deselecting an item always clears the header; selecting one sets the header only
            // when getAllIsSelected finds no unselected item.
            if (!isSelected) {//子item 取消选中，那么就去除head 的选中
                headerBean.setSelected(false);
                return;
            } else {// 子item 选中，根据是否全部选中设置head 的选中状态
                headerBean.setSelected(getAllIsSelected(mBindData2Ivs, type));
            }
            return;
        }
        // Same rule when the header has a bound view, with the header ImageView mirroring the
        // bean's state.
        if (!isSelected) {//子item 取消选中，那么就去除head 的选中
            headerBean.setSelected(false);
            headerImageView.setSelected(false);
        } else {// 子item 选中，根据是否全部选中设置head 的选中状态
            headerBean.setSelected(getAllIsSelected(mBindData2Ivs, type));
            headerImageView.setSelected(headerBean.isSelected());
        }
    }

    /**
     * 全部选中的时候设置head item 行为是选中
     */
    public boolean getAllIsSelected(Map<ImageView, ConsumeBean> mBindData2Ivs, int type) {
        // Returns false as soon as either check finds an unselected item: first any non-header
        // bean in the bound view map, then any item in the per-type list for type; otherwise true,
        // which includes an unknown type or empty lists. A null flag means nothing unselected was
        // found. Example: if bound item p2 is unselected, false is returned without reading
        // mPlaneList.
        Boolean theFirstPart = null;
        Boolean theSecondPart = null;//此值用于标记。是否有不被选中的item存在
        for (Map.Entry<ImageView, ConsumeBean> entry : mBindData2Ivs.entrySet()) {
            if (!entry.getValue().isSelected() && !entry.getValue().isHeader()) {
                theFirstPart = false;
            }
        }
        if (theFirstPart != null && !theFirstPart) {//此值用于标记。是否有不被选中的item存在
            return theFirstPart;
        }
        if (type == TYPE_PLANE_SOURCEID) {
            for (ConsumeBean bean : mPlaneList) {
                if (!bean.isSelected()) {
                    theSecondPart = false;
                    break;
                }
            }
        } else if (type == TYPE_HOTEL_SOURCEID) {
            for (ConsumeBean bean : mHotelList) {
                if (!bean.isSelected()) {
                    theSecondPart = false;
                    break;
                }
            }
        } else if (type == TYPE_CAR_SOURCEID) {
            for (ConsumeBean bean : mCarList) {
                if (!bean.isSelected()) {
                    theSecondPart = false;
                    break;
                }
            }
        } else if (type == TYPE_OTHER_SOURCEID) {
            for (ConsumeBean bean : mOtherList) {
                if (!bean.isSelected()) {
                    theSecondPart = false;
                    break;
                }
            }
        }
        if (theSecondPart != null && !theSecondPart) {
            return theSecondPart;
        }
        return true;
    }

    /**
     * Opens StartConsumeActivity with the flow type category id and description under
     * REQ_ADD_CONSUME; without a shared bean it throws IllegalArgumentException.
     */
    @OnClick(R.id.add_consume_button)
    protected void onAddConsumeClick() {
        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (bean != null) {
            Bundle extras = new Bundle();
            extras.putString("CATEGORY_ID", bean.getFlowTypeCategaryId());
            extras.putString("CATEGORY_ID_NAME", bean.getFlowTypeDesc());
            IntentUtil.startActivityForResult(getActivity(), StartConsumeActivity.class, extras, REQ_ADD_CONSUME);
        } else {
            throw new IllegalArgumentException("bean is null.");
        }
    }

    @OnClick(R.id.step_next_button)
    protected void onNextClick() {
        // Writes the on-screen selection to the shared bean first, so the count and checks below
        // see it.
        SubmitReimbursementBean submitBean = fillSubmitReimbursementBean();
        if (submitBean != null) {
            int count = DataReimbursementBusiness.getConsumeRecordCount(submitBean.getComsumeRecords());
            // With nothing selected the user gets a toast and stays on this step.
            if (count == 0) {
                toast("请选择消费记录");
                return;
            }
            // Checks fee details of every selected record: refund entries (feeType "1") are
            // checked whether or not they are selected, change entries (feeType "0") only when
            // selected. The first entry that fails shows its toast and stops the move to step 3.
            for (Map.Entry<String, ConsumeBean> entry : mComsumeRecords.entrySet()) {
                ConsumeBean consumeBean = entry.getValue();
                ArrayList<ConsumeBean.SourceFeeInfosBean> infoBeans = consumeBean.getSourceFeeInfos();
                if (infoBeans == null || infoBeans.size() <= 0) {
                    continue;
                }
                for (ConsumeBean.SourceFeeInfosBean infosBean : infoBeans) {
                    if ("1".equals(infosBean.feeType)) { //1.退票
                        if (showMessage(infosBean, "退票")) {
                            return;
                        }
                    } else if ("0".equals(infosBean.feeType) && infosBean.isSelected()) { //0.改签
                        if (showMessage(infosBean, "改签")) {
                            return;
                        }
                    }
                }
            }
            // Replaces R.id.content with step 3 and adds the transaction to the back stack, so
            // back returns to this step and its view is created again.
            getFragmentManager().beginTransaction().replace(R.id.content, StartReimbursementStep3Fragment.getInstance()).addToBackStack(null).commit();
        } else {
            throw new IllegalArgumentException("bean is null.");
        }
    }

    /**
     * Returns true when a toast was shown, meaning the entry is incomplete. Checks run in order
     * and only the first failure is reported: remarks empty or the literal text "null", date
     * empty, fee empty, then the trimmed fee rejected by Util.isDigit. message names the fee kind,
     * so 退票 gives 请输入退票原因.
     */
    private boolean showMessage(ConsumeBean.SourceFeeInfosBean infosBean, String message) {
        if (TextUtils.isEmpty(infosBean.remarks) || "null".equals(infosBean.remarks)) {
            toast(String.format("请输入%s原因", message));
        } else if (TextUtils.isEmpty(infosBean.sourceDateStr)) {
            toast(String.format("请选择%s日期", message));
        } else if (TextUtils.isEmpty(infosBean.fee)) {
            toast(String.format("请输入%s金额", message));
        } else if (!Util.isDigit(infosBean.fee.trim(), 0, 2)) {
            toast(String.format("%s金额格式输入有误", message));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Refreshes the shared bean from the rows when a load has built the adapter, or creates
        // one when none exists, so the cache put has a bean. When no load succeeded but a bean
        // exists, it is saved untouched, since filling from the empty mBackupList would clear its
        // records.
        SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (mAdapter != null || submitReimbursementBean == null) {
            submitReimbursementBean = fillSubmitReimbursementBean();
        }
        // Caches the bean under the key the cache manager returns for its server-draft flag.
        mReimbursementCacheManager.put(mReimbursementCacheManager.getReimbursementKey(submitReimbursementBean.isServerDraft()), submitReimbursementBean);
    }

    /**
     * 获取数据成功
     */
    @Override
    public void onGetConsumeRecordsSuccess(ListBean listBean) {
        // Draft ids are applied to the raw lists first, before addList clones headers and before
        // saved selections are merged.
        refreshDataByDraft(listBean);
        // Insertion order fixes the display order: plane, hotel, car, then other, each header
        // ahead of its items.
        LinkedHashMap<String, ConsumeBean> beans = new LinkedHashMap<String, ConsumeBean>();
        if (listBean.ticketOrderList != null && listBean.ticketOrderList.size() > 0) {//机票
            addList(listBean.ticketOrderList, beans, mPlaneList, TYPE_PLANE_SOURCEID);
        }
        if (listBean.hotelOrderList != null && listBean.hotelOrderList.size() > 0) {//酒店
            addList(listBean.hotelOrderList, beans, mHotelList, TYPE_HOTEL_SOURCEID);
        }
        if (listBean.carOrderList != null && listBean.carOrderList.size() > 0) {//用车
            addList(listBean.carOrderList, beans, mCarList, TYPE_CAR_SOURCEID);
        }
        if (listBean.consumerRecordsList != null && listBean.consumerRecordsList.size() > 0) {//其他
            addList(listBean.consumerRecordsList, beans, mOtherList, TYPE_OTHER_SOURCEID);
        }
        // Saved selections are applied after every group is in beans, so keys of any type can
        // match.
        if (mComsumeRecords != null) {
            performSelectedStatus(beans, mComsumeRecords);
        }
        // Headers are computed last, from the item states set above.
        ArrayList<ConsumeBean> list = setHeaderViewStates(beans);
        // Both row lists and the adapter are rebuilt from the new list, so a collapsed group shows
        // expanded again after a reload.
        mHandlerList.clear();
        mBackupList.clear();
        mAdapter = new RecordAdapter(list, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        addListeners();
        mBackupList.addAll(list);
        mHandlerList.addAll(list);
        // The counter and the shared bean are updated right away to match the loaded and restored
        // selections.
        refreshSelectedNums();
        fillSubmitReimbursementBean();
    }

    /**
     * Marks items as selected when their order ids appear in the draft's temp record string for
     * the current flow type. This runs once per bean: only when the string is non-empty and
     * isTempRecordLoaded is false, after which that flag is set and the temp expense amount
     * cleared.
     */
    private void refreshDataByDraft(ListBean listBean) {
        boolean needCleartempRecordIds = false;
        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (bean != null) {
            String flowTypeId = bean.getFlowTypeId();
            Map<String, String> tempRecordMap = bean.getTempRecordMap();
            if (tempRecordMap != null && !tempRecordMap.isEmpty()) {
                String tempRecordIds = tempRecordMap.get(flowTypeId);
                if (!Util.isNullOrEmpty(tempRecordIds) && !bean.isTempRecordLoaded()) {
                    if (listBean.ticketOrderList != null && listBean.ticketOrderList.size() > 0) {//机票
                        for (ConsumeBean ticketbean : listBean.ticketOrderList) {
                            // An id matches only when found wrapped in double quotes, so order id
                            // 12 matches a string holding "12" but not one holding only "123".
                            if (ticketbean.getOrderId() != null && tempRecordIds.contains("\"" + ticketbean.getOrderId() + "\"")) {
                                ticketbean.setSelected(true);

                                // Only ticket orders also restore fee infos: each gets
                                // parentSelected, and those with expenseFlag "1" are selected too.
                                ArrayList<ConsumeBean.SourceFeeInfosBean> sourceFeeInfos = ticketbean.getSourceFeeInfos();
                                if (sourceFeeInfos != null && sourceFeeInfos.size() > 0) {
                                    for (ConsumeBean.SourceFeeInfosBean sourceFeeInfosBean : sourceFeeInfos) {
                                        sourceFeeInfosBean.setParentSelected(true);
                                        if ("1".equals(sourceFeeInfosBean.expenseFlag)) {
                                            sourceFeeInfosBean.setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (listBean.hotelOrderList != null && listBean.hotelOrderList.size() > 0) {//酒店
                        for (ConsumeBean hotelbean : listBean.hotelOrderList) {
                            if (hotelbean.getOrderId() != null && tempRecordIds.contains("\"" + hotelbean.getOrderId() + "\"")) {
                                hotelbean.setSelected(true);
                            }
                        }
                    }
                    if (listBean.carOrderList != null && listBean.carOrderList.size() > 0) {//用车
                        for (ConsumeBean carbean : listBean.carOrderList) {
                            if (carbean.getOrderId() != null && tempRecordIds.contains("\"" + carbean.getOrderId() + "\"")) {
                                carbean.setSelected(true);
                            }
                        }
                    }
                    if (listBean.consumerRecordsList != null && listBean.consumerRecordsList.size() > 0) {//其他
                        for (ConsumeBean consumerbean : listBean.consumerRecordsList) {
                            if (consumerbean.getOrderId() != null && tempRecordIds.contains("\"" + consumerbean.getOrderId() + "\"")) {
                                consumerbean.setSelected(true);
                            }
                        }
                    }

                    // The flag is set once the string was processed, even when no id matched.
                    needCleartempRecordIds = true;
                }

                if (needCleartempRecordIds) {
                    bean.setTempRecordLoaded(true);
                    bean.setTempExpenseAmount(null);
                }

            }
        }
    }

    /**
     * Scratch list for expanding a group; cleared at the start of each collapse click.
     */
    ArrayList<ConsumeBean> mTemp = new ArrayList<ConsumeBean>();

    /**
     * Applies earlier selections to the freshly loaded beans by getUniqueKey; saved keys missing
     * from the new load are ignored. Each match is selected and all its fee infos get
     * parentSelected. Fee infos whose sourceFeeId was saved as a selected change entry, or as any
     * refund entry, take back the saved fee, date and remarks and are selected.
     */
    private void performSelectedStatus(LinkedHashMap<String, ConsumeBean> beans, Map<String, ConsumeBean> selectedRecords) {
        for (Map.Entry<String, ConsumeBean> entry : selectedRecords.entrySet()) {
            if (beans.containsKey(entry.getKey())) {
                ConsumeBean selectedBean = entry.getValue();
                ArrayList<ConsumeBean.SourceFeeInfosBean> selectedsourceFeeInfos = selectedBean.getSourceFeeInfos();
                // If two saved fee infos share a sourceFeeId, the later one wins.
                Map<String, ConsumeBean.SourceFeeInfosBean> sourcefeeIds = new HashMap<String, ConsumeBean.SourceFeeInfosBean>();
                if (selectedsourceFeeInfos != null && selectedsourceFeeInfos.size() > 0) {
                    for (ConsumeBean.SourceFeeInfosBean infosBean : selectedsourceFeeInfos) {
                        if ("0".equals(infosBean.feeType) && infosBean.isSelected()) {//0.改签
                            sourcefeeIds.put(infosBean.sourceFeeId, infosBean);
                        } else if ("1".equals(infosBean.feeType)) {//1.退票
                            sourcefeeIds.put(infosBean.sourceFeeId, infosBean);
                        }
                    }
                }
                ConsumeBean bean = beans.get(entry.getKey());
                bean.setSelected(true);
                ArrayList<ConsumeBean.SourceFeeInfosBean> sourceFeeInfos = bean.getSourceFeeInfos();
                if (sourceFeeInfos != null && sourceFeeInfos.size() > 0) {
                    for (ConsumeBean.SourceFeeInfosBean sourceFeeInfosBean : sourceFeeInfos) {
                        sourceFeeInfosBean.setParentSelected(true);
                        if (sourcefeeIds.containsKey(sourceFeeInfosBean.sourceFeeId)) {
                            ConsumeBean.SourceFeeInfosBean savedBean = sourcefeeIds.get(sourceFeeInfosBean.sourceFeeId);
                            sourceFeeInfosBean.setFee(savedBean.getFee());
                            sourceFeeInfosBean.setSourceDateStr(savedBean.getSourceDateStr());
                            sourceFeeInfosBean.setRemarks(savedBean.getRemarks());
                            sourceFeeInfosBean.setSelected(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns false for a null or empty map, false when any non-header bean of sourceId is
     * unselected, and true otherwise, including when beans holds no item of that type. Example:
     * plane items p1 selected and p2 unselected give false.
     */
    private boolean getIsAllItemSelected(LinkedHashMap<String, ConsumeBean> beans, int sourceId) {
        boolean result = false;
        if (beans != null && beans.size() != 0) {
            for (Map.Entry<String, ConsumeBean> entry : beans.entrySet()) {
                ConsumeBean bean = entry.getValue();
                if (bean.getSourceId() == sourceId && !bean.isHeader()) {
                    if (!bean.isSelected()) {
                        return result;
                    }
                }
            }
            return true;
        }
        return result;
    }

    /**
     * 数据获取失败
     */
    @Override
    public void onGetConsumeRecordsFailed(String errMsg) {
        // Logs and toasts the error; the current rows and adapter stay as they were.
        log().e("查询数据失败: " + errMsg);
        toast(errMsg);
    }

    @Override
    public void onSubmitSuccess() {

    }

    /**
     * Creates and registers a shared bean if none exists, so the result is non-null. Rebuilds
     * mComsumeRecords from every selected non-header row in mBackupList, including rows in
     * collapsed groups, and stores the map in the bean; before any load the map ends up empty.
     */
    public SubmitReimbursementBean fillSubmitReimbursementBean() {
        SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
        if (submitReimbursementBean == null) {
            submitReimbursementBean = new SubmitReimbursementBean();
            DataReimbursementBusiness.setSubmitReimbursementBean(submitReimbursementBean);
        }
        if (mComsumeRecords == null) {
            mComsumeRecords = new HashMap<String, ConsumeBean>();
        } else {
            mComsumeRecords.clear();
        }
        for (ConsumeBean bean : mBackupList) {
            if (!bean.isHeader() && bean.isSelected()) {
                mComsumeRecords.put(getUniqueKey(bean), bean);
            }
        }
        submitReimbursementBean.setComsumeRecords(mComsumeRecords);
        return submitReimbursementBean;
    }

    /**
     * 表单2提交失败
     */
    @Override
    public void onSubmitFailed(String errMsg) {
        toast(errMsg);
        log().w("提交表单2失败!");
    }


    /**
     * Sets each header's selected flag from its items with getIsAllItemSelected; the literal keys
     * 1 to 4 equal the TYPE_*_SOURCEID values. A header already in beans keeps its place when put
     * again, so the list keeps the order built in onGetConsumeRecordsSuccess.
     */
    public ArrayList<ConsumeBean> setHeaderViewStates(LinkedHashMap<String, ConsumeBean> beans) {
        ArrayList<ConsumeBean> list = new ArrayList<ConsumeBean>();
        ConsumeBean planeHeadbean = mHeadMaps.get(1);
        if (planeHeadbean != null) {
            planeHeadbean.setSelected(getIsAllItemSelected(beans, TYPE_PLANE_SOURCEID));
            beans.put(getUniqueKey(planeHeadbean), planeHeadbean);
        }
        ConsumeBean hotelHeadbean = mHeadMaps.get(2);
        if (hotelHeadbean != null) {
            hotelHeadbean.setSelected(getIsAllItemSelected(beans, TYPE_HOTEL_SOURCEID));
            beans.put(getUniqueKey(hotelHeadbean), hotelHeadbean);
        }
        ConsumeBean carHeadbean = mHeadMaps.get(3);
        if (carHeadbean != null) {
            carHeadbean.setSelected(getIsAllItemSelected(beans, TYPE_CAR_SOURCEID));
            beans.put(getUniqueKey(carHeadbean), carHeadbean);
        }
        ConsumeBean otherHeadbean = mHeadMaps.get(4);
        if (otherHeadbean != null) {
            otherHeadbean.setSelected(getIsAllItemSelected(beans, TYPE_OTHER_SOURCEID));
            beans.put(getUniqueKey(otherHeadbean), otherHeadbean);
        }
        for (Map.Entry<String, ConsumeBean> entry : beans.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Key shared by beans, mComsumeRecords and saved selections: source name, underscore, order
     * id; header keys therefore end in "_-1".
     */
    public String getUniqueKey(ConsumeBean bean) {
        return bean.getSourceName() + "_" + bean.getOrderId();
    }

    /**
     * 添加或编辑消费记录成功，刷新数据列表
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request reloads the whole list only when the result is RESULT_OK and the boolean
        // extra "result" is true; a null intent counts as false.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_ADD_CONSUME://新增参与报销的记录
                    boolean result = false;
                    if (data != null) {
                        result = data.getBooleanExtra("result", false);
                    }
                    if (result) {
                        initDatas();
                    }
                    break;
                case REQ_EDIT_CONSUME://编辑消费记录
                    boolean isEdit = false;
                    if (data != null) {
                        isEdit = data.getBooleanExtra("result", false);
                    }
                    if (isEdit) {
                        initDatas();
                    }
                    break;
            }
        }
    }

    /**
     * Tells the host whether step 2 was edited; does nothing when the host is another activity.
     */
    private void setCurrentStepContentChanged(Boolean isChanged) {
        FragmentActivity tempActivity = getActivity();
        if (tempActivity instanceof StartReimbursementActivity) {
            ((StartReimbursementActivity) tempActivity).setStep2Changed(isChanged);
        }
    }

}
