/*
 * Shows a paged list of loan records in a RecyclerView, with one extra footer row at the end that
 * reports load-more progress. Callers replace or append rows through setData and addData, which
 * change the backing list at once and post notifyDataSetChanged to the main looper.
 * setLoadMoreState changes the footer text. Each bind fills a row according to the page type fixed
 * at construction and re-attaches click handlers. These open detail or edit screens, or pass
 * recall and delete requests, keyed by loan number, to the OnModifyListener.
 */
package com.pingan.caiku.main.my.loan.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.MathUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.my.loan.add.AddLoanActivity;
import com.pingan.caiku.main.my.loan.add.LoanUtils;
import com.pingan.caiku.main.my.loan.source.LoanDataSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 借款申请列表
 */

public class LoanProcessAdapter
        extends RecyclerView.Adapter<LoanProcessAdapter.MyViewHolder> {

    /**
     * View-type codes returned by getItemViewType; their values only need to differ from each
     * other.
     */
    public static final int TYPE_CONTENT = 99;
    public static final int TYPE_FOOTER = 88;

    /**
     * Footer states accepted by setLoadMoreState and read when the footer row is bound.
     */
    public static final int FOOTER_TYPE_NORMAL = 100; // 加载更多：显示加载更多
    public static final int FOOTER_TYPE_LOADING = 101;// 加载中
    public static final int FOOTER_TYPE_NO_MORE = 102;// 没有更多的显示

    /**
     * Backing rows. The list starts empty and is never reassigned, so the footer always sits at
     * position mDatas.size().
     */
    private List<LoanDataSource> mDatas = new ArrayList<>();

    /**
     * Selects which of the four layouts (0 to 3) refreshItemText and the row click use; it is
     * fixed for the adapter's life.
     */
    private int mPageTypeIndex;
    private int footerState = FOOTER_TYPE_NORMAL;
    private boolean enableLoadMore = false;
    private boolean isLoading = false;

    /**
     * Receives recall and delete requests; it must be non-null before either button is tapped,
     * since the handlers call it without a check.
     */
    public OnModifyListener onModifyListener;

    public LoanProcessAdapter(int pageTypeIndex, OnModifyListener onModifyListener) {
        this.mPageTypeIndex = pageTypeIndex;
        this.onModifyListener = onModifyListener;
    }

    /**
     * 设置加载更多的状态
     */
    public void setLoadMoreState(int state) {
        // The new state is stored even when no notify follows, so the next bind of the footer
        // still picks it up.
        this.footerState = state;
        // 当前有数据的状态下，更新footer view的状态
        if (getItemCount() > 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 设置加载完成，刷新数据
     */
    public void setData(List<LoanDataSource> dataList) {
        isLoading = false;
        // Clearing before adding makes this a full replacement, unlike addData, which appends to
        // the rows already shown.
        mDatas.clear();
        mDatas.addAll(dataList);
        // The list has already changed at this point, but the notify only runs on a later
        // main-thread pass.
        postNotifyDataSetChanged();
    }

    /**
     * 设置加载完成，刷新数据
     */
    public void addData(List<LoanDataSource> datalist) {
        isLoading = false;
        // Appended rows land before the footer, because the footer position is always the row
        // count.
        mDatas.addAll(datalist);
        postNotifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        // Any view type other than TYPE_FOOTER gets the content layout.
        switch (viewType) {
            case TYPE_FOOTER:
                inflate = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.footer_loadmore, parent, false);
                break;
            case TYPE_CONTENT:
                inflate = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_loan_fragment_item, parent, false);
                break;
            default:
                inflate = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_loan_fragment_item, parent, false);
                break;
        }
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Position mDatas.size() is the footer; every smaller position maps to the row at the same
        // index.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_FOOTER:
                // Only FOOTER_TYPE_NO_MORE changes the text; FOOTER_TYPE_NORMAL and
                // FOOTER_TYPE_LOADING both keep the loading string.
                int strId = R.string.load_more_loading;
                if (footerState == FOOTER_TYPE_LOADING) {
                    strId = R.string.load_more_loading;
                } else if (footerState == FOOTER_TYPE_NO_MORE) {
                    strId = R.string.load_more_no_more;
                }
                holder.tvLoadMore.setText(strId);
                break;
            case TYPE_CONTENT:
                final LoanDataSource loanDataSource = mDatas.get(position);
                refreshContent(mPageTypeIndex, loanDataSource, holder);
                break;
        }
    }

    /**
     * Text is set before listeners, and both read the same loan row, so a recycled holder shows
     * and acts on the row it was last bound to.
     */
    private void refreshContent(final int pageTypeIndex, LoanDataSource loanDataSource, final MyViewHolder holder) {
        refreshItemText(pageTypeIndex, loanDataSource, holder);
        addItemListeners(pageTypeIndex, loanDataSource, holder);
    }

    private void refreshItemText(final int pageTypeIndex, LoanDataSource loanDataSource,
                                 final MyViewHolder holder) {
        // A page type outside 0 to 3 sets nothing, so the holder keeps whatever it showed before
        // it was recycled.
        switch (pageTypeIndex) {
            case 0:
                holder.shortLoanNo.setText(String.format(holder.shortLoanNo.getContext().
                        getString(R.string.loan_list_short_loan_no), loanDataSource.getShortLoanNo()));
                holder.loanStatus.setText(loanDataSource.getLoanStatus());
                holder.loanReason.setText(loanDataSource.getLoanReason());
                // The status color is reset to the default first because holders are reused and
                // the rejected case below turns it red.
                holder.loanStatus.setTextColor(holder.loanReason.getResources()
                        .getColor(R.color.my_item_text));
                // new BigDecimal throws if the amount is null or not a number, so page 0 needs a
                // numeric loan amount. The text size is then chosen from the formatted string.
                Spanned loanSpanned = LoanUtils
                        .formatLoanText("", Util.formatMoney(new BigDecimal(loanDataSource.getLoanAmount()), true, 2));
                holder.loanMoney.setText(loanSpanned);
                holder.loanMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        DataReimbursementBusiness.getConsumeRecordAmountTextSize(loanSpanned.toString()));
                holder.submitTime.setText(loanDataSource.getDateCreated());
                holder.submitPerson.setText(loanDataSource.getLoanOperateName());

                // A switch on a String throws NullPointerException for null, so page 0 also needs
                // a non-null status. Pending approval shows the recall button. Rejected turns that
                // button into an edit button, shows delete and paints the status red. Withdrawn
                // shows only delete, and any other status hides both buttons.
                switch (loanDataSource.getLoanStatus()) {
                    case "待审批":
                        holder.loanRecall.setText(R.string.recall);
                        holder.loanRecall.setVisibility(View.VISIBLE);
                        holder.loanDelete.setVisibility(View.GONE);
                        break;
                    case "已拒绝":
                        holder.loanRecall.setText(R.string.loan_edit);
                        holder.loanRecall.setVisibility(View.VISIBLE);
                        holder.loanDelete.setVisibility(View.VISIBLE);
                        holder.loanStatus.setTextColor(holder.loanReason.getResources()
                                .getColor(R.color.ck_widget_red));
                        break;
                    case "已撤回":
                        holder.loanRecall.setText(R.string.recall);
                        holder.loanRecall.setVisibility(View.GONE);
                        holder.loanDelete.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.loanRecall.setText(R.string.recall);
                        holder.loanRecall.setVisibility(View.GONE);
                        holder.loanDelete.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.shortLoanNo.setText(String.format(holder.shortLoanNo.getContext().
                        getString(R.string.loan_list_short_loan_no), loanDataSource.getShortLoanNo()));
                // On this page the status field shows an amount instead of the status. It holds
                // the label for the amount not yet written off, followed by MathUtil.sub of the
                // loan and expense amounts formatted to two decimals. Its text size is picked from
                // that text.
                holder.loanStatus.setText(LoanUtils
                        .formatLoanText("未核销：",
                                Util.formatMoney(MathUtil.sub(loanDataSource.getLoanAmount(),
                                        loanDataSource.getExpenseAmount()), true, 2)));
                holder.loanStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        DataReimbursementBusiness.getConsumeRecordAmountTextSize(holder.loanStatus.getText().toString()));
                holder.loanReason.setText(loanDataSource.getLoanReason());
                // The money field carries the status text here, with an empty amount.
                loanSpanned = LoanUtils
                        .formatLoanText(loanDataSource.getLoanStatus(), "");
                holder.loanMoney.setText(loanSpanned);
                holder.loanMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        DataReimbursementBusiness.getConsumeRecordAmountTextSize(loanSpanned.toString()));
                holder.submitTime.setText(loanDataSource.getDateCreated());
                holder.submitPerson.setText(loanDataSource.getLoanOperateName());

                // Both buttons are hidden, so their click handlers cannot be reached on this page.
                holder.loanRecall.setVisibility(View.GONE);
                holder.loanDelete.setVisibility(View.GONE);
                break;
            case 2:
                holder.shortLoanNo.setText(String.format(holder.shortLoanNo.getContext().
                        getString(R.string.loan_list_short_loan_no), loanDataSource.getShortLoanNo()));
                holder.loanStatus.setText(loanDataSource.getLoanStatus());
                holder.loanReason.setText(loanDataSource.getLoanReason());
                loanSpanned = LoanUtils
                        .formatLoanText("", Util.formatMoney(new BigDecimal(loanDataSource.getLoanAmount()), true, 2));
                holder.loanMoney.setText(loanSpanned);
                holder.loanMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        DataReimbursementBusiness.getConsumeRecordAmountTextSize(loanSpanned.toString()));
                holder.submitTime.setText(loanDataSource.getDateCreated());
                holder.submitPerson.setText(loanDataSource.getLoanOperateName());

                holder.loanRecall.setVisibility(View.GONE);
                holder.loanDelete.setVisibility(View.GONE);
                break;
            case 3:
                holder.shortLoanNo.setText(String.format(holder.shortLoanNo.getContext().
                        getString(R.string.loan_list_short_loan_no), loanDataSource.getShortLoanNo()));
                holder.loanStatus.setText(loanDataSource.getLoanStatus());
                holder.loanReason.setText(loanDataSource.getLoanReason());
                // This page guards against a null loan amount and shows 0.00 instead of passing
                // null to new BigDecimal.
                if (loanDataSource.getLoanAmount() != null) {
                    loanSpanned = LoanUtils
                            .formatLoanText("", Util.formatMoney(new BigDecimal(loanDataSource.getLoanAmount()), true, 2));
                    holder.loanMoney.setText(loanSpanned);
                    holder.loanMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            DataReimbursementBusiness.getConsumeRecordAmountTextSize(loanSpanned.toString()));
                }else {
                    loanSpanned = LoanUtils
                            .formatLoanText("", Util.formatMoney(new BigDecimal("0.00"), true, 2));
                    holder.loanMoney.setText(loanSpanned);
                    holder.loanMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            DataReimbursementBusiness.getConsumeRecordAmountTextSize(loanSpanned.toString()));
                }
                holder.submitTime.setText(loanDataSource.getDateCreated());
                holder.submitPerson.setText(loanDataSource.getLoanOperateName());

                holder.loanRecall.setVisibility(View.GONE);
                // Delete is the only button shown on this page; editing goes through the row click
                // instead.
                holder.loanDelete.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void addItemListeners(final int pageTypeIndex, final LoanDataSource loanDataSource,
                                  final MyViewHolder holder) {
        // Handlers are replaced on every bind so they capture the current row, not the one the
        // holder showed before recycling.
        holder.item_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,LoanProcessAdapter.class);
                // On page 3 the row opens the edit screen for a result; the view's context must be
                // an Activity or the cast throws ClassCastException. Other pages open the
                // loan-detail web page, passing the loan number in a quoted parameter string with
                // an empty expense number.
                if (pageTypeIndex == 3) {
                    String clickedId = loanDataSource.getLoanNo();
                    Activity activity = (Activity) v.getContext();
                    AddLoanActivity.startForResult(activity, pageTypeIndex, clickedId);
                } else {
                    CommonWebActivity.start(v.getContext(), "借款详情", "approval/lendDetail.html",
                            "{fromNativeLoanList:'true',loanNo:'" + loanDataSource.getLoanNo() + "',expenseNo:''}");
                }
            }
        });
        holder.loanRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,LoanProcessAdapter.class);
                // The button's label decides its role. Only the rejected case on page 0 sets it to
                // the edit text, so that case opens the edit screen, and any other label sends a
                // recall request.
                if (v.getContext().getString(R.string.loan_edit)
                        .equals(holder.loanRecall.getText())) { //已拒绝中借款的编辑按钮
                    String clickedId = loanDataSource.getLoanNo();
                    // The cast uses the row layout's context, so that context must be an Activity.
                    Activity activity = (Activity) holder.item_linearlayout.getContext();
                    AddLoanActivity.startForResult(activity, pageTypeIndex, clickedId);
                } else {
                    onModifyListener.recall(loanDataSource.getLoanNo());
                }
            }
        });
        holder.loanDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,LoanProcessAdapter.class);
                // The listener handles the deletion itself. The adapter does not remove the row,
                // so the list changes only when setData or addData is called again.
                onModifyListener.delete(loanDataSource.getLoanNo());
            }
        });
    }

    private void postNotifyDataSetChanged() {
        // Posting to the main looper moves the notify to a later loop pass, even when this is
        // called on the main thread, so RecyclerView is notified from that thread.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One is added for the footer, which is present even with no rows: 0 rows give 1 and 10
        // rows give 11.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, equal to the row count, is the footer.
        return position == mDatas.size() ? TYPE_FOOTER : TYPE_CONTENT;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.ll_item)
        LinearLayout item_linearlayout;
        @Nullable
        @Bind(R.id.tv_code)
        TextView shortLoanNo;
        @Nullable
        @Bind(R.id.tv_status)
        TextView loanStatus;
        @Nullable
        @Bind(R.id.tv_content)
        TextView loanReason;
        @Nullable
        @Bind(R.id.tv_value)
        TextView loanMoney;
        @Nullable
        @Bind(R.id.tv_date)
        TextView submitTime;
        @Nullable
        @Bind(R.id.tv_name)
        TextView submitPerson;
        @Nullable
        @Bind(R.id.btn_recall)
        Button loanRecall;
        @Nullable
        @Bind(R.id.btn_delete)
        Button loanDelete;
        @Nullable
        @Bind(R.id.tv_load_more)
        TextView tvLoadMore;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Runs the matching ViewBinder, which fills the fields above from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each method receives the loan number of the row whose button was tapped, as wired in
     * addItemListeners.
     */
    public interface OnModifyListener {
        void recall(String loanNo);

        void delete(String loanNo);
    }

}
