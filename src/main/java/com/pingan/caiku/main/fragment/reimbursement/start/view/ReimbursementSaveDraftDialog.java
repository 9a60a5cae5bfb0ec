/*
 * Two-button save-draft dialog whose content comes entirely from its layout. It differs from the
 * restore dialog only in its layout and in returning false from the outside-touch cancel hook.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.view;

import android.app.Activity;
import android.view.View;

import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

public class ReimbursementSaveDraftDialog extends BaseCustomDialog {

    public ReimbursementSaveDraftDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
    }

    @Override
    protected boolean isShowKeyboardWhenStart() {
        return false;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reimbursement_save_draft_title_ok_cancel;
    }

    @Override
    protected List<Integer> getConcernedIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.reimbursement_dialog_cancel_btn);
        ids.add(R.id.reimbursement_dialog_ok_btn);
        return ids;
    }

    @Override
    protected void initView(View view) {}
}
