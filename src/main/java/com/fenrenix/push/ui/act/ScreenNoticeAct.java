package com.fenrenix.push.ui.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.util.IntentHandler;
import com.fenrenix.push.util.PushUtil;

import org.json.JSONObject;

/**
 * 锁屏时显示推送通知(extra SCREEN_NOTICE_BUNDLE_ITEM)，点击后按通知点击处理
 */
public class ScreenNoticeAct extends Activity {

	private NoticeModel notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		notice = (NoticeModel) getIntent().getSerializableExtra("SCREEN_NOTICE_BUNDLE_ITEM");
		if (notice == null) {
			finish();
			return;
		}
		String title = "";
		String content = "";
		try {
			JSONObject json = new JSONObject(notice.message);
			title = json.optString("title");
			content = json.optString("content");
		} catch (Exception e) {
			// 消息内容不完整时只显示应用信息
		}
		int pad = IntentHandler.dpToPx(this, 12);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		ImageView icon = new ImageView(this);
		icon.setImageDrawable(IntentHandler.getAppIcon(this, notice.packageName));
		int size = IntentHandler.dpToPx(this, 40);
		root.addView(icon, new LinearLayout.LayoutParams(size, size));

		LinearLayout texts = new LinearLayout(this);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, 0, pad, 0);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		texts.addView(titleView);
		TextView contentView = new TextView(this);
		contentView.setText(content);
		texts.addView(contentView);
		root.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		TextView time = new TextView(this);
		time.setText(IntentHandler.currentTime());
		root.addView(time);

		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushUtil.onScreenNoticeClick(ScreenNoticeAct.this, notice);
				finish();
			}
		});
		setContentView(root);
	}
}
