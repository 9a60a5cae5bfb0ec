/*
 * Hosts the email-change flow. It inflates a toolbar-plus-container layout, sets the title, and
 * places a PreChangeEmailFragment, seeded with the "email" intent extra, into the content
 * container. The left title button routes to onBackPressed. Each lifecycle callback and finish are
 * surrounded or followed by ActivityInfo trace calls, so the traced spans include the base-class
 * work done in the super call.
 */
package com.pingan.caiku.main.my.userinfo.change.email;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;

@Instrumented
public class ChangeEmailActivity extends BaseActivity {
	@Bind(R.id.common_toolbar)
	Toolbar toolbar;
	@Bind(R.id.tv_title)
	TextView tvTitle;

	@Nullable
	@Override
	protected Toolbar getCustomToolBar() {
		// Returns the toolbar field bound to common_toolbar; it stays null until binding has
		// filled it.
		return toolbar;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_toolbar_fragment);
		initView();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initView() {
		tvTitle.setText(R.string.my_change_email_title);
		// The replace swaps out whatever occupies R.id.content, and PreChangeEmailFragment later
		// replaces itself in that same container. A missing "email" extra passes null, which that
		// fragment shows as an empty address.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, PreChangeEmailFragment.getInstance(getIntent().getStringExtra("email"))).commit();
	}

	@OnClick(R.id.btn_left)
	public void onTitleBarLeftButtonClickListener() {
		onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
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
