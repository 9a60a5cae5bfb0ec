/*
 * Adds scroll-to-end paging to a RecyclerView, with a footer view and text that show loading or
 * end-of-list status. Each constructor registers an internal scroll listener on the view itself.
 * When scrolling stops with the last item fully visible, the listener calls the registered
 * LoadMoreListener and switches the footer to its loading state. The caller must later report the
 * result through loadCompleted. The caller must supply the footer view and its TextView through
 * setFooterView and setTv_bottom before any load is triggered or reported.
 */
package com.pingan.caiku.main.fragment.message.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pingan.caiku.R;

public class MessageRecyclerView extends RecyclerView {
    private LinearLayoutManager mManager;
    private MessageAdapter mAdapter;
    /**
     * Set by outside code; while true, reaching the end of the list does not trigger a load.
     */
    public boolean isPullingDown = false;
    /**
     * Set only by loadCompleted; while true, the scroll listener never triggers another load.
     */
    public boolean mIsLoadedAll;
    private View mFooterView;
    /**
     * Stored in mLoadMoreState; only LOADINGMORE_STATE is tested, to block a second load while one
     * is pending.
     */
    public static final int LOADINGMORE_STATE = 7;
    public static final int LOADCOMPLETED = 8;
    private int mLoadMoreState;
    private TextView mTv_bottom;
    private int mFootHeight;

    public LoadMoreListener mLoadMoreListener;

    public MessageRecyclerView(Context context) {
        super(context,null);
        this.initData();
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initData();
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initData();
    }

    private void initData() {
        // Resolves to the private overload below that takes a MessageRecyclerView, so the view
        // listens to its own scrolling.
        this.addOnScrollListener(this);
    }

    /**
     * Moves the footer content down by the given top padding; does nothing until a footer view has
     * been set.
     */
    public void setFooter(int footHeight){
        if (mFooterView != null){
            mFooterView.setPadding(0,footHeight,0,0);
        }
    }

    public int getLoadMoreState(){
        return mLoadMoreState;
    }

    public void setLoadMoreState(int loadMoreState){
        this.mLoadMoreState = loadMoreState;
    }
    /**
     * 监听scroll
     */
    private void addOnScrollListener(MessageRecyclerView myRecyclerView) {
        myRecyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The layout manager and adapter are looked up lazily on the first scroll-state
                // change, since they are usually set after construction. They are cached once, so
                // a later replacement is not seen, and the casts require a LinearLayoutManager and
                // a MessageAdapter.
                if (mManager == null) {
                    mManager = (LinearLayoutManager) getLayoutManager();
                    mAdapter = (MessageAdapter) getAdapter();
                }
                // Every condition must hold. For example, with 10 items a load fires only when
                // scrolling goes idle with position 9 completely visible, no pull-down is active,
                // not everything is loaded and no load is pending.
                if (!isPullingDown && mAdapter.getItemCount() >= 1
                        && newState == SCROLL_STATE_IDLE
                        && mManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1
                        && !mIsLoadedAll
                        && getLoadMoreState() != LOADINGMORE_STATE) {
                    //加载更多的callback
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.loadingMore();
                        // Runs only when a listener exists. It marks the state as loading so later
                        // idle stops at the end do not fire again.
                        loadingMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public interface LoadMoreListener {
        void loadingMore();
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * With true, the footer stays visible showing the end-of-list text, and further loads are
     * blocked by mIsLoadedAll. With false, the footer is hidden and the state leaves loading, so
     * the next scroll to the end can trigger again.
     */
    public void loadCompleted(boolean isLoadedAll) {
        this.mIsLoadedAll = isLoadedAll;
        if (mIsLoadedAll) {
            mTv_bottom.setText("没有更多消息了");
            mFooterView.setVisibility(VISIBLE);
        } else {
            mFooterView.setVisibility(INVISIBLE);
            setLoadMoreState(LOADCOMPLETED);
        }
    }

    /**
     * Dereferences mTv_bottom and mFooterView without checks, so both setters must have been
     * called first.
     */
    public void loadingMore() {
        mTv_bottom.setText(R.string.message_loading);
        mFooterView.setVisibility(VISIBLE);
        setLoadMoreState(LOADINGMORE_STATE);
    }

    public void setFooterView(View view) {
        mFooterView = view;
    }

    public void setTv_bottom(TextView tv) {
        mTv_bottom = tv;
    }


}
