/*
 * Two-button dialog for restoring a temporary archive, with all of its text coming from its
 * layout. initView does nothing, the keyboard is not requested on start, and only the cancel and
 * OK button ids are listed as concerned.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.view;

import android.app.Activity;
import android.view.View;

import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 恢复临时存档窗口
 */
public class ReimbursementRestoreDialog extends BaseCustomDialog {

    public ReimbursementRestoreDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
    }

    @Override
    protected boolean isShowKeyboardWhenStart() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reimbursement_restore_title_ok_cancel;
    }

    @Override
    protected List<Integer> getConcernedIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.reimbursement_dialog_cancel_btn);
        ids.add(R.id.reimbursement_dialog_ok_btn);
        return ids;
    }

    /**
     * Nothing to bind, since the title and buttons are fixed in the layout.
     */
    @Override
    protected void initView(View view) {}
}
