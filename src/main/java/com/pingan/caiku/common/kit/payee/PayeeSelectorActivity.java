/*
 * Hosts the payee picker screen: onCreate inflates the selector layout, sets the title and puts
 * PayeeListFragment into the content container, and that fragment later calls result with the
 * chosen payee. result stores the payee's id and name as an OK result and finishes the activity
 * 100 ms later, so a caller started through startForResult receives them in onActivityResult. The
 * lifecycle overrides wrap each super call in ActivityInfo trace calls.
 */
package com.pingan.caiku.common.kit.payee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.kit.payee.list.PayeeListFragment;

@Instrumented
public class PayeeSelectorActivity extends BaseActivity  {

  /**
   * Extra keys under which the caller finds the chosen payee's id and name.
   */
  public static final String RESULT_PAYEE_ID = "RESULT_PAYEE_ID";
  public static final String RESULT_PAYEE_NAME = "RESULT_PAYEE_NAME";

  @Bind(R.id.tv_title) TextView tvTitle;
  @Bind(R.id.common_toolbar) Toolbar toolbar;

  /**
   * Created together with the activity, so closeRunnable runs on the looper of the thread that
   * constructed it.
   */
  private Handler handler = new Handler();
  private Runnable closeRunnable = new Runnable() {
    @Override
    public void run() {
      finish();
    }
  };

  public static void startForResult(@NonNull Activity activity, int requestCode) {
    IntentUtil.startActivityForResult(activity, PayeeSelectorActivity.class, requestCode);
  }

  @Override
  protected Toolbar getCustomToolBar() {
    return toolbar;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The trace starts before super.onCreate and ends after the fragment transaction is queued, so
    // it spans the whole screen setup.
    ActivityInfo.startTraceActivity(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_selector);
    initView();

    ActivityInfo.endTraceActivity(this.getClass().getName());
  }

  private void initView() {
    tvTitle.setText("选择收款人");
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.content, PayeeListFragment.newInstance())
        .commit();
  }

  /**
   * The result is set first so it is already in place when the delayed finish runs; a second call
   * before then replaces the result and queues another finish.
   */
  public void result(@NonNull PayeeBean payee) {
    setResult(RESULT_OK, makeResultIntent(payee));
    handler.postDelayed(closeRunnable, 100L);
  }

  private Intent makeResultIntent(PayeeBean selectedPayee) {
    Intent result = new Intent();
    result.putExtra(RESULT_PAYEE_ID, selectedPayee.getPayeeId());
    result.putExtra(RESULT_PAYEE_NAME, selectedPayee.getPayeeName());
    return result;
  }

  @OnClick(R.id.btn_left)
  public void onTitleBarLeftButtonClick() {
    onBackPressed();
  }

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
