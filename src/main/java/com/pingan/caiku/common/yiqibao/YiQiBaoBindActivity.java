package com.pingan.caiku.common.yiqibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.yiqibao.yiqianbaobind.IYiqianbaoBindView;
import com.pingan.caiku.common.yiqibao.yiqianbaobind.YiqianbaoBindPresenter;

/**
 * 易乾宝账户: 未绑定("N")时可去绑定(插件 B0000013), 已绑定("Y")时显示绑定的账户
 */
public class YiQiBaoBindActivity extends BaseActivity implements IYiqianbaoBindView,
        YiQianBaoUtil.IBindedYqbAccountSuccessListener {
    private static final String PARAM_BIND_STATUS = "bindStatus";

    private TextView tvStatus;
    private Button btnBind;

    public static void start(Activity activity, String bindStatus) {
        Intent intent = new Intent(activity, YiQiBaoBindActivity.class);
        intent.putExtra(PARAM_BIND_STATUS, bindStatus);
        activity.startActivity(intent);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return (Toolbar) findViewById(R.id.common_toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiqibao_bind);
        ((TextView) findViewById(R.id.tv_title)).setText("易乾宝账户");
        tvStatus = (TextView) findViewById(R.id.tv_status);
        btnBind = (Button) findViewById(R.id.btn_bind);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ("Y".equals(getIntent().getStringExtra(PARAM_BIND_STATUS))) {
            btnBind.setVisibility(View.GONE);
            tvStatus.setText("已绑定易乾宝账户");
            new YiqianbaoBindPresenter(this).getBindedYiqianbaoAccount(CaiKuApplicationLike.MID);
        } else {
            tvStatus.setText("尚未绑定易乾宝账户");
            btnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YiQianBaoUtil util = new YiQianBaoUtil();
                    util.setIBindedYqbSuccessListener(YiQiBaoBindActivity.this);
                    util.startPluginGoToBindYQB(YiQiBaoBindActivity.this);
                }
            });
        }
    }

    @Override
    public void queryMessageError(String response) {
        toast(response);
    }

    @Override
    public void getBindedYiqianbaoAccount(String customerId) {
        tvStatus.setText(customerId == null ? "查询易乾宝账户失败" : "已绑定易乾宝账户: " + customerId);
    }

    @Override
    public void bindSuccessed() {
        toast("绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindFailed() {
        toast("绑定失败");
    }
}
