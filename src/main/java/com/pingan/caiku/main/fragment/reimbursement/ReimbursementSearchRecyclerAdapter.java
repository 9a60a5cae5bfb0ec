/*
 * Shows reimbursement search results in a RecyclerView, colours matches of the search keyword in
 * the content and payee text, and adds a trailing footer row that drives paging. setData replaces
 * the list and addData appends a page; either one shows the footer only when the incoming page
 * holds exactly 10 items. Binding the footer in the loading state calls the load-more listener
 * once. The isLoading flag blocks further calls until the next setData or addData. Every refresh
 * is posted to the main looper, and tapping a row opens either the editor or a detail web page,
 * depending on the row's status.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReimbursementSearchRecyclerAdapter extends RecyclerView.Adapter<ReimbursementSearchRecyclerAdapter.ViewHolder> {

    /**
     * Highlight colour that formatString applies to keyword matches.
     */
    private static final int KEY_COLOR = Color.parseColor("#e9152b");
    /**
     * Footer states set through setFooterState; onBindViewHolder picks the footer text, and
     * whether to load, from these.
     */
    public static final int FOOTER_TYPE_NORMAL = 0xcc;
    public static final int FOOTER_TYPE_LOADING = 0x1ef;
    public static final int FOOTER_TYPE_NO_MORE = 0xc0;

    /**
     * View types; the footer type is returned only for the position just past the last data item.
     */
    private static final int TYPE_CONTENT = 0x289;
    private static final int TYPE_FOOTER = 0xbd;

    private String keyword;
    private List<ReimbursementBean> dataList;
    private Fragment currentFragment;
    private ReimbursementRecyclerAdapter.OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts false, so no footer appears until setData or addData reports a full page.
     */
    private boolean enableLoadMore;
    /**
     * Set on the first loading-state footer bind so that later rebinds don't call onLoadMore
     * again.
     */
    private boolean isLoading = false;
    private int footerState = FOOTER_TYPE_NORMAL;

    /**
     * A null list is replaced with an empty one, so getItemViewType and onBindViewHolder can call
     * size and get without a null check.
     */
    public ReimbursementSearchRecyclerAdapter(Fragment currentFragment, List<ReimbursementBean> dataList, ReimbursementRecyclerAdapter.OnLoadMoreListener onLoadMoreListener, String keyword) {
        this.currentFragment = currentFragment;
        this.dataList = dataList;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.onLoadMoreListener = onLoadMoreListener;
        this.keyword = keyword;
    }

    /**
     * Keeps the caller's list object itself, so a later addData appends into it; a null list keeps
     * the old items but still updates the keyword and refreshes.
     */
    public void setData(List<ReimbursementBean> dataList, String keyword) {
        isLoading = false;
        this.keyword = keyword;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (dataList != null) {
            this.dataList = dataList;
            // A full page of 10 implies more may follow: 7 items hides the footer, while 10 shows
            // it.
            setEnableLoadMore(dataList.size() == 10);
        }
        postNotifyDataSetChanged();
    }

    public void addData(List<ReimbursementBean> dataList) {
        isLoading = false;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (dataList != null) {
            this.dataList.addAll(dataList);
            // Judged on the new page alone: 10 existing items plus 4 new ones gives 14 rows and no
            // footer.
            setEnableLoadMore(dataList.size() == 10);
        }
        postNotifyDataSetChanged();
    }

    /**
     * Setting FOOTER_TYPE_LOADING here triggers a refresh, and binding the footer then starts the
     * load.
     */
    public void setFooterState(int state) {
        footerState = state;
        postNotifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    @Override
    public ReimbursementSearchRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than the footer falls back to the content layout; both layouts use
        // the same ViewHolder.
        switch (viewType) {
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.footer_loadmore, parent, false);
                break;
            case TYPE_CONTENT:
            default:
                view = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.adapter_reimbursement, parent, false);
                break;
        }
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CONTENT:
                // The position is below dataList.size() here, because the footer takes the
                // position equal to the size.
                final ReimbursementBean bean = dataList.get(position);
                holder.tvType.setText(bean.getExpenseSubject());
                holder.tvCode.setText(bean.getExpenseNoStr());
                // The link movement method is set before the spanned text so that the text view
                // handles touches on its spans.
                holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvContent.setText(formatString(bean.getExpenseContent()));
                holder.tvStatus.setText(parseExpenseStatusName(bean.getExpenseStatus()));
                holder.tvDate.setText(bean.getDateSubmit());
                holder.tvName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvName.setText(formatString(bean.getPayeeName()));
                // If the amount does not parse as a BigDecimal, the exception is swallowed and
                // tvValue keeps its current text.
                try {
                    holder.tvValue.setText(Util.formatMoney(new BigDecimal(bean.getExpenseAmount()), true, 2));
                } catch (Exception ignored) {
                }

                holder.vItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, ReimbursementSearchRecyclerAdapter.class);
                        // INCOMPLETE and RECALL drafts go to the editor for a result the fragment
                        // handles; every other status, including unknown ones, opens the detail
                        // page.
                        switch (bean.getExpenseStatus()) {
                            case "INCOMPLETE":
                            case "RECALL":
                                // Unfinished or recalled drafts are reopened for editing
                                Bundle bundle = new Bundle();
                                bundle.putString("numberNo", bean.getExpenseNo());
                                IntentUtil.startActivityForResult(currentFragment, StartReimbursementActivity.class, bundle, ReimbursementFragment.REQ_EDIT_REIMBURSEMENT);
                                break;
                            case "APPROVING":
                            case "APPROVED":
                            case "REJECT":
                            case "PAY_SUCCESS":
                            case "PAY_FAILD":
                            case "DELETE":
                            default:
                                CaiKuApplicationLike.removeAll();
                                // The page argument is an object literal built by concatenation,
                                // with the expense number quoted and the approval info id inserted
                                // unquoted.
                                CommonWebActivity.start(holder.itemView.getContext(), "报销单详情", "approval/expenseDetail.html", "{numberNo:\"" + bean.getExpenseNo() + "\",type:\"EXPENSE\",from:3, idTapproveInfo:" + bean.getIdTapproveInfo() + "}");
                                break;

                        }
                    }
                });
                break;
            case TYPE_FOOTER:
                switch (footerState) {
                    case FOOTER_TYPE_NORMAL:
                        holder.tvLoadMore.setText(R.string.load_more_normal);
                        break;
                    case FOOTER_TYPE_LOADING:
                        // Only the first bind in the loading state sets the text and calls
                        // onLoadMore; rebinds while isLoading is true leave the footer as it is.
                        if (!isLoading) {
                            isLoading = true;
                            holder.tvLoadMore.setText(R.string.load_more_loading);
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                        }
                        break;
                    case FOOTER_TYPE_NO_MORE:
                        holder.tvLoadMore.setText(R.string.load_more_no_more);
                        break;
                }
                break;
        }
    }

    // Highlights every occurrence of the search keyword in the given text
    private CharSequence formatString(String source) {
        // Each search resumes after the previous match, so matches never overlap. For keyword "ab"
        // in "abxab", spans cover 0 to 2 and 3 to 5; for "aa" in "aaa", only 0 to 2 is coloured.
        // If Util.isEmpty rejects either string, the source is returned unstyled.
        CharSequence sequence = source;
        if (!Util.isEmpty(keyword) && !Util.isEmpty(source)) {
            SpannableString span = new SpannableString(source);
            for (int location = 0; location < source.length(); ) {
                int index = source.indexOf(keyword, location);
                if (index == -1) {
                    break;
                }
                location = index + keyword.length();
                span.setSpan(new ForegroundColorSpan(KEY_COLOR), index, location, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sequence = span;
        }
        return sequence;
    }

    private String parseExpenseStatusName(String statusEnglish) {
        // Delegates to ReimbursementRecyclerAdapter so that search results and the main list show
        // the same status names.
        return ReimbursementRecyclerAdapter.parseExpenseStatusName(statusEnglish);
    }

    private void postNotifyDataSetChanged() {
        // Posting to the main looper runs notifyDataSetChanged on the UI thread whichever thread
        // called, so the change appears on a later loop pass rather than at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    // The position right after the last data item is the load-more footer
    @Override
    public int getItemViewType(int position) {
        // With 10 items, positions 0 to 9 are content and position 10 is the footer.
        return position == dataList.size() ? TYPE_FOOTER : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // Data items plus one footer when enabled: 10 items with load-more on gives 11.
        return dataList == null ? (enableLoadMore ? 1 : 0) : (dataList.size() + (enableLoadMore ? 1 : 0));
    }

    public void clearAll() {
        if (dataList != null) {
            // enableLoadMore is left unchanged, so after clearing, the count can be 1 with the
            // footer alone at position 0.
            dataList.clear();
            postNotifyDataSetChanged();
        }
    }

    /**
     * Serves both the content row and the footer, so every binding is optional and views missing
     * from a layout stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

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

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through
            // ReimbursementSearchRecyclerAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(ViewHolder.this, itemView);
        }

    }
}
