package com.pingan.caiku.common.kit.cityselector;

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
import com.pingan.caiku.common.kit.cityselector.list.CityListFragment;

@Instrumented
public class CitySelectorActivity extends BaseActivity {

    public static final String RESULT_CITY_NAME = "RESULT_CITY_NAME";

    private Handler handler = new Handler();
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * The caller reads RESULT_CITY_NAME from the result intent in onActivityResult when the result
     * code is RESULT_OK.
     */
    public static void startForResult(@NonNull Activity activity, int requestCode) {
        IntentUtil.startActivityForResult(activity, CitySelectorActivity.class, requestCode);
    }

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the span covers layout
        // inflation and the first fragment transaction.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_selector);
        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * tvTitle must already be bound here, so binding has to happen no later than setContentView.
     */
    private void initView() {
        tvTitle.setText("选择城市");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, CityListFragment.newInstance())
                .commit();
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        // Leaving through back sets no result, so the caller gets RESULT_CANCELED.
        onBackPressed();
    }

    /**
     * The result is set first; finishing then waits 100 ms on the handler.
     */
    public void result(@NonNull City city) {
        setResult(RESULT_OK, makeResultIntent(city));
        handler.postDelayed(closeRunnable, 100);
    }

    private Intent makeResultIntent(City selectedCity) {
        Intent result = new Intent();
        // Only getB() is returned; no other field of the city reaches the caller.
        result.putExtra(RESULT_CITY_NAME, selectedCity.getB());
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish, once finishing is under way.
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into
     * the background, but has not (yet) been killed.	The counterpart to
     *
     * @see #onResume When activity B is launched in front of activity A, this callback will
     * be invoked on A.	B will not be created until A's {@link #onPause} returns,
     * so be sure to not do anything lengthy here.
     * <p/>
     * <p>This callback is mostly used for saving any persistent state the
     * activity is editing, to present a "edit in place" model to the user and
     * making sure nothing is lost if there are not enough resources to start
     * the new activity without first killing this one.	 This is also a good
     * place to do things like stop animations and other things that consume a
     * CPU when the activity is in the background.  This should also save
     * persistent state that is intended to last past the next
     * {@link #onResume call}.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     */

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, while stop is reported only after super.onStop.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    /**
     * Called after {@link #onCreate} &mdash; or after {@link #onRestart} when
     * the activity had been stopped, but is now again being displayed to the
     * user.  It will be followed by {@link #onRestoreInstanceState}, {@link #onPostResume} and {@link #onResume}.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onRestoreInstanceState
     * @see #onRestart
     * @see #onResume
     */

    @Override
    public void onResume() {
        // Resume tracing brackets super.onResume; start tracing below uses the simple class name,
        // unlike the other calls.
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

    /**
     * Called when you are no longer visible to the user.  You will next
     * receive either {@link #onRestart}, {@link #onDestroy}, or nothing,
     * depending on later user activity.
     * <p/>
     * <p>Note that this method may never be called, in low memory situations
     * where the system does not have enough memory to keep your activity's
     * process running after its {@link #onPause} method is called.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onRestart
     * @see #onResume
     * @see #onSaveInstanceState
     * @see #onDestroy
     */

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
