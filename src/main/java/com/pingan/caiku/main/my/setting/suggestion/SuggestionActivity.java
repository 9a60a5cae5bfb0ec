/*
 * Screen where the user types feedback and submits it. onCreate builds a SuggestionPresenter over
 * a SuggestionModel, with this activity as its view. The done button checks the text and passes it
 * to the presenter, which later calls back onSubmitSuccess or onSubmitFailed. The lifecycle
 * overrides wrap their super calls with ActivityInfo trace calls.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;

@Instrumented
public class SuggestionActivity extends BaseActivity implements SuggestionContract.View {

    @Bind(R.id.et_suggestion)
    EditText etSuggestion;

    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    private SuggestionContract.Presenter presenter;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace starts before super.onCreate and ends after the presenter exists, so the
        // timing covers layout inflation and setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_suggestion);
        initView();
        // The presenter is assigned only here, and the click handler below reads it.
        presenter = new SuggestionPresenter(new SuggestionModel(), this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {

    }

    @OnClick(R.id.btn_done)
    public void onSubmitSuggestionClick() {
        // Invalid input shows a toast inside checkInput, and nothing is sent.
        if (checkInput()) {
            presenter.submitSuggestion(etSuggestion.getText().toString());
        }
    }

    /**
     * 输入检查
     */
    private boolean checkInput() {
        // Empty text is rejected before the length test. The limit counts the characters of the
        // edit text, so 200 characters pass and 201 get the too-long toast.
        boolean flag = false;
        if (Util.isEmpty(etSuggestion.getText())) {
            toast("反馈信息不能为空!");
        } else if (etSuggestion.getText().length() > 200) {
            toast("反馈内容不能超过200字!");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onSubmitSuccess() {
        toast("感谢您的反馈!");
        // Closes the screen after a successful submit; the finish override below also reports this
        // to ActivityInfo.
        finish();
    }

    @Override
    public void onSubmitFailed(String errMsg) {
        // Shows the message the presenter chose: the server's text on an error, or a fixed message
        // on a failure.
        toast(errMsg);
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one after a successful submit.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
