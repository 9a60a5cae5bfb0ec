/*
 * Screen for editing the user's identity document number and type. initView fills the fields from
 * the launching Intent and makes the screen read-only when the status extra is "Y". The type row
 * opens a bottom popup that rewrites idType and its label. The done button validates, builds a
 * ChangeUserInfoBean and hands it to ChangeInfoPresenter, whose callbacks either return id and
 * idType to the caller with RESULT_OK or toast the error. The lifecycle overrides wrap each super
 * call with ActivityInfo tracing calls.
 */
package com.pingan.caiku.main.my.userinfo.change.id;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;
import com.pingan.caiku.main.my.userinfo.change.Type;

@Instrumented
public class ChangeIdActivity extends BaseActivity implements ChangeInfoContract.View {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_done)
    Button btn_done;
    @Bind(R.id.et_id)
    EditText etId;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.v_choose_type)
    LinearLayout ll_v_choose_type;
    @Bind(R.id.iv_enter)
    ImageView iv_enter;
    private ChangeInfoContract.Presenter presenter;
    /**
     * Holds the type code sent to the server and marked in the popup: "01" is shown as 身份证 and
     * every other value as 其他. initView overwrites this default with the Intent's idType extra,
     * which is null when that extra is absent.
     */
    private String idType = "01"; // 默认证件类型 01 身份证

    /**
     * 壹钱包账户
     */
    private String mYiqianbaoAcc;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change_id);
        initView();
        // The presenter receives this activity as its ChangeInfoContract.View, so the outcome of
        // changeInfo comes back through onChangeInfoSuccess or onChangeInfoFailed.
        presenter = new ChangeInfoPresenter(new ChangeInfoModel(), this);
		ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        if (getIntent() != null) {
            idType = getIntent().getStringExtra("idType");
            etId.setText(getIntent().getStringExtra("id"));
            tvType.setText("01".equals(idType) ? "身份证" : "其他");
            String status = getIntent().getStringExtra("status");//实名类型
            mYiqianbaoAcc = getIntent().getStringExtra("yiqianbaoAcc");

            // Status "N" keeps the form editable under the change title. "Y" shows the view-only
            // title, disables the id field and the type row, and hides the done button and arrow.
            // Any other value, including null, leaves the layout's own title and an editable form.
            if ("N".equals(status)) {
                tvTitle.setText(R.string.my_change_id_title);
            } else if ("Y".equals(status)) {
                tvTitle.setText(R.string.my_id_title);
                etId.setEnabled(false);
                btn_done.setVisibility(View.INVISIBLE);
                ll_v_choose_type.setEnabled(false);
                iv_enter.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.v_choose_type)
    public void onChangeTypeClick() {
        // A new popup is inflated on every tap and spans the screen width; its two options are
        // coloured so that the current idType is the blue one with white text.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_id_type, null);
        final PopupWindow pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setContentView(view);
        final TextView tv01 = (TextView) view.findViewById(R.id.tv_type_id);
        final TextView tv99 = (TextView) view.findViewById(R.id.tv_type_other);
        if ("01".equals(idType)) {
            tv01.setTextColor(getResources().getColor(R.color.ck_widget_white));
            tv01.setBackgroundColor(getResources().getColor(R.color.button_blue));
            tv99.setTextColor(getResources().getColor(R.color.button_blue));
            tv99.setBackgroundColor(getResources().getColor(R.color.ck_widget_white));
        } else {
            tv01.setTextColor(getResources().getColor(R.color.button_blue));
            tv01.setBackgroundColor(getResources().getColor(R.color.ck_widget_white));
            tv99.setTextColor(getResources().getColor(R.color.ck_widget_white));
            tv99.setBackgroundColor(getResources().getColor(R.color.button_blue));
        }
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, ChangeIdActivity.class);
                idType = "01";
                tvType.setText("身份证");
                pop.dismiss();
            }
        });
        tv99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, ChangeIdActivity.class);
                idType = "99";
                tvType.setText("其他");
                pop.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, ChangeIdActivity.class);
                pop.dismiss();
            }
        });
        // tvTitle only supplies the window to attach to; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom edge of the screen.
        pop.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.btn_done)
    public void onChangeIdClick() {
        if(checkInput()) {
            // When mYiqianbaoAcc is "Y", only type "01" may be saved, so choosing 其他 shows a toast
            // and sends nothing.
            if ("Y".equals(mYiqianbaoAcc) && !"01".equals(idType)) {
                ToastUtil.showCenterToast(ChangeIdActivity.this, "请选择身份证类型");
            } else {

                ChangeUserInfoBean bean = new ChangeUserInfoBean();
                // The number is upper-cased before sending, so a trailing "x" goes out as "X"; the
                // type sent is whatever idType holds at the tap.
                bean.setIdentityNumber(etId.getText().toString().toUpperCase());
                bean.setIdentityType(idType);
                presenter.changeInfo(bean, Type.ID);
            }
        }
    }

    private boolean checkInput() {
        boolean isValid = true;
        // Only emptiness is checked here; the number's format is not validated on this screen.
        if (Util.isEmpty(etId.getText())) {
            toast("证件号码不能为空!");
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onChangeInfoSuccess() {
        Intent intent = new Intent();
        // The caller gets the field text as typed, not the upper-cased form sent to the presenter,
        // together with the code in idType.
        intent.putExtra("id", etId.getText().toString());
        intent.putExtra("idType", idType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onChangeInfoFailed(String errMsg) {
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
		// Every finish, including the one in onChangeInfoSuccess, is reported to ActivityInfo
		// after super.finish has run.
		ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
		// Resume tracing brackets super.onResume, the same start/end pairing used in onCreate and
		// onStart.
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
