/*
 * Full-screen pager that previews a list of image paths, launched with intent extras for the
 * paths, start page, mode and optional transition name. onCreate reads the extras in init before
 * initView builds the pager, and initView closes the screen at once when no paths arrive. Mode 1
 * shows a delete button that removes the current page through the adapter. Back returns the
 * contents of dataList, the list also handed to the adapter, as a String array under RESULT_DATA.
 * Each lifecycle override brackets its super call with ActivityInfo trace calls.
 */
package com.pingan.caiku.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大图预览
 */
@Instrumented
public class ImagePreviewActivity extends BaseActivity {
    public static final String PARAM_PATHS = "params_paths";//图片路径 路径字符串数组
    public static final String PARAM_POSITION = "params_position";//第一张显示的图片
    /**
     * A value of 1 shows the delete button (edit mode); any other value hides it.
     */
    public static final String PARAM_TYPE = "params_type";//查看的模式:普通,编辑,选择
    public static final String PARAM_TRAN_NAME = "params_tran_name";//转场动画的名称
    public static final String RESULT_DATA = "data";

    /**
     * Index of the first page shown; it is applied only when it is between 1 and size-1, so 0 or
     * out-of-range values leave the pager on page 0.
     */
    private int position;

    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.btn_right)
    View btnDel;//编辑模式 删除按钮
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    private String[] imgPaths;//数据源
    private int type;//模式
    private String tranName;//转场动画
    private ImagePreviewPagerAdapter adapter;
    private List<String> dataList;

    /**
     * 用来启动图片预览页面,只负责查看和编辑
     *
     * @param activity Activity
     * @param code     请求码
     * @param paths    图片路径
     * @param position 第一张显示图片
     * @param type     请求模式:普通,编辑,选择
     */
    public static void startForResult(@NonNull final Activity activity, int code, String[] paths, int position, int type) {
        // The caller gets the remaining paths back in onActivityResult under this request code.
        final Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(PARAM_PATHS, paths);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_TYPE, type);
        activity.startActivityForResult(intent, code);
    }

    /**
     * 查看大图, 普通模式直接查看
     *
     * @param context  上下文
     * @param paths    路径
     * @param position 第一张图片
     */
    public static void start(@NonNull final Context context, String[] paths, int position, int type) {
        // Started without a request code, so the result set on back or delete never reaches the
        // caller.
        final Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(PARAM_PATHS, paths);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * 带转场动画
     * 查看大图, 普通模式直接查看
     *
     * @param activity   上下文
     * @param paths      路径
     * @param position   第一张图片
     * @param type       模式
     * @param shareElem  转场控件
     * @param tranAnimId 转场动画id
     */
    public static void start(@NonNull Activity activity, String[] paths, int position, int type, View shareElem, String tranAnimId) {
        // tranAnimId is both the shared-element name for the scene transition and the
        // PARAM_TRAN_NAME extra that initView passes on to the adapter.
        final Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(PARAM_PATHS, paths);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_TRAN_NAME, tranAnimId);
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareElem, tranAnimId);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        init();
        initView();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void init() {
        // Missing extras fall back to type 0 (normal mode), position 0 and a null transition name.
        imgPaths = getIntent().getStringArrayExtra(PARAM_PATHS);
        type = getIntent().getIntExtra(PARAM_TYPE, 0);
        position = getIntent().getIntExtra(PARAM_POSITION, 0);
        tranName = getIntent().getStringExtra(PARAM_TRAN_NAME);
    }

    private void initView() {
        // A null or empty path array ends the screen with RESULT_OK and no data, before the
        // adapter or dataList is created.
        if (imgPaths == null || imgPaths.length == 0) {
            setResult(RESULT_OK, null);
            toast("图片列表为空!");
            finish();
            return;
        } else {
            switch (type) {
                case 1://编辑模式
                    btnDel.setVisibility(View.VISIBLE);
                    break;
                default:
                    btnDel.setVisibility(View.GONE);
                    break;
            }
        }
        dataList = new ArrayList<>();
        // Copies the array into a mutable list for the adapter to work on.
        Collections.addAll(dataList, imgPaths);
        adapter = new ImagePreviewPagerAdapter(dataList, tranName);
        viewPager.setAdapter(adapter);
        // Example: position 3 with 5 paths opens page 3, while position 5 with 5 paths is ignored
        // and the pager stays on page 0.
        if (position > 0 && position < dataList.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    //返回
    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        onBackPressed();
    }

    //删除
    @OnClick(R.id.btn_right)
    public void onDeleteButtonClick() {
        // Example: deleting page 2 of 4 moves to page 1, and deleting page 0 stays on page 0.
        // Removing the last image finishes with RESULT_OK but no RESULT_DATA.
        int position = viewPager.getCurrentItem();
        log().d("position: " + position);
        adapter.remove(position);
        if (adapter.getCount() > 0) {
            viewPager.setCurrentItem(position > 0 ? position - 1 : 0);
        } else {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    //点击返回所执行的方法, 把剩余的图片路径作为结果返回
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // toArray returns Object[], so the elements are copied into a String[] before they go into
        // the result intent.
        String[] data = new String[dataList.size()];
        System.arraycopy(dataList.toArray(), 0, data, 0, dataList.size());
        intent.putExtra(RESULT_DATA, data);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // super.finish runs first; the ActivityInfo record comes after it.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume trace opens before super.onResume and closes after it, so the timing covers
        // the superclass work.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
