/*
 * Binds message beans to swipe-to-delete cards in a RecyclerView, choosing one of two layouts from
 * each bean's page type. Each holder subclass inflates its own layout, fills the date, content and
 * title texts, and on every bind attaches click handlers that forward to one
 * IonSlidingViewClickListener. A card tap passes the bean on, then marks it as used so its "new"
 * marker disappears. A delete tap passes only the holder's current position, so any removal and
 * notification are left to the listener.
 */
package com.pingan.caiku.main.fragment.message.view;

import android.content.Context;
import android.os.Build;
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

public class SlidingRecyclerViewAdapter extends RecyclerView.Adapter<SlidingRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read on every count and bind, so callers that change the list must notify the adapter.
     */
    private List<MessageBean.ListBean> mListData;

    // 条目布局类型
    private static final int TYPE_FOURLINES = 1001;
    private static final int TYPE_COMPLETESHOW = 1002;
    private IonSlidingViewClickListener mIonSlidingViewClickListener;
    private LayoutInflater mLayoutInflater;

    // 为事件添加监听
    public void setDeleteLister(IonSlidingViewClickListener iDeleteBtnClickListener) {
        // A null argument is ignored and any earlier listener is kept. The click handlers call the
        // listener unchecked, so one should be set before items can be tapped.
        if (null != iDeleteBtnClickListener) {
            this.mIonSlidingViewClickListener = iDeleteBtnClickListener;
        }
    }

    //构造数组引用
    public SlidingRecyclerViewAdapter(Context context, List<MessageBean.ListBean> datas) {
        this.mListData = datas;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a page type equal to "16" selects the complete layout. Any other value, including
        // null (since "16".equals(null) is false), gives TYPE_FOURLINES.
        if ("16".equals(mListData.get(position).getPageType())) {
            return TYPE_COMPLETESHOW;
        }
        return TYPE_FOURLINES;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View v;
        // Both layouts are looked up with the same view ids, so each holder binds them the same
        // way.
        if (viewType == TYPE_COMPLETESHOW) {
            v = mLayoutInflater.inflate(R.layout.item_sliding_delelte_complete, parent, false);
            holder = new CompleteShowViewHolder(v);
        } else {
            v = mLayoutInflater.inflate(R.layout.item_sliding_delelte, parent, false);
            holder = new FourLineViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Handlers are attached again on every bind, so a recycled holder's card click refers to
        // the position of its latest binding.
        holder.onBindViewHolder(position);
        holder.setListener(position);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Lets the adapter bind and attach listeners through one type, whichever layout was inflated.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setListener(int position);

        public abstract void onBindViewHolder(int position);
    }

    class CompleteShowViewHolder extends ViewHolder {


        TextView mDeleteText;
        private ImageView divider;
        public RelativeLayout msg_bel;
        public TextView clk_see_detail_tv;
        public CardView cardView;
        public ImageView isShowImg;
        public TextView tittle;
        public TextView mContentTv;
        public TextView mDateTv;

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
        public void onBindViewHolder(int position) {
            // The null check guards only the text fields; the marker line below reads the bean
            // directly.
            MessageBean.ListBean msg = mListData.get(position);
            if (msg != null) {
                mDateTv.setText(msg.getUpdatedDate());
                mContentTv.setText(msg.getPageContent());
                tittle.setText(msg.getPageTitle());
            }
            // 解决android4.4版本cardview出现阴影
            if (Build.VERSION.SDK_INT <= 19) {
                // Because the check is by SDK level, on later releases the card keeps the
                // elevation set in its layout.
                cardView.setMaxCardElevation(0);
                cardView.setCardElevation(0);
            }
            // The "new" marker shows while Util.isEmpty reports the bean's use object as empty and
            // is hidden otherwise, so a tapped bean (use object "1") stays unmarked when it is
            // rebound.
            isShowImg.setVisibility(Util.isEmpty(msg.getUseObject()) ? View.VISIBLE : View.INVISIBLE);

        }

        @Override
        public void setListener(final int position) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the click with CrashTrail before any handling.
                    CrashTrail.getInstance().onClickEventEnter(view, SlidingRecyclerViewAdapter.class);
                    // The listener receives the bean before it is marked used. The marker is then
                    // hidden at once, without waiting for a rebind.
                    mIonSlidingViewClickListener.onItemClick(view, mListData.get(position));
                    mListData.get(position).setUseObject("1");
                    isShowImg.setVisibility(View.INVISIBLE);
                }
            });

            mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, SlidingRecyclerViewAdapter.class);
                    // Uses the holder's current layout position rather than the captured bind
                    // position, so the index reflects insertions or removals made since binding.
                    int n = getLayoutPosition();
                    mIonSlidingViewClickListener.onDeleteBtnCilck(view, n);
                }
            });


        }
    }

    /**
     * Same binding and click behavior as CompleteShowViewHolder, for the four-line layout; it also
     * looks up the msg_bel container.
     */
    class FourLineViewHolder extends ViewHolder {
        public TextView mDeleteText;
        public CardView cardView;
        public ImageView isShowImg;
        public TextView tittle;
        public TextView mContentTv;
        public TextView mDateTv;
        public RelativeLayout msg_bel;
        public TextView clk_see_detail_tv;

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
        public void onBindViewHolder(final int position) {
            // As in CompleteShowViewHolder, only the texts are guarded against a null bean.
            MessageBean.ListBean msg = mListData.get(position);
            if (msg != null) {
                mDateTv.setText(msg.getUpdatedDate());
                mContentTv.setText(msg.getPageContent());
                tittle.setText(msg.getPageTitle());
            }
            // 解决android4.4版本cardview出现阴影
            if (Build.VERSION.SDK_INT <= 19) {
                cardView.setMaxCardElevation(0);
                cardView.setCardElevation(0);
            }
            // Marker visibility follows the same empty-use-object rule, so both layouts show read
            // state alike.
            isShowImg.setVisibility(Util.isEmpty(msg.getUseObject()) ? View.VISIBLE : View.INVISIBLE);

        }

        @Override
        public void setListener(final int position) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, SlidingRecyclerViewAdapter.class);
                    // Reports the bean from the captured position, then marks it used and hides
                    // the marker.
                    mIonSlidingViewClickListener.onItemClick(view, mListData.get(position));
                    mListData.get(position).setUseObject("1");
                    isShowImg.setVisibility(View.INVISIBLE);

                }
            });

            mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, SlidingRecyclerViewAdapter.class);
                    // The layout position is passed instead of the bean, so the listener resolves
                    // and removes the item itself.
                    int n = getLayoutPosition();
                    mIonSlidingViewClickListener.onDeleteBtnCilck(view, n);
                }
            });
        }


    }

    /**
     * One implementation handles both card taps, which receive the bean, and delete taps, which
     * receive the layout position.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, MessageBean.ListBean bean);

        void onDeleteBtnCilck(View view, int position);
    }

}
