/*
 * Lets the user pick a receipt type from three options and hands the choice back to the activity
 * that launched it for a result. Each option handler sets RESULT_OK with a fixed Chinese label
 * stored under PARAM_RECEIPT_TYPE and then finishes, while cancel finishes with RESULT_CANCELED
 * and no Intent. The lifecycle overrides call ActivityInfo tracing methods around the superclass
 * calls, using the class name.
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

/**
 * Describe:选择发票种类
 */
@Instrumented
public class ConsumeReceiptTypeActivity extends BaseActivity {

    /**
     * Extra key under which makeResultIntent stores the chosen label; callers must read the result
     * with this same constant, spelled as it stands.
     */
    public static final String PARAM_RECEIPT_TYPE = "RECEPIT_TYPE";

    /**
     * Launches this screen so that the chosen label comes back to the caller's onActivityResult
     * together with requestCode.
     */
    public static void startForResult(@NonNull Activity activity, int requestCode) {
        IntentUtil.startActivityForResult(activity, ConsumeReceiptTypeActivity.class, requestCode);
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
        setContentView(R.layout.receipt_type);
		com.welvilio.agent.android.harvest.ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @OnClick({R.id.recept_type_special_tv})
    public void onChooseSpecialReceipt() {
        // Each option sets RESULT_OK with its own label, so the caller gets exactly one of the
        // three strings or a cancel, never more than one.
        setResult(Activity.RESULT_OK, makeResultIntent("增值税专用发票"));
        finish();
    }

    @OnClick({R.id.recept_type_order_tv})
    public void onChooseOrderReceipt() {
        setResult(Activity.RESULT_OK, makeResultIntent("增值税普通发票"));
        finish();
    }

    @OnClick({R.id.recept_type_other_tv})
    public void onChooseOtherReceipt() {
        setResult(Activity.RESULT_OK, makeResultIntent("其他"));
        finish();
    }

    @OnClick({R.id.recept_type_cancel})
    public void onCancelClick() {
        // Calling setResult without an Intent leaves the caller's data null, so the caller must
        // check for RESULT_CANCELED before reading PARAM_RECEIPT_TYPE.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Builds a fresh Intent that holds only the label, so the result carries no other extras.
     */
    public Intent makeResultIntent(String type) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_RECEIPT_TYPE, type);
        return intent;
    }

    @Override
    public  void finish(){
  	  // The trace call comes after super.finish, so the finish is recorded only once it has been
  	  // requested.
  	  super.finish();
  	  com.welvilio.agent.android.harvest.ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override 
 	 public  void onPause(){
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
  	   // onStop calls super first and then stopActivity, the reverse of onPause, which records the
  	   // pause before calling super.
  	   super.onStop();
  	   com.welvilio.agent.android.harvest.ActivityInfo.stopActivity();
    }
}
