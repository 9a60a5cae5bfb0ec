/*
 * Host screen for the phone-number change flow. It sets a toolbar layout, writes the title and
 * places a PreChangePhoneFragment in the content container. Fragments shown here can change the
 * title through setTitle, which ChangePhoneFragment does by casting its activity to this type. The
 * lifecycle overrides add ActivityInfo trace calls around the superclass calls.
 */
package com.pingan.caiku.main.my.userinfo.change.phone;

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
public class ChangePhoneActivity extends BaseActivity {
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	
    	ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar_fragment);
        initView();
        
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initView() {
        tvTitle.setText(R.string.my_change_phone_title);
        // initView runs unconditionally in onCreate, so this replace also happens when the
        // activity is re-created, and the container starts again with a new
        // PreChangePhoneFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new PreChangePhoneFragment()).commit();
    }

    @OnClick(R.id.btn_left)
    public void onToolbarLeftButtonClick() {
        onBackPressed();
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle, and it writes only
     * to the toolbar text view.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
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
