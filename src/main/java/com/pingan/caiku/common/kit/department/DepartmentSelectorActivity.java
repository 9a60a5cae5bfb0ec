/*
 * Hosts the department picker. onCreate sets the shared selector layout, sets its title and puts
 * DepartmentListFragment into the content container; a fragment later calls result with the chosen
 * department. result stores an OK result intent carrying the department's id and name, then closes
 * the activity after a short delay. The lifecycle overrides wrap each superclass call in tracing
 * calls for start, resume, pause, stop and finish.
 */
package com.pingan.caiku.common.kit.department;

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
import com.pingan.caiku.common.kit.department.list.DepartmentListFragment;

@Instrumented
public class DepartmentSelectorActivity extends BaseActivity {

  /**
   * Extra keys under which result returns the chosen department; the caller reads them from the
   * intent delivered to its onActivityResult.
   */
  public static final String RESULT_DEPT_NAME = "RESULT_DEPT_NAME";

  public static final String RESULT_DEPT_ID = "RESULT_DEPT_ID";

  @Bind(R.id.common_toolbar)
  Toolbar toolbar;
  @Bind(R.id.tv_title)
  TextView tvTitle;

  /**
   * result uses these to call finish 100 ms after the result is set, on the thread that created
   * the activity.
   */
  private Handler handler = new Handler();
  private Runnable closeRunnable = new Runnable() {
    @Override
    public void run() {
      DepartmentSelectorActivity.this.finish();
    }
  };

  /**
   * The caller gets RESULT_OK only when a department is picked; backing out without a pick leaves
   * the default canceled result.
   */
  public static void startForResult(@NonNull Activity activity, int requestCode) {
    IntentUtil.startActivityForResult(activity, DepartmentSelectorActivity.class, requestCode);
  }

  @Override
  protected Toolbar getCustomToolBar() {
    return toolbar;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_selector);
    initView();
    ActivityInfo.endTraceActivity(getClass().getName());
  }

  /**
   * Runs after setContentView because both the title view and the R.id.content container belong to
   * that layout.
   */
  private void initView() {
    tvTitle.setText("选择部门");
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.content, DepartmentListFragment.newInstance())
        .commit();
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.btn_left)
  public void onTitleBarLeftButtonClick() {
    onBackPressed();
  }

  /**
   * setResult runs before the delayed finish, so the extras are in place when the activity closes;
   * dept must not be null because its id and name are read at once.
   */
  public void result(@NonNull DepartmentBean dept) {
    setResult(Activity.RESULT_OK, makeResultIntent(dept));
    handler.postDelayed(closeRunnable, 100L);
  }

  private Intent makeResultIntent(DepartmentBean dept) {
    Intent result = new Intent();
    result.putExtra(RESULT_DEPT_ID, dept.getDepartmentId());
    result.putExtra(RESULT_DEPT_NAME, dept.getDepartmentName());
    return result;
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
