/*
 * Two-button dialog whose title asks either about exiting without saving changes or about saving
 * the current changes. A flag fixed at construction picks which of the two string resources is
 * shown. The same flag is exposed through a getter, so the click handler can tell which question
 * was asked.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

public class ReimbursementExitDialog extends BaseCustomDialog {

    /**
     * Chooses the title in initView and is read back through isNeedExitWithoutSave; it is never
     * changed after construction.
     */
    private boolean mIsNeedExitWithoutSave;

    public ReimbursementExitDialog(Activity activity, View.OnClickListener onClickListener, boolean isNeedExitWithoutSave) {
        super(activity, onClickListener);
        mIsNeedExitWithoutSave = isNeedExitWithoutSave;
    }

    @Override
    protected boolean isShowKeyboardWhenStart() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reimbursement_exit_title_ok_cancel;
    }

    @Override
    protected List<Integer> getConcernedIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.reimbursement_dialog_cancel_btn);
        ids.add(R.id.reimbursement_dialog_ok_btn);
        return ids;
    }

    @Override
    protected void initView(View view) {
        String title;
        // true shows the exit-without-save question and false shows the save-current-changes
        // question.
        if (mIsNeedExitWithoutSave) {
            title = view.getContext().getString(R.string.ck_phone_reimbursement_is_need_exit_without_save_modified);
        } else {
            title = view.getContext().getString(R.string.ck_phone_reimbursement_is_need_save_current_modified);
        }
        ((TextView) view.findViewById(R.id.reimbursement_dialog_title_tv)).setText(title);
    }

    public boolean isNeedExitWithoutSave() {
        return mIsNeedExitWithoutSave;
    }
}
