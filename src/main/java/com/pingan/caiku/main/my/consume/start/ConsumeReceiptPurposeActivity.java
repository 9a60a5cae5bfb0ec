/*
 * Shows a list of receipt purposes and returns the one tapped to the screen that started it. A
 * caller opens it with startForResult. Each option handler puts a fixed Chinese label under
 * PARAM_RECEIPT_PURPOSE through makeResultIntent, sets RESULT_OK and finishes, while cancel
 * returns RESULT_CANCELED with no data. The lifecycle overrides surround the superclass calls with
 * ActivityInfo tracing calls keyed by class name.
 */
package com.pingan.caiku.main.my.consume.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.OnClick;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;

@Instrumented
public class ConsumeReceiptPurposeActivity extends BaseActivity {

    /**
     * Extra key the caller reads from the result Intent, spelled as it stands; its value is the
     * label string, such as the one set by onChooseGivedUse.
     */
    public static final String PARAM_RECEIPT_PURPOSE = "RECEPIT_PURPOSE";

    /**
     * The requestCode comes back in the caller's onActivityResult, so the caller can tell this
     * result apart from other screens it launches.
     */
    public static void startForResult(@NonNull Activity activity, int requestCode) {
        IntentUtil.startActivityForResult(activity, ConsumeReceiptPurposeActivity.class, requestCode);
    }

    @Override
    protected boolean needCheckToolbar() {
        return false;
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		com.welvilio.agent.android.harvest.ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_use);
		com.welvilio.agent.android.harvest.ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.recept_use_give_tv})
    public void onChooseGivedUse() {
        // setResult must come before finish so that the result is delivered with the closing
        // activity.
        setResult(Activity.RESULT_OK, makeResultIntent("无偿赠送"));
        finish();
    }

    @OnClick({R.id.recept_use_fixed_tv})
    public void onChoosefixedUse() {
        setResult(Activity.RESULT_OK, makeResultIntent("固定资产、无形资产"));
        finish();
    }

    @OnClick({R.id.recept_use_tangible_tv})
    public void onChooseTangibleUse() {
        setResult(Activity.RESULT_OK, makeResultIntent("有形动产租赁"));
        finish();
    }

    @OnClick({R.id.recept_use_collective_tv})
    public void onChooseCollectiveUse() {
        setResult(Activity.RESULT_OK, makeResultIntent("集体福利和招待"));
        finish();
    }

    @OnClick({R.id.recept_use_cancel})
    public void onCancelClick() {
        // No Intent is attached, so the caller receives null data and should check the result code
        // before reading the extra.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Builds a new Intent that holds only the label under PARAM_RECEIPT_PURPOSE, so the result
     * carries no other extras.
     */
    public Intent makeResultIntent(String type) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_RECEIPT_PURPOSE, type);
        return intent;
    }

    @Override
    public  void finish(){
  	  // super.finish runs before the tracing call, so the trace records a finish that has already
  	  // been requested.
  	  super.finish();
  	  com.welvilio.agent.android.harvest.ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override 
 	 public  void onPause(){
  	  // The pause is traced before super.onPause, while onStop below calls super first and traces
  	  // afterwards.
  	  com.welvilio.agent.android.harvest.ActivityInfo.pauseActivity(this.getClass().getName());
  	  super.onPause();
    }

    @Override 
 	 public  void onResume(){
  	  com.welvilio.agent.android.harvest.ActivityInfo.resumeActivity(this.getClass().getName(),this.getClass().getName());
  	  super.onResume();
  	  com.welvilio.agent.android.harvest.ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override 
 	 public  void onStart(){
  	   com.welvilio.agent.android.harvest.ActivityInfo.onStartTrace(this.getClass().getSimpleName());
  	   super.onStart();
  	   com.welvilio.agent.android.harvest.ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

     @Override 
 	 public  void onStop(){
  	   super.onStop();
  	   com.welvilio.agent.android.harvest.ActivityInfo.stopActivity();
    }
}
