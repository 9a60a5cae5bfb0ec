/*
 * Dialog created by YiQianBaoUtil.checkThreeInfos, with that object as its click listener; it
 * names its layout, keeps the keyboard hidden and lists the buttons it reports clicks for.
 */
package com.pingan.caiku.common.yiqibao;

import android.app.Activity;
import android.view.View;

import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

public class YiqianbaoBindIdDialog extends BaseCustomDialog {
    public YiqianbaoBindIdDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
    }

    @Override
    protected boolean isShowKeyboardWhenStart() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_yiqianbao_bind_id;
    }

    /**
     * These two IDs must match the ones YiQianBaoUtil.onClick compares against, or the OK and
     * cancel handling there will not run.
     */
    @Override
    protected List<Integer> getConcernedIds() {
        List<Integer> concernedIds = new ArrayList<Integer>();
        concernedIds.add(R.id.bind_id_dialog_cancel_btn);
        concernedIds.add(R.id.bind_id_dialog_ok_btn);
        return concernedIds;
    }

    @Override
    protected void initView(View view) {
    }
}
