package com.pingan.caiku.main.my.setting;

import android.app.Activity;
import android.view.View;

import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 清除缓存确认对话框：确定/取消的点击交给SettingActivity处理
 */
class ClearCacheDialog extends BaseCustomDialog {

    ClearCacheDialog(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_clear_cache;
    }

    @Override
    protected List<Integer> getConcernedIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.clear_cache_dialog_cancel_btn);
        ids.add(R.id.clear_cache_dialog_ok_btn);
        return ids;
    }

    @Override
    protected void initView(View view) {
        // 提示文字与按钮都在布局中给出，无需再初始化
    }
}
