/*
 * Feeds a RecyclerView with message cards followed by optional footer views. Positions below the
 * list size map to messages, and pageType "16" picks the complete-show layout while any other
 * value picks the four-line layout. Positions at or past the list size map to footers kept in a
 * SparseArrayCompat with keys from 200000. Those keys also serve as view types, so
 * onCreateViewHolder can fetch a footer directly. Each message holder binds its item and routes
 * card clicks (open and mark read) and delete clicks to the registered
 * IonSlidingViewClickListener.
 */
package com.pingan.caiku.main.fragment.message.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.main.fragment.message.MessageBean;

import java.util.List;

/**
 * 滑动删除adapter
 * <p/>
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied: addLoadMoreItem appends to it in place and holders read it
     * again when a click happens.
     */
    private List<MessageBean.ListBean> mListData;
    /**
     * Stays null until setDeleteLister receives a non-null listener; holders call it without a
     * null check, so it has to be set before items can be clicked.
     */
    private IonSlidingViewClickListener mIonSlidingViewClickListener;
    //四分之一屏的类型（pageType不为"16"）
    private static final int TYPE_FOURLINES = 1001;
    //看图展示pageType = "16"的类型
    private static final int TYPE_COMPLETESHOW = 1002;

    //底部view的开始位置
    private static final int BASE_ITEM_TYPE_FOOOTER = 200000;
    //底部view，支持多个
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

    /**
     * A null argument is ignored, so an already registered listener cannot be cleared through this
     * method.
     */
    public void setDeleteLister(IonSlidingViewClickListener iDeleteBtnClickListener) {
        if (iDeleteBtnClickListener != null) {
            this.mIonSlidingViewClickListener = iDeleteBtnClickListener;
        }
    }

    public MessageAdapter(Context context, List<MessageBean.ListBean> list) {
        this.mContext = context;
        this.mListData = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    public int getFootersCount()
    {
        return mFootViews.size();
    }
    /**
     * Footers take the last getFootersCount() positions: with 5 messages and 2 footers the count
     * is 7 and positions 5 and 6 are footers.
     */
    private boolean isFooterView(int position)
    {
        return position >= getItemCount() - getFootersCount();
    }

    /**
     * The key is the current count plus 200000, so the first footer gets 200000 and the second
     * 200001, far from the card types 1001 and 1002. After deleteFootView the numbering restarts
     * at 200000. No notify call is made here.
     */
    public void addFootView(View view){
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOOTER, view);
    }

    /**
     * Appends one message and notifies its index; nothing happens when the list is null.
     */
    public void addLoadMoreItem(MessageBean.ListBean bean) {
        if (null != mListData) {
            mListData.add(bean);
            notifyItemInserted(mListData.size() - 1);
        }
    }

    /**
     * The range starts at the old size: 10 existing messages plus 5 new ones notifies positions 10
     * to 14, which sit before any footers.
     */
    public void addLoadMoreItem(List<MessageBean.ListBean> list) {
        if (null != mListData) {
            int startIndex = mListData.size();
            mListData.addAll(list);
            notifyItemRangeInserted(startIndex, list.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Registered footer keys are checked first; any other view type except 1002 gets the
        // four-line layout.
        if(mFootViews.get(viewType) != null) {
            holder = new HeaderAndFooterViewHolder(mFootViews.get(viewType));
        } else {
            //根据viewtype不同的类型，分别加载不同的布局
            if (viewType == TYPE_COMPLETESHOW) {
                View v = mLayoutInflater.inflate(R.layout.item_sliding_delelte_complete, parent, false);
                holder = new CompleteShowViewHolder(v);
            } else {
                View v = mLayoutInflater.inflate(R.layout.item_sliding_delelte, parent, false);
                holder = new FourLineViewHolder(v);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer holders have nothing to bind, so only message positions reach a holder, which
        // receives the position and the shared list.
        if (!isFooterView(position)) {
            holder.onBindViewHolder(position, mListData);
            holder.setListener(position, mListData,mIonSlidingViewClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 messages and footers keyed 200000 and 200001 the count is 7, and position 6 gives
        // keyAt(6 + 2 - 7) = keyAt(1) = 200001. Position 3 gives 1002 only when its pageType
        // equals "16", else 1001.
        return isFooterView(position)? mFootViews.keyAt(position + getFootersCount() - getItemCount()): "16".equals(mListData.get(position).getPageType()) ? TYPE_COMPLETESHOW:TYPE_FOURLINES;
    }
    @Override
    public int getItemCount() {
        // 列表数量加上底部消息的数量
        return mListData.size()  + getFootersCount();
    }

    /**
     * Drops every footer without a notify call; getItemCount shrinks immediately, so the caller
     * has to refresh the adapter.
     */
    public void deleteFootView() {
        mFootViews.clear();
    }

    /**
     * Returns the footer at the highest index and requires at least one footer to be registered,
     * since the index would otherwise be -1.
     */
    public View getLastFootView() {
        return mFootViews.get(mFootViews.keyAt(getFootersCount() - 1));
    }

    /**
     * onItemClick receives the message itself, while onDeleteBtnCilck gets only a layout position,
     * so the receiver looks the item up on its own.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, MessageBean.ListBean msg);
        void onDeleteBtnCilck(View view, int position);
    }

    /**
     * ViewHolder
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindViewHolder(int position, List<MessageBean.ListBean> mListData);

        public abstract void setListener(int position, List<MessageBean.ListBean> mListData, MessageAdapter.IonSlidingViewClickListener mMsgClickListener);
    }

    /**
     * Wraps a footer view unchanged; both hooks are empty because footers carry no message data.
     */
    class HeaderAndFooterViewHolder extends ViewHolder{

        public HeaderAndFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position, List<MessageBean.ListBean> mListData) {

        }

        @Override
        public void setListener(int position, List<MessageBean.ListBean> mListData, IonSlidingViewClickListener mIonSlidingViewClickListener) {

        }
    }

    /**
     * 四分之一屏ViewHolder方法
     */
    static class FourLineViewHolder extends ViewHolder {

        public CardView cardView;
        public TextView mContentTv;
        public TextView mDateTv;
        public ImageView isShowImg;
        public RelativeLayout msg_bel;
        public TextView mDeleteText;
        public TextView tittle;
        public TextView clk_see_detail_tv;

        /**
         * Looks up all eight views of item_sliding_delelte by id once, so binding and listeners
         * reuse the fields instead of searching again.
         */
        public FourLineViewHolder(View itemView) {
            super(itemView);
            mDeleteText = (TextView) itemView.findViewById(R.id.item_sliding_delete);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            isShowImg = (ImageView) itemView.findViewById(R.id.msg_new);
            mDateTv = (TextView) itemView.findViewById(R.id.msg_date_tv);
            mContentTv = (TextView) itemView.findViewById(R.id.msg_content_tv);
            msg_bel = (RelativeLayout) itemView.findViewById(R.id.msg_bel);
            tittle = (TextView) itemView.findViewById(R.id.tittle);
            clk_see_detail_tv = (TextView) itemView.findViewById(R.id.clk_see_detail_tv);
        }

        @Override
        public void onBindViewHolder(int position, List<MessageBean.ListBean> mListData) {
            MessageBean.ListBean msg = mListData.get(position);
            if (msg != null) {
                mDateTv.setText(msg.getUpdatedDate());
                mContentTv.setText(msg.getPageContent());
                tittle.setText(msg.getPageTitle());
            }
            // On API level 19 and below, both the card elevation and its maximum are forced to
            // zero; newer levels keep the layout's values.
            if(Build.VERSION.SDK_INT<=19){
                cardView.setMaxCardElevation(0);
                cardView.setCardElevation(0);
            }
            // The new-message mark is visible while Util.isEmpty reports useObject empty; a card
            // click sets useObject to "1", so later binds keep it hidden.
            isShowImg.setVisibility(Util.isEmpty(msg.getUseObject()) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void setListener(final int position, final List<MessageBean.ListBean> mListData, final IonSlidingViewClickListener mIonSlidingViewClickListener) {
            // The position here is the one captured at bind time; the size check keeps a click
            // from indexing past a list that has shrunk since.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, MessageAdapter.class);
                    if (position < mListData.size()) {
                        mIonSlidingViewClickListener.onItemClick(view, mListData.get(position));
                    // Marks the item read in the shared list and hides the mark at once, without a
                    // notify, because this holder is already showing that item.
                    mListData.get(position).setUseObject("1");
                        isShowImg.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, MessageAdapter.class);
                    // Unlike the card click, the delete position is read when the click happens
                    // via getLayoutPosition, so inserts or removals since binding are reflected.
                    int n = getLayoutPosition();
                    mIonSlidingViewClickListener.onDeleteBtnCilck(view, n);
                }
            });
        }
    }

    /**
     * 看图展示ViewHolder方法
     */
    static class CompleteShowViewHolder extends MessageAdapter.ViewHolder {

        public CardView cardView;
        public TextView mContentTv;
        public TextView mDateTv;
        public ImageView isShowImg;
        public RelativeLayout msg_bel;
        private ImageView divider;
        TextView mDeleteText;
        public TextView tittle;
        public TextView clk_see_detail_tv;
        /**
         * Built from item_sliding_delelte_complete; binding, the elevation rule and both click
         * handlers behave as in FourLineViewHolder.
         */
        public CompleteShowViewHolder(View itemView) {
            super(itemView);
            mDeleteText = (TextView) itemView.findViewById(R.id.item_sliding_delete);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            isShowImg = (ImageView) itemView.findViewById(R.id.msg_new);
            mDateTv = (TextView) itemView.findViewById(R.id.msg_date_tv);
            mContentTv = (TextView) itemView.findViewById(R.id.msg_content_tv);
            tittle = (TextView) itemView.findViewById(R.id.tittle);
            clk_see_detail_tv = (TextView) itemView.findViewById(R.id.clk_see_detail_tv);

        }

        @Override
        public void onBindViewHolder(int position, List<MessageBean.ListBean> mListData) {
            MessageBean.ListBean msg = mListData.get(position);
            if (msg != null) {
                mDateTv.setText(msg.getUpdatedDate());
                mContentTv.setText(msg.getPageContent());
                tittle.setText(msg.getPageTitle());
            }
            if(Build.VERSION.SDK_INT<=19){
                cardView.setMaxCardElevation(0);
                cardView.setCardElevation(0);
            }
            isShowImg.setVisibility(Util.isEmpty(msg.getUseObject()) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void setListener(final int position, final List<MessageBean.ListBean> mListData, final IonSlidingViewClickListener mIonSlidingViewClickListener) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, MessageAdapter.class);
                    // The same bound-position size check and mark-as-read step as the four-line
                    // card.
                    if (position < mListData.size()) {
                        mIonSlidingViewClickListener.onItemClick(view, mListData.get(position));
                        mListData.get(position).setUseObject("1");
                        isShowImg.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, MessageAdapter.class);
                    // The position is again taken at click time, matching the four-line delete
                    // button.
                    int n = getLayoutPosition();
                    mIonSlidingViewClickListener.onDeleteBtnCilck(view, n);
                }
            });
        }
    }
}
