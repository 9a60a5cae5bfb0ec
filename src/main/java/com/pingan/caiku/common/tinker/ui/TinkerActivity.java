package com.pingan.caiku.common.tinker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.pingan.caiku.BuildConfig;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.service.TinkerService;
import com.pingan.caiku.common.util.TinkerUtil;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * 热修复调试页: 显示补丁信息, 可手动检查更新、加载已下载的补丁或清除补丁
 */
public class TinkerActivity extends BaseActivity {

    private TextView tvInfo;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TinkerActivity.class));
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return (Toolbar) findViewById(R.id.common_toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tinker);
        ((TextView) findViewById(R.id.tv_title)).setText("热修复");
        tvInfo = (TextView) findViewById(R.id.tv_info);
        findViewById(R.id.btn_left).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        findViewById(R.id.btn_check).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                TinkerService.startActionUpdate(TinkerActivity.this);
                toast("已开始检查补丁");
            }
        });
        findViewById(R.id.btn_load).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (new File(Config.TINKER_SAVE_PATH).exists()) {
                    TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), Config.TINKER_SAVE_PATH);
                } else {
                    toast("没有已下载的补丁");
                }
            }
        });
        findViewById(R.id.btn_clean).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Tinker.with(getApplicationContext()).cleanPatch();
                showInfo();
            }
        });
        showInfo();
    }

    private void showInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("版本: ").append(BuildConfig.VERSION_NAME).append('\n');
        sb.append("TINKER_ID: ").append(BuildConfig.TINKER_ID).append('\n');
        sb.append("补丁版本: ").append(TinkerUtil.getTinkerVersion(this)).append('\n');
        boolean installed = Tinker.isTinkerInstalled();
        sb.append("Tinker已安装: ").append(installed).append('\n');
        if (installed) {
            sb.append("补丁已加载: ").append(Tinker.with(getApplicationContext()).isTinkerLoaded()).append('\n');
        }
        sb.append("补丁文件: ").append(Config.TINKER_SAVE_PATH);
        tvInfo.setText(sb.toString());
    }
}
