/*
 * Feeds a RecyclerView with a list of expense claims, framed by a search header at position 0 and,
 * when load-more is on, a footer after the last claim. The host pushes pages through setData or
 * addData and footer states through setFooterState, and each of these posts notifyDataSetChanged
 * to the main thread. Binding the footer in the loading state calls onLoadMoreListener once, and
 * it does not call it again until the next page arrives. Claim rows show the bean's fields, show
 * recall or delete buttons by status, and on click open either a web detail page or the edit
 * activity for a result on currentFragment.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.main.fragment.ReimbursementFragment;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReimbursementRecyclerAdapter extends RecyclerView.Adapter<ReimbursementRecyclerAdapter.ViewHolder> {

    /**
     * Footer states passed to setFooterState; only FOOTER_TYPE_LOADING makes a footer bind request
     * another page.
     */
    public static final int FOOTER_TYPE_NORMAL = 0xcc;
    public static final int FOOTER_TYPE_NO_MORE = 0xc0;
    public static final int FOOTER_TYPE_LOADING = 0x1ef;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private static final int TYPE_HEADER = 0x321;
    private static final int TYPE_FOOTER = 0xbd;
    private static final int TYPE_CONTENT = 0x289;

    private List<ReimbursementBean> dataList;
    private int footerState = FOOTER_TYPE_NORMAL;
    private View.OnClickListener onSearchButtonClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnModifyListener onModifyListener;
    private Fragment currentFragment;
    /**
     * When true, getItemCount adds the footer row. A non-null load-more listener turns it on, and
     * after that setData and addData set it from each batch's size.
     */
    private boolean enableLoadMore = false;
    /**
     * Stops onLoadMore from being called again each time the loading footer is rebound. It is set
     * when the request goes out and cleared only by setData or addData.
     */
    private boolean isLoading = false;

    /**
     * A null list becomes an empty ArrayList; otherwise the caller's list itself is kept.
     * Load-more starts on only when a load-more listener is given, and a null search listener
     * leaves the header icon without a click listener.
     */
    public ReimbursementRecyclerAdapter(Fragment currentFragment, List<ReimbursementBean> dataList, @Nullable View.OnClickListener onSearchButtonClickListener, OnLoadMoreListener onLoadMoreListener, OnModifyListener onModifyListener) {
        this.currentFragment = currentFragment;
        this.dataList = null == dataList ? new ArrayList<>() : dataList;
        this.onSearchButtonClickListener = onSearchButtonClickListener;
        this.onLoadMoreListener = onLoadMoreListener;
        this.onModifyListener = onModifyListener;
        if (null != this.onLoadMoreListener) {
            this.enableLoadMore = true;
        }
    }

    /**
     * Switching to FOOTER_TYPE_LOADING is what triggers the next page request, on the footer's
     * next bind after the posted refresh.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        postNotifyDataSetChanged();
    }

    /**
     * A null listener leaves enableLoadMore as it was; this setter never turns load-more off.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        if (null != this.onLoadMoreListener) {
            this.enableLoadMore = true;
        }
    }

    /**
     * Replaces the list with the caller's own list, not a copy. A batch of exactly 10 keeps the
     * footer, and any other size, e.g. 7, drops it from getItemCount. A null argument keeps the
     * current list and footer setting but still clears isLoading and refreshes.
     */
    public void setData(List<ReimbursementBean> dataList) {
        isLoading = false;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (null != dataList) {
            this.dataList = dataList;
            setEnableLoadMore(dataList.size() == 10);
        }
        postNotifyDataSetChanged();
    }

    /**
     * Appends into the current list, which may be a list the caller handed over earlier, so that
     * list grows too. The footer rule looks only at the new batch: 30 held plus 10 new keeps the
     * footer, while 30 plus 4 removes it.
     */
    public void addData(List<ReimbursementBean> dataList) {
        isLoading = false;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (null != dataList) {
            this.dataList.addAll(dataList);
            setEnableLoadMore(dataList.size() == 10);
        }
        postNotifyDataSetChanged();
    }

    /**
     * Posting to the main Looper runs notifyDataSetChanged on the UI thread even when the caller
     * is on another thread. It always runs after the current call returns, not from inside it.
     */
    private void postNotifyDataSetChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * Any unknown view type falls through to the claim layout. attachToRoot is false so that
     * RecyclerView adds the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loadmore, parent, false);
                break;
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_search, parent, false);
                break;
            case TYPE_CONTENT:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reimbursement, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER:
                holder.ivSearch.setOnClickListener(onSearchButtonClickListener);
                break;
            case TYPE_FOOTER:
                switch (footerState) {
                    case FOOTER_TYPE_NORMAL:
                        holder.tvLoadMore.setText(R.string.load_more_normal);
                        break;
                    case FOOTER_TYPE_LOADING:
                        // The first bind in the loading state sets isLoading and sends onLoadMore.
                        // Later rebinds in that state do nothing until setData or addData clears
                        // the flag.
                        if (!isLoading) {
                            isLoading = true;
                            holder.tvLoadMore.setText(R.string.load_more_loading);
                            if (null != onLoadMoreListener) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                        break;
                    case FOOTER_TYPE_NO_MORE:
                        holder.tvLoadMore.setText(R.string.load_more_no_more);
                        break;
                }
                break;
            case TYPE_CONTENT:
            default:
                // Claim rows are shifted by one for the header: position 3 shows dataList.get(2).
                final ReimbursementBean bean = dataList.get(position - 1);
                holder.tvType.setText(bean.getExpenseSubject());
                holder.tvCode.setText(bean.getExpenseNoStr());
                holder.tvContent.setText(bean.getExpenseContent());
                holder.tvStatus.setText(parseExpenseStatusName(bean.getExpenseStatus()));
                holder.tvDate.setText(bean.getDateSubmit());
                holder.tvName.setText(bean.getPayeeName());
                // BigDecimal parses the amount string. If parsing or formatting throws, the
                // exception is swallowed and tvValue gets no new text or size. The text size is
                // taken from the formatted string through DataReimbursementBusiness.
                try {
                    String money = Util.formatMoney(new BigDecimal(bean.getExpenseAmount()), true, 2);
                    holder.tvValue.setText(money);
                    holder.tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, DataReimbursementBusiness.getConsumeRecordAmountTextSize(money));
                } catch (Exception ignored) {
                }
                // No status shows both buttons, and statuses such as APPROVED or PAY_SUCCESS show
                // neither.
                final String expenseStatus = bean.getExpenseStatus();
                if ("APPROVING".equals(expenseStatus)) {//审批中 显示撤回 否则不显示
                    holder.btnRecall.setVisibility(View.VISIBLE);
                } else {
                    holder.btnRecall.setVisibility(View.GONE);
                }
                if ("INCOMPLETE".equals(expenseStatus) || "REJECT".equals(expenseStatus) || "RECALL".equals(expenseStatus)) {//草稿，审批驳回，已撤回 显示删除
                    holder.btnDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.btnDelete.setVisibility(View.GONE);
                }
                // Listeners are set on both buttons whatever their visibility, so onModifyListener
                // must be non-null once a visible button is tapped. Each listener captures this
                // row's bean, and rebinding a recycled holder replaces them.
                holder.btnRecall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ReimbursementRecyclerAdapter.class);
                        onModifyListener.recall(bean.getExpenseNo());
                    }
                });
                holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ReimbursementRecyclerAdapter.class);
                        onModifyListener.delete(bean.getExpenseNo());
                    }
                });
                holder.vItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ReimbursementRecyclerAdapter.class);
                        // Every status except INCOMPLETE and RECALL, including unlisted ones
                        // through default, opens the web detail page. Those two instead open
                        // StartReimbursementActivity for editing, with the result delivered to
                        // currentFragment under REQ_EDIT_REIMBURSEMENT.
                        switch (expenseStatus) {
                            case "DELETE": //已删除
                            case "APPROVING": //审批中
                            case "APPROVED": //审批通过
                            case "REJECT": //已拒绝
                            case "PAY_SUCCESS": //已支付
                            case "PAY_FAILD": //支付失败
                            default:
                                CaiKuApplicationLike.removeAll();
                                // The parameter string is built by hand. For expense number E1 and
                                // idTapproveInfo 5 it reads {numberNo:"E1",type:"EXPENSE",from:3,
                                // idTapproveInfo:5}, with the id left unquoted.
                                CommonWebActivity.start(holder.itemView.getContext(),
                                        "报销单详情",
                                        "approval/expenseDetail.html",
                                        "{numberNo:\"" + bean.getExpenseNo() + "\",type:\"EXPENSE\",from:3, "
                                                + "idTapproveInfo:" + bean.getIdTapproveInfo() + "}"
                                );
                                break;
                            case "INCOMPLETE": //草稿
                            case "RECALL": //已撤回
                                Bundle bundle = new Bundle();
                                bundle.putString("numberNo", bean.getExpenseNo());
                                IntentUtil.startActivityForResult(currentFragment, StartReimbursementActivity.class, bundle, ReimbursementFragment.REQ_EDIT_REIMBURSEMENT);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Maps a status code to the label shown in tvStatus; any code not listed yields an empty
     * string.
     */
    static String parseExpenseStatusName(String s) {
        String ret = "";
        switch (s) {
            case "INCOMPLETE":
                ret = "草稿";
                break;
            case "APPROVING":
                ret = "审批中";
                break;
            case "APPROVED":
                ret = "审批通过,待支付";
                break;
            case "REJECT":
                ret = "已拒绝";
                break;
            case "RECALL":
                ret = "已撤回";
                break;
            case "PAY_SUCCESS":
                ret = "已支付";
                break;
            case "PAY_FAILD":
                ret = "支付失败";
                break;
            case "DELETE":
                ret = "已删除";
                break;
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        // Rows are the header, plus the claims, plus an optional footer. Ten claims give 12 rows
        // with load-more on and 11 with it off, and an empty list gives 2 or 1.
        return null == dataList ? (enableLoadMore ? 2 : 1) : dataList.size() + (enableLoadMore ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type goes to position dataList.size()+1, which is inside getItemCount only
        // when enableLoadMore adds the extra row. With 10 claims, position 11 is the footer and
        // positions 1 to 10 are claims.
        return position == 0 ? TYPE_HEADER : position == dataList.size() + 1 ? TYPE_FOOTER : TYPE_CONTENT;
    }

    /**
     * Called from onBindViewHolder when the loading footer is bound; isLoading stays set until
     * addData or setData is called.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the expense number of the row whose delete or recall button was tapped.
     */
    public interface OnModifyListener {

        void delete(String id);

        void recall(String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.iv_search)
        View ivSearch;
        @Nullable
        @Bind(R.id.tv_type)
        TextView tvType;
        @Nullable
        @Bind(R.id.tv_code)
        TextView tvCode;
        @Nullable
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Nullable
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Nullable
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Nullable
        @Bind(R.id.tv_name)
        TextView tvName;
        @Nullable
        @Bind(R.id.tv_load_more)
        TextView tvLoadMore;
        @Nullable
        @Bind(R.id.tv_value)
        TextView tvValue;
        @Nullable
        @Bind(R.id.ll_item)
        View vItem;
        @Nullable
        @Bind(R.id.btn_recall)
        Button btnRecall;
        @Nullable
        @Bind(R.id.btn_delete)
        Button btnDelete;
        @Nullable
        @Bind(R.id.ll_menu)
        View vMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
