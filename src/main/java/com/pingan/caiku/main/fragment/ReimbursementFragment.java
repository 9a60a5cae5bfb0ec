/*
 * Shows a paged list of reimbursement items, with a second search mode that shares one list
 * presenter and the same type filter. startQuery picks the keyword and page counter for the
 * current mode and hands them to the presenter. Its success callback either replaces the data
 * (refresh) or appends it, and its failure callback rolls back the page counter after a failed
 * load-more. Scroll listeners watch for the last item being fully visible and then change the
 * adapter's footer state. Recall and delete go through confirmation dialogs and their own
 * presenters, and both reload the list on success.
 */
package com.pingan.caiku.main.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseMainFragment;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.ViewUtil;
import com.pingan.caiku.main.fragment.reimbursement.ReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.ReimbursementContract;
import com.pingan.caiku.main.fragment.reimbursement.ReimbursementModel;
import com.pingan.caiku.main.fragment.reimbursement.ReimbursementPresenter;
import com.pingan.caiku.main.fragment.reimbursement.ReimbursementRecyclerAdapter;
import com.pingan.caiku.main.fragment.reimbursement.ReimbursementSearchRecyclerAdapter;
import com.pingan.caiku.main.fragment.reimbursement.Type;
import com.pingan.caiku.main.fragment.reimbursement.delete.DeleteReimbursementContract;
import com.pingan.caiku.main.fragment.reimbursement.delete.DeleteReimbursementModel;
import com.pingan.caiku.main.fragment.reimbursement.delete.DeleteReimbursementPresenter;
import com.pingan.caiku.main.fragment.reimbursement.recall.RecallReimbursementContract;
import com.pingan.caiku.main.fragment.reimbursement.recall.RecallReimbursementModel;
import com.pingan.caiku.main.fragment.reimbursement.recall.RecallReimbursementPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementRestoreDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ReimbursementFragment extends BaseMainFragment
        implements SwipeRefreshLayout.OnRefreshListener, ReimbursementContract.View,
        ReimbursementRecyclerAdapter.OnLoadMoreListener, RecallReimbursementContract.View, DeleteReimbursementContract.View,
        ReimbursementRecyclerAdapter.OnModifyListener{

    /**
     * The two mode values only need to differ; setMode, startQuery and the query callbacks branch
     * on them.
     */
    private static final int MODE_LIST = 0x01;
    private static final int MODE_SEARCH = 0x19c;
    /**
     *  当前模式
     */
    private int mode;

    /**
     * onActivityResult matches this request code and reloads only when the result is RESULT_OK and
     * carries a true "result" extra.
     */
    public static final int REQ_EDIT_REIMBURSEMENT = 0x39b;

    /**
     *  当前页面
     */
    private int currentPage = 0;

    /**
     *  搜索当前页码
     */
    private int currentSearchPage = 0;

    /**
     * Argument key under which getInstance stores the Type, read back in onCreate.
     */
    public static final String PARAM_TYPE = "type";

    /**
     * Assigned by the generated view binder and set back to null by its unbind.
     */
    @Bind({R.id.recycler_view}) RecyclerView recyclerView;
    @Bind({R.id.rv_search}) RecyclerView rvSearch;
    @Bind({R.id.refresh})SwipeRefreshLayout refreshLayout;
    @Bind({R.id.btn_begin}) Button btnBegin;

    // 搜索
    @Bind({R.id.v_search})View vSearch;
    @Bind({R.id.et_search})EditText etSearch;

    /**
     * Kept as fields because the scroll listeners ask them for the last fully visible position.
     */
    private LinearLayoutManager listLayoutManager;
    private LinearLayoutManager searchLayoutManager;
    private ReimbursementRecyclerAdapter adapter;
    private  ReimbursementSearchRecyclerAdapter searchAdapter;

    /**
     *  上拉的Offset
     */
    private int PULL_OFFSET = 0;

    /**
     * Serves both list and search queries; the mode decides which keyword and page it receives.
     */
    private ReimbursementContract.Presenter reimbursementPresenter;
    private Type type;

    /**
     *  点击事件
     */
    private View.OnClickListener onSearchButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, ReimbursementFragment.class);
            // Entering search mode clears earlier search results and resets the search page to 0.
            setMode(MODE_SEARCH);
        }
    };

    /**
     * Two-step load-more trigger for the main list. When scrolling stops with the last item fully
     * visible, a flag is set and the list is moved back by PULL_OFFSET; the next scroll with
     * positive dy clears the flag and sets the footer state. Example: with 10 items, position 9
     * fully visible at idle sets the flag.
     */
    private RecyclerView.OnScrollListener listOnScrollListener = new RecyclerView.OnScrollListener() {

        // Stays true from that idle event until the next positive-dy scroll, and is cleared by any
        // idle stop that is not at the end.
        private boolean isLoadMore = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                if(listLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        adapter.getItemCount() - 1){
                    isLoadMore = true;
                    // Moves back PULL_OFFSET pixels (3 dp once initView has run), so the end is no
                    // longer fully shown and the user has to drag again.
                    recyclerView.scrollBy(0, -PULL_OFFSET);
                }else{
                    isLoadMore = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(isLoadMore){
                // Only positive dy counts, so the backward scrollBy above, which reports negative
                // dy, does not trigger loading by itself.
                if(dy > 0){
                    isLoadMore = false;
                    // 开始刷新
                    ObjectAnimator anim = ObjectAnimator.ofFloat(btnBegin, "alpha", 1.0F, 0.0F);
                    anim.setDuration(500);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            btnBegin.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // The search listener sets the same footer value, and every query callback
                    // sets the footer to 204 afterwards.
                    adapter.setFooterState(495);

                }
            }
        }
    };

    /**
     * Same two-step trigger as the list listener, but on the search list and without the btnBegin
     * animation.
     */
    private RecyclerView.OnScrollListener searchOnScrollListener = new RecyclerView.OnScrollListener() {

        private boolean isLoadMore = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                if(searchLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        searchAdapter.getItemCount() - 1){
                    isLoadMore = true;
                    rvSearch.scrollBy(0, -PULL_OFFSET);
                }else{
                    isLoadMore = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(isLoadMore){
                if(dy > 0){
                    isLoadMore = false;
                    // 开始刷新
                    searchAdapter.setFooterState(495);
                }
            }
        }
    };

    private RecallReimbursementContract.Presenter recallReimbursementPresenter;
    private DeleteReimbursementContract.Presenter deleteReimbursementPresenter;

    private ReimbursementRestoreDialogHelper mReimbursementRestoreDialogHelper;

    /**
     * onCreate reads the Type from the arguments without a null check, so the fragment should be
     * created through this method.
     */
    public static ReimbursementFragment getInstance(Type type){
        ReimbursementFragment fragment = new ReimbursementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (Type)getArguments().getSerializable(PARAM_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_reimbursement, inflater, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_EDIT_REIMBURSEMENT:
                // A RESULT_OK code and a non-null intent are both required before the extra is
                // read; a missing extra defaults to false, so there is no reload.
                if(resultCode == Activity.RESULT_OK && data != null){
                    boolean result = data.getBooleanExtra("result", false);
                    if(result){
                        onRefresh();
                    }
                }
                break;
            default: break;
        }
    }

    /**
     * Switches which container is visible. Only the search branch resets state: it clears the
     * results, sets currentSearchPage to 0, empties the field and shows the keyboard. Returning to
     * list mode keeps the list data and currentPage. searchAdapter must already exist.
     */
    private void setMode(int mode){
        this.mode = mode;
        switch (mode){
            case MODE_LIST:
                refreshLayout.setVisibility(View.VISIBLE);
                vSearch.setVisibility(View.GONE);
                Util.hideSoftInput(etSearch);
                break;
            case MODE_SEARCH:
                refreshLayout.setVisibility(View.GONE);
                vSearch.setVisibility(View.VISIBLE);
                searchAdapter.clearAll();
                currentSearchPage = 0;
                etSearch.setText(null);
                etSearch.requestFocus();
                Util.showSoftInput(etSearch);
                break;
            default: break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startQuery calls reimbursementPresenter, so the presenters are created before the first
        // query.
        reimbursementPresenter = new ReimbursementPresenter(new ReimbursementModel(), this);
        recallReimbursementPresenter = new RecallReimbursementPresenter(new RecallReimbursementModel(), this);
        deleteReimbursementPresenter = new DeleteReimbursementPresenter(new DeleteReimbursementModel(), this);
        initView();
        // The first query runs in list mode with page 0 and isRefresh false, so its results go
        // through addData.
        startQuery();
    }

    private void initView(){
        listLayoutManager = new LinearLayoutManager(getContext());
        searchLayoutManager = new LinearLayoutManager(getContext());
        refreshLayout.setColorSchemeResources(R.color.ck_widget_colorPrimary, R.color.bank_13, R.color.bank_14);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(listLayoutManager);
        rvSearch.setLayoutManager(searchLayoutManager);
        // The list adapter receives the search-button listener, so search mode is entered from
        // inside the list.
        adapter = new ReimbursementRecyclerAdapter(this, null, onSearchButtonClickListener, this, this);
        recyclerView.addOnScrollListener(listOnScrollListener);
        recyclerView.setAdapter(adapter);
        searchAdapter = new ReimbursementSearchRecyclerAdapter(this, null, this, null);
        rvSearch.addOnScrollListener(searchOnScrollListener);
        rvSearch.setAdapter(searchAdapter);
        recyclerView.scrollToPosition(1);
        // Runs after both adapters exist because setMode uses searchAdapter; it fixes the mode at
        // MODE_LIST before the first query.
        setMode(MODE_LIST);
        // The scroll listeners are already attached, but they read this field on each event, so
        // they use the pixel value from now on.
        PULL_OFFSET = ViewUtil.dp2px(getContext(), 3);
        etSearch.setOnKeyListener(new android.view.View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and up events of Enter are consumed, but the search runs only on
                // ACTION_UP, so one key press starts one query.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if(checkInput()){
                            // A new keyword starts at page 0 with isRefresh true, so the search
                            // results are replaced rather than appended.
                            currentSearchPage = 0;
                            startQuery(true);
                        }
                    }
                    return true;
                }
                return false;
            }

            private boolean checkInput(){
                // An empty keyword shows a toast and sends no query.
                if(Util.isEmpty(etSearch.getText())){
                    toast("搜索关键字不能为空!");
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onToolbarRightButtonClickListener() {

    }

    @Override
    public int getToolbarRightButtonDrawable() {
        return 0;
    }





    /**
     * Switching tabs replaces the list adapter with an empty one, restarts paging at 0 and maps
     * the clicked title id to a Type. An unknown id keeps the current type but still reloads.
     * setMode runs before startQuery so the query uses the list parameters.
     */
    @Override
    public void onButtonClick(int id) {
        adapter = new ReimbursementRecyclerAdapter(this, new ArrayList<ReimbursementBean>(),
                onSearchButtonClickListener,this, this);
        recyclerView.setAdapter(adapter);
        currentPage = 0;
        switch (id){
            case R.id.tv_title_left: type = Type.ALL; break;
            case R.id.tv_title_right: type = Type.INCOMPLETE; break;
            case R.id.tv_title_middle: type = Type.PAY_SUCCESS; break;
            default:break;
        }
        setMode(MODE_LIST);
        startQuery();
    }

    @Override
    public void onRefresh() {
        // Resets both counters whatever the mode is; isRefresh true makes the success callback
        // replace the data. Also called after an edit result, a recall or a delete.
        currentPage = 0;
        currentSearchPage = 0;
        startQuery(true);
    }

    private void startQuery(){
        startQuery(false);
    }

    /**
     * List mode sends a null keyword with currentPage; search mode sends the field text with
     * currentSearchPage. Example: search mode, page 2, text "abc" sends ("abc", 2, type,
     * isRefresh).
     */
    private void startQuery(boolean isRefresh){
        reimbursementPresenter.queryData(mode == MODE_LIST ? null : etSearch.getText().toString(),
                mode == MODE_LIST ? currentPage : currentSearchPage, type, isRefresh);

    }

    @Override
    public void onQueryDataSuccess(List<ReimbursementBean> beanList, boolean isRefresh) {
        // isAdded skips results that arrive after the fragment is detached, when its views may be
        // gone.
        if(isAdded()){
            if(mode == MODE_LIST){
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                adapter.setFooterState(204);
                if(isRefresh){
                    adapter.setData(beanList);
                }else{
                    adapter.addData(beanList);
                }
            }else{
                if(isRefresh){
                    // The current field text is passed along with the fresh search results.
                    searchAdapter.setData(beanList, etSearch.getText().toString());
                }else{
                    searchAdapter.addData(beanList);
                }
                searchAdapter.setFooterState(204);
            }
        }
    }

    @Override
    public void onQueryDataFailed(String errMsg, boolean isRefresh) {
        if(isAdded()){
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
            adapter.setFooterState(204);
            searchAdapter.setFooterState(204);
            if(!isRefresh){
                if(mode == MODE_LIST){
                    if(currentPage > 0) currentPage --;
                }else if(currentSearchPage > 0){
                    currentSearchPage --;
                }
            }
            toast(errMsg);
        }
    }

    @OnClick({R.id.btn_begin})
    protected void onStartReimbursementClick(){
        // Any earlier dialog helper is dismissed and dropped before a new one is created, so
        // repeated taps leave only one shown.
        if (mReimbursementRestoreDialogHelper != null) {
            mReimbursementRestoreDialogHelper.dismiss();
            mReimbursementRestoreDialogHelper = null;
        }
        mReimbursementRestoreDialogHelper = new ReimbursementRestoreDialogHelper(getActivity());
        mReimbursementRestoreDialogHelper.show();
    }




    @Override
    public void onLoadMore() {
        if(mode == MODE_LIST){
            currentPage ++;
        }else{
            currentSearchPage ++;
        }
        startQuery();
    }

    @OnClick({R.id.tv_cancel})
    public void onCancelSearchClick(){
        setMode(MODE_LIST);
    }

    @Override
    public void recall(final String expenseNo) {
        // The first dialog listener calls the recall presenter and the second only dismisses; the
        // result comes back through onRecallSuccess or onRecallFailed.
        DialogUtil.showDialog(getContext(), "提示", "确定要撤回该报销单？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recallReimbursementPresenter.recall(expenseNo);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void delete(final String expenseNo) {
        // Same confirmation pattern as recall; the result comes back through onDeleteSuccess or
        // onDeleteFailed.
        DialogUtil.showDialog(getContext(), "提示", "确定删除该报销单？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReimbursementPresenter.delete(expenseNo);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onRecallSuccess() {
        toast("撤回报销单成功！");
        // Reloads from page 0 so the recalled item's new state is shown.
        onRefresh();
    }

    @Override
    public void onRecallFailed(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void onDeleteSuccess() {
        toast("删除报销单成功！");
        // Reloads from page 0 so the deleted item disappears from the list.
        onRefresh();
    }

    @Override
    public void onDeleteFailed(String errMsg) {
        toast(errMsg);
    }
}
