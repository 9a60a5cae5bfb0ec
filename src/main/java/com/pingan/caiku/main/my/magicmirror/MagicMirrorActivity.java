/*
 * Hosts the magic mirror screen: two title tabs in the toolbar, left for the personal fragment and
 * right for the company fragment, with the chosen fragment swapped into R.id.content. The selected
 * tab's view id is held in lastTitleClickId and saved through SharedPreferenceUtil. initView uses
 * the saved id to restore that tab on the next launch, and onTitleItemClick updates both the field
 * and the saved value. The lifecycle overrides wrap their super calls with ActivityInfo tracing
 * calls.
 */
package com.pingan.caiku.main.my.magicmirror;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.SharedPreferenceUtil;
import com.pingan.caiku.main.my.magicmirror.company.MagicMirrorCompanyFragment;
import com.pingan.caiku.main.my.magicmirror.persional.MagicMirrorPersonalFragment;

/**
 * ClassName: MagicMirrorActivity
 * Description: 魔镜-主Activity
 */
@Instrumented
public class MagicMirrorActivity extends BaseActivity {
    /**
     * Preference file name and key under which the id of the last tapped title view is stored.
     */
    private static final String SP_NAME = "sp_magic_mirror";
    private static final String SP_KEY = "last_tab_id";

    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title_left)
    TextView tVTitleLeft;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;

    /**
     * Id of the currently selected title view; onTitleItemClick compares each click against it so
     * that tapping the tab already shown does nothing.
     */
    private int lastTitleClickId;

    private SharedPreferenceUtil sp;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_mirror);

        // Must be created before initView, which reads the saved tab from it.
        sp = new SharedPreferenceUtil(this, SP_NAME);

        initView();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initView() {
        // Falls back to the left (personal) tab when nothing has been saved yet, so the first
        // launch shows the personal fragment.
        lastTitleClickId = sp.get(SP_KEY, R.id.tv_title_left);

        BaseFragment fragment;
        // Any saved id other than the left title, not only the right one, selects the company
        // fragment and the right-hand highlight.
        if (lastTitleClickId == R.id.tv_title_left) {
            fragment = new MagicMirrorPersonalFragment();
        } else {
            fragment = new MagicMirrorCompanyFragment();
        }

        if (lastTitleClickId == R.id.tv_title_left) {
            tVTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_left_bg_checked));
            tvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_right_bg_normal));
        } else {
            tVTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_left_bg_normal));
            tvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_right_bg_checked));
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }


    /**
     * click the TitleItem
     */
    public void onTitleItemClick(View v) {
        // The clicked view's id picks the tab; a click on the tab already selected leaves fragment
        // null, so no transaction is made.
        int id = v.getId();

        BaseFragment fragment = null;

        switch (id) {
            case R.id.tv_title_left:
                if (lastTitleClickId != R.id.tv_title_left) {
                    tVTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_left_bg_checked));
                    tvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_right_bg_normal));
                    fragment = new MagicMirrorPersonalFragment();
                }
                break;
            case R.id.tv_title_right:
                if (lastTitleClickId != R.id.tv_title_right) {
                    tVTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_left_bg_normal));
                    tvTitleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.magic_mirror_title_right_bg_checked));
                    fragment = new MagicMirrorCompanyFragment();
                }
                break;
            default:
                break;
        }

        // Saved on every click, including repeats and ids that matched no case, so the next launch
        // restores exactly this id.
        lastTitleClickId = id;
        sp.set(SP_KEY, id);

        if (null != fragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        // Delegates to onBackPressed, so the title bar back button acts like the system back key.
        onBackPressed();
    }

    //追踪代码
    @Override
    public void finish() {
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
        // Start and resume traces are reported before super and their end after it, while finish
        // and stop are reported after super.
        ActivityInfo.resumeActivity(this.getClass().getName(),this.getClass().getName());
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
