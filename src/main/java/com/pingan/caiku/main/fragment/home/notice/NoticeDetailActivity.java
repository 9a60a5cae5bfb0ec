package com.pingan.caiku.main.fragment.home.notice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;

/**
 * 首页通知详情: 标题(共享元素 "notice_title"), 日期, 内容
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("公告详情");
        ((TextView) findViewById(R.id.notice_detail_title)).setText(getIntent().getStringExtra("detail_title"));
        ((TextView) findViewById(R.id.notice_detail_date)).setText(getIntent().getStringExtra("detail_date"));
        ((TextView) findViewById(R.id.notice_detail_content)).setText(getIntent().getStringExtra("detail_content"));
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return (Toolbar) findViewById(R.id.common_toolbar);
    }
}
