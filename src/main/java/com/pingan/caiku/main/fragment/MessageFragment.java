/*
 * Shows the user's messages as a paged list with swipe-to-refresh, a load-more footer, per-row
 * delete and tap-to-open details. A refresh asks the query presenter for the first 10 items with
 * TYPE_PULLDOWN, and scrolling to the end asks for later pages with TYPE_PULLUP. Both answers come
 * back to onQueryMsgInfoSuccess, which replaces or extends mList and then notifies the adapter.
 * The isGettingTheFirstPage flag stops paging and deleting while a refresh is in flight. A delete
 * stores the row index in itemPosition and removes that row when the delete presenter reports
 * success. The host activity must implement HideMarkListener.
 */
package com.pingan.caiku.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonia.caiku.common.util.DensityUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseMainFragment;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.NetWorkUtil;
import com.pingan.caiku.main.fragment.message.MessageBean;
import com.pingan.caiku.main.fragment.message.MessageQueryContact;
import com.pingan.caiku.main.fragment.message.MessageQueryModel;
import com.pingan.caiku.main.fragment.message.MessageQueryPresenter;
import com.pingan.caiku.main.fragment.message.delete.MessageDeleteContact;
import com.pingan.caiku.main.fragment.message.delete.MessageDeleteModel;
import com.pingan.caiku.main.fragment.message.delete.MessageDeletePresenter;
import com.pingan.caiku.main.fragment.message.view.MessageAdapter;
import com.pingan.caiku.main.fragment.message.view.MessageRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageFragment extends BaseMainFragment implements MessageAdapter
        .IonSlidingViewClickListener, SwipeRefreshLayout.OnRefreshListener, MessageQueryContact
        .View, MessageDeleteContact.View {
    /**
     * Request tags passed to queryMsgInformation and handed back in the callbacks, so one success
     * handler can tell a refresh, which replaces the list, from a page load, which appends to it.
     */
    private static final int TYPE_PULLDOWN = 1001;
    private static final int TYPE_PULLUP = 1002;

    /**
     * The adapter gets this same list in initView, so the fragment changes it in place (clear,
     * addAll, remove) and then tells the adapter what changed.
     */
    private List<MessageBean.ListBean> mList = new ArrayList<MessageBean.ListBean>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageRecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private MessageQueryContact.Presenter presenter;
    private MessageDeleteContact.DeletePresenter deletePresenter;
    /**
     * Total message count from the last successful query. pullUpQuery only requests more pages
     * when this exceeds 10, the page size used in every request.
     */
    private int totalMessagesCounts = 0;
    private LinearLayout mError_layout, mNodata_layout;
    private View mfootView;
    private Handler mHandler = new Handler();

    /**
     * Set by pullDownQuery and cleared only when a first-page result is handled. While it is true,
     * page results are ignored, pullUpQuery does nothing and delete requests are skipped, so old
     * pages never mix into a fresh list.
     */
    private boolean isGettingTheFirstPage;
    private Dialog loadingDialog;
    /**
     * The host activity, cast in onAttach and told to hide its mark in onDetach.
     */
    private HideMarkListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_message, null);
        // Views and the adapter are wired here, and listeners and presenters are set up later in
        // onActivityCreated. initListener depends on mAdapter already existing.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are registered before initData, because initData immediately shows the refresh
        // spinner and schedules the first query.
        initListener();
        initData();
    }


    private void initView(View rootview) {

        mRecyclerView = (MessageRecyclerView) rootview.findViewById(R.id.recycle_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipe);
        mError_layout = (LinearLayout) rootview.findViewById(R.id.layout_error);
        mNodata_layout = (LinearLayout) rootview.findViewById(R.id.layout_no_data);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ck_widget_colorPrimary, R.color
                .bank_13, R.color.bank_14);
        // 必须要设置 LayoutManager 否者没有 View
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 设置 item 之间的距离
        int spacingInPixels = (int) getActivity().getResources().getDimension(R.dimen.item_space);
        // The decoration is given the item_space dimension in pixels. It adds a gap above every
        // row except the first.
        mRecyclerView.addItemDecoration(new MessageFragment.SpaceItemDecoration(spacingInPixels));

        mAdapter = new MessageAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);

    }


    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Row taps and delete-button taps on the adapter are delivered to this fragment's
        // onItemClick and onDeleteBtnCilck.
        mAdapter.setDeleteLister(this);
        mRecyclerView.setOnLoadMoreListener(new MessageRecyclerView.LoadMoreListener() {
            @Override
            public void loadingMore() {
                pullUpQuery();
            }
        });
    }

    private void initData() {
        // 消息查询和删除的presenter
        presenter = new MessageQueryPresenter(new MessageQueryModel(), this);
        deletePresenter = new MessageDeletePresenter(new MessageDeleteModel(), this);
        // Moves the refresh spinner 24dp down from the top of the layout.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 24));
        //（显示下拉刷新）
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.isPullingDown = true;
        // The spinner is shown at once, but the first query starts 1000 ms later on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullDownQuery();
            }
        }, 1000);

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        pullDownQuery();
    }

    /**
     * 分页加载对用的当前页码
     */

    int pagerRecord = 1;

    /**
     * Starts a fresh first-page load. It is shared by swipe-to-refresh and the initial delayed
     * load.
     */
    public void pullDownQuery() {
        // 这个时候不允许上拉分页
        isGettingTheFirstPage = true;
        // 下拉刷新标志
        mRecyclerView.isPullingDown = true;
        // pagerRecord 从1开始表示第一页
        pagerRecord = 1;

        // When offline, the error layout is shown and the spinner is stopped.
        // isGettingTheFirstPage stays true, so paging and deleting remain blocked until a refresh
        // succeeds.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            if (isAdded()) {
                toast(getActivity().getString
                        (R.string.net_check));
            }
            if (mError_layout.getVisibility() != View.VISIBLE) {
                mError_layout.setVisibility(View.VISIBLE);
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // 网络正常的情况下
            if (mError_layout.getVisibility() == View.VISIBLE) {
                mError_layout.setVisibility(View.GONE);
            }
            // The first page is requested with page index 0, size 10 and id "0". Later pages use
            // pagerRecord and the id of the first listed item instead.
            presenter.queryMsgInformation(0, 10, "0", TYPE_PULLDOWN);
        }
    }

    /**
     * Row index saved by onDeleteBtnCilck and used by onDeleteMessageSuccess. Only the most recent
     * delete tap is remembered.
     */
    int itemPosition = 0;

    @Override
    public void onQueryMsgInfoSuccess(MessageBean msg, int type) {
        // A null result goes to the else branch at the end; a non-null result with count 0 shows
        // the no-data layout.
        if (msg != null) {
            // 获取list总条数
            totalMessagesCounts = msg.getCount();
            // 如果数据为空
            if (totalMessagesCounts == 0) {
                if (mNodata_layout.getVisibility() != View.VISIBLE) {
                    mNodata_layout.setVisibility(View.VISIBLE);
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // 否则有数据
                // 加载成功把所有的布局还原
                if (mNodata_layout.getVisibility() == View.VISIBLE) {
                    mNodata_layout.setVisibility(View.GONE);
                }
                if (mError_layout.getVisibility() == View.VISIBLE) {
                    mError_layout.setVisibility(View.GONE);
                }
                // 下拉刷新一般都是重新获取数据 所以需要应该清空之前的数据
                if (type == TYPE_PULLDOWN) {
                    if (mList.size() > 0) {
                        mList.clear();
                        mAdapter.notifyItemRangeRemoved(0, mList.size());
                    }
                    // 之后还是要重新添加数据 ，
                    if (msg.getList() != null && msg.getList().size() > 0) {
                        mList.addAll(msg.getList());
                    }

                    // The footer is created only once, after the first successful refresh.
                    // deleteItem sets it back to null when the list empties, so the next refresh
                    // adds it again.
                    if (mfootView == null) {
                        // Inflating the footer needs an attached Activity and a live RecyclerView,
                        // so the method leaves early if either is missing.
                        if(mRecyclerView==null||getActivity()==null){
                            return;
                        }
                        mfootView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_footer, mRecyclerView, false);
                        //设置底布局
                        mAdapter.addFootView(mfootView);
                        //拿到底布局中的提示文字
                        TextView mTv_bottom = (TextView) mfootView.findViewById(R.id.tv_bottom);
                        mRecyclerView.setFooterView(mfootView);
                        mRecyclerView.setTv_bottom(mTv_bottom);
                    }
                    // For example, a count of 10 marks loading complete after the first page,
                    // while a count of 11 leaves load-more enabled.
                    if (totalMessagesCounts <= 10) {
                        // 第一次加载10条数据，如果总共的数据条数不超过10，true 表示加载完毕
                        mRecyclerView.loadCompleted(true);
                    } else {
                        mRecyclerView.loadCompleted(false);
                        // 分页加载的页码
                        pagerRecord = 1;
                    }
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // 平滑的滚动到第一条
                    mRecyclerView.smoothScrollToPosition(0);
                    // 第一页加载完成
                    isGettingTheFirstPage = false;
                    mRecyclerView.isPullingDown = false;

                } else if (type == TYPE_PULLUP) {
                    // 正在加载第一页时不处理分页结果
                    if (!(isGettingTheFirstPage)) {

                        if (msg.getList() != null && msg.getList().size() > 0) {
                            mAdapter.addLoadMoreItem(msg.getList());
                        }
                        // Number of 10-item pages, rounded up: a count of 25 gives 3 pages and a
                        // count of 20 gives 2.
                        int totoaPageNums;
                        if (totalMessagesCounts % 10 == 0) {
                            totoaPageNums = totalMessagesCounts / 10;
                        } else {
                            totoaPageNums = totalMessagesCounts / 10 + 1;
                        }
                        // 最后一页，数据加载完
                        if (pagerRecord >= totoaPageNums) {
                            mRecyclerView.loadCompleted(true);
                        } else {
                            // 没有加载完
                            mRecyclerView.loadCompleted(false);
                        }
                        // pagerRecord advances after every page answer that is accepted, even when
                        // that answer held no items.
                        pagerRecord++;
                    }
                }
            }
        } else {
            // 没有返回数据
            closeLoadingDialog();
            if (type == TYPE_PULLDOWN) {
                isGettingTheFirstPage = false;
                mRecyclerView.isPullingDown = false;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            if (mfootView != null) {
                mRecyclerView.loadCompleted(true);
            }
            toast("没有新的信息");
        }
    }

    /**
     * Called by the RecyclerView's load-more listener. It sends a request only when the total
     * exceeds 10, no refresh is in flight, the device is online and the list is not empty.
     */
    private void pullUpQuery() {
        if ((totalMessagesCounts > 10) && !isGettingTheFirstPage) {
            if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                toast(getString(R.string.net_check));
                if (mError_layout.getVisibility() != View.VISIBLE) {
                    mError_layout.setVisibility(View.VISIBLE);
                }
            } else {
                if (mError_layout.getVisibility() == View.VISIBLE) {
                    mError_layout.setVisibility(View.GONE);
                }
                if (mList != null && mList.size() > 0) {
                    // The id of the first row currently shown goes with each page request,
                    // together with the current pagerRecord.
                    String id = mList.get(0).getId();
                    presenter.queryMsgInformation(pagerRecord, 10, id, TYPE_PULLUP);
                }

            }
        }
    }


    /**
     * The error layout is shown only when a refresh fails. A failed page load keeps the current
     * rows and only shows a toast with the error.
     */
    @Override
    public void onQueryMsgInfoFailed(String err, int type) {
        toast(err);
        if (type == TYPE_PULLDOWN) {
            if (mError_layout.getVisibility() != View.VISIBLE) {
                mError_layout.setVisibility(View.VISIBLE);
            }
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 删除成功
     */
    @Override
    public void onDeleteMessageSuccess(String code) {
        closeLoadingDialog();
        // Removes the row saved in itemPosition when the delete was requested.
        deleteItem(itemPosition);
    }

    /**
     * 删除失败
     */
    @Override
    public void onDeleteFailed(String code) {
        closeLoadingDialog();
        toast(code);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeLoadingDialog();
        // Releases any ButterKnife bindings for this fragment after the loading dialog is
        // dismissed.
        ButterKnife.unbind(this);


    }

    /**
     * This screen has no toolbar right button: the drawable is 0 and the click handlers do
     * nothing.
     */
    @Override
    public void onToolbarRightButtonClickListener() {

    }

    @Override
    public int getToolbarRightButtonDrawable() {
        return 0;
    }

    @Override
    public void onButtonClick(int id) {
    }

    /**
     * The dialog is created through DialogUtil on first use and kept, and later calls only show it
     * again if it is hidden.
     */
    @Override
    public void showLoadingDialog() {

        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity(), false, false);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

        }
    }

    @Override
    public void closeLoadingDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Opens a detail web page chosen by the message's pageType, passing the order id inside a
     * JSON-like parameter string.
     */
    @Override
    public void onItemClick(View view, MessageBean.ListBean bean) {

        String pageType = bean.getPageType();
        String url;
        String jsonParameter;
        switch (pageType) {
            case "04":
                url = "approval/approvalDetail.html";
                jsonParameter = "{idTapproveInfo:\"" + bean.getFcsOrderId() + "\",from:3,type:\"APPLY\"}";
                break;
            // Types 11 and 13 open the approval page as EXPENSE, while 04 and 14 open it as APPLY.
            case "11":
                url = "approval/approvalDetail.html";
                jsonParameter = "{idTapproveInfo:\"" + bean.getFcsOrderId() + "\",from:3,type:\"EXPENSE\"}";
                break;
            case "13":
                url = "approval/approvalDetail.html";
                jsonParameter = "{idTapproveInfo:\"" + bean.getFcsOrderId() + "\",from:3,type:\"EXPENSE\"}";
                break;
            case "14":
                url = "approval/approvalDetail.html";
                jsonParameter = "{idTapproveInfo:\"" + bean.getFcsOrderId() + "\",from:3,type:\"APPLY\"}";
                break;

            case "15":

                url = "approval/approvalDetail.html";
                jsonParameter = "{idTapproveInfo:\"" + bean.getFcsOrderId() + "\",from:3,type:\"FOCUSPALY\"}";


                break;

            // Type 06 is the only one that opens the expense detail page instead of the approval
            // page.
            case "06":
                url = "approval/expenseDetail.html";
                jsonParameter = "{idTapproveInfo:\"" + bean.getFcsOrderId() + "\",from:3,type:\"EXPENSE\"}";
                break;

            // These types have no detail page, so tapping them does nothing.
            case "16":
            case "loanFacility":
            case "acceptanceBill":

            case "check":

            case "creditBalance":

            case "collateral":
                //没有详情消息
                return;

            // Remittance messages pass the order id as remitNo, with from set to "remit".
            case "20":
                url = "remit/orderList.html";
                jsonParameter = "{remitNo:\"" + bean.getFcsOrderId() + "\",from:\"remit\",type:\"REMIT\"}";
                break;

            // Any other pageType opens the apply detail page, with the order id passed as applyId.
            default:
                url = "apply/applyDetail.html";
                jsonParameter = "{applyId:\"" + bean.getFcsOrderId() + "\",from:3,type:\"APPLY\"}";
        }
        // CaiKuApplicationLike.removeAll() runs before every detail page is opened, and each page
        // gets the title "详情".
        CaiKuApplicationLike.removeAll();
        CommonWebActivity.start(getContext(), "详情", url, jsonParameter);
    }


    /**
     * itemPosition is updated before the checks, so it changes even when the delete is not sent
     * because the device is offline or a refresh is running.
     */
    @Override
    public void onDeleteBtnCilck(View view, int position) {
        itemPosition = position;
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            toast(getString(R.string.net_check));
        } else {
            if (!isGettingTheFirstPage) {
                deletePresenter.deleteMessage("del", mList.get(position).getId());
            }
        }
    }

    /**
     * Removing the last row drops the footer, shows the no-data layout and redraws the whole list.
     * Otherwise only the removed row is animated out.
     */
    private void deleteItem(int position) {

        mList.remove(position);
        if (mList.size() == 0 && mfootView != null) {
            mfootView = null;
            mAdapter.deleteFootView();
            if (mNodata_layout.getVisibility() != View.VISIBLE) {
                mNodata_layout.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemRemoved(position);
        }

    }

    /**
     * item 之间的距离
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels added above each row except the first.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 gets no top offset, so the gap appears only between rows and not above
            // the first one.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }

    /**
     * The host must implement HideMarkListener; otherwise this cast throws ClassCastException when
     * the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null) {
            mCallback = (HideMarkListener) context;
        }
    }

    /**
     * Implemented by the host activity so the fragment can ask it to hide its mark.
     */
    public interface HideMarkListener {
        void hideMark();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Each time the fragment detaches, the host is asked to hide its mark through the listener
        // saved in onAttach.
        mCallback.hideMark();
    }
}
