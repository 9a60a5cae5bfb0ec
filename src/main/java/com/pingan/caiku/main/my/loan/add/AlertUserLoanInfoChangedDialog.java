/*
 * Confirmation dialog asking whether to save modified loan information, built on BaseCustomDialog
 * with a layout holding a title and ok/cancel buttons. The click listener given to the constructor
 * is passed straight to the base class.
 */
package com.pingan.caiku.main.my.loan.add;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnonia.caiku.widget.view.dialog.BaseCustomDialog;
import com.pingan.caiku.R;

import java.util.ArrayList;
import java.util.List;

class AlertUserLoanInfoChangedDialog extends BaseCustomDialog  {

    AlertUserLoanInfoChangedDialog(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reimbursement_exit_title_ok_cancel;
    }

    @Override
    protected List<Integer> getConcernedIds() {
        // Hands the base class the ids of both buttons, and both ids must exist in the layout
        // returned by getLayoutId.
        List<Integer> concernedIds = new ArrayList<>();
        concernedIds.add(R.id.reimbursement_dialog_cancel_btn);
        concernedIds.add(R.id.reimbursement_dialog_ok_btn);
        return concernedIds;
    }

    @Override
    protected void initView(View view) {
        TextView msg = (TextView) view.findViewById(R.id.reimbursement_dialog_title_tv);
        Button cancel = (Button) view.findViewById(R.id.reimbursement_dialog_cancel_btn);
        Button ok = (Button) view.findViewById(R.id.reimbursement_dialog_ok_btn);
        // The texts are set in code: the title says the loan details were changed and asks whether
        // to save them.
        msg.setText("借款单信息已修改，是否保存？");
        ok.setText("确定");
        cancel.setText("取消");
    }
}
